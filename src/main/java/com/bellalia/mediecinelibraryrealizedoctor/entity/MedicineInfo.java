package com.bellalia.mediecinelibraryrealizedoctor.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One drug as a supplier sells it (id is the supplier's goods id), as the selection screens show it;
 * also a search-history entry (search). goods$ fields come from the nested goods of the server's row.
 */
public class MedicineInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String drugId;
    public String title;
    public String generalName;
    public String goods$manufacturer;
    public String specification;
    public String packSpecification;
    public String manageTypeText;
    public String imageUrl;
    public String supplierName;
    public String salePrice;
    public int store;
    public int valid;

    public int num;
    public boolean check;
    public int itemViewType;
    public String search;

    /** "RX" for prescription drugs, "OTC" for others, "" when the type is unknown. */
    public String getDrugType() {
        if (TextUtils.isEmpty(manageTypeText)) {
            return "";
        }
        return "处方药".equals(manageTypeText) ? "RX" : "OTC";
    }

    public String getDrugSpec() {
        return (specification == null ? "" : specification) + " " + (packSpecification == null ? "" : packSpecification);
    }

    /** The supplier settles (valid 0) and has stock. */
    public boolean hasValidSupplier() {
        return valid == 0 && store > 0;
    }

    public String getDrugImageUrl() {
        return imageUrl;
    }
}
