package com.bellalia.mediecinelibraryrealizedoctor.utils;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The drugs chosen so far and how many of each (by supplier goods id), shared by the selection screens.
 */
public class DrugBox {
    private static final DrugBox INSTANCE = new DrugBox();
    private final Map<String, MedicineInfo> drugs = new LinkedHashMap<>();

    public static DrugBox getInstance() {
        return INSTANCE;
    }

    public int getDrugNumber(MedicineInfo media) {
        MedicineInfo kept = drugs.get(media.id);
        return kept == null ? 0 : kept.num;
    }

    /** Keeps the drug with its num; a num of 0 takes it out. */
    public void update(MedicineInfo media) {
        if (media.num > 0) {
            drugs.put(media.id, media);
        } else {
            drugs.remove(media.id);
        }
    }

    public List<MedicineInfo> getDrugs() {
        return new ArrayList<>(drugs.values());
    }

    public void clear() {
        drugs.clear();
    }
}
