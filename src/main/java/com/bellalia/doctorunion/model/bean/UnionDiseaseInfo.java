package com.bellalia.doctorunion.model.bean;

import java.io.Serializable;

/** A disease label as the label view holds it. */
public class UnionDiseaseInfo implements Serializable {
    private final String diseaseId;
    private final String diseaseName;

    public UnionDiseaseInfo(String diseaseId, String diseaseName) {
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }
}
