package com.bellalia.common.diseasetag.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The disease tags a member can be labelled with.
 */
public class DiseaseTagTreeResponse extends BaseResponse {
    public List<DiseaseTag> data;

    public static class DiseaseTag implements Serializable {
        public String id;
        public String name;
    }
}
