package com.bellalia.mediecinelibraryrealizedoctor.utils;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The drugs checked in the union's drug library (by supplier goods id).
 */
public class UnionDrugLibBox {
    private static final UnionDrugLibBox INSTANCE = new UnionDrugLibBox();
    private final Map<String, MedicineInfo> checked = new LinkedHashMap<>();

    public static UnionDrugLibBox getInstance() {
        return INSTANCE;
    }

    public boolean getDrugCheckState(MedicineInfo media) {
        return checked.containsKey(media.id);
    }

    /** Keeps the drug when media.check is set, else takes it out. */
    public void setDrugCheckState(MedicineInfo media) {
        if (media.check) {
            checked.put(media.id, media);
        } else {
            checked.remove(media.id);
        }
    }

    public List<MedicineInfo> getCheckedDrugs() {
        return new ArrayList<>(checked.values());
    }

    public void clear() {
        checked.clear();
    }
}
