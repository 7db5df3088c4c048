/*
 * Unread-count payload grouped in two ways: a flat list of business types with their counts, and
 * label types whose label ids each carry their own business counts. BusinessBean is reused at both
 * levels.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class UnReadInfo extends BaseModel {
    public List<BusinessBean> business;
    public List<LabelBean> labels;

    public static class BusinessBean {
        public String businessType;
        /**
         * A boxed Integer, so it stays null rather than 0 when no value is set.
         */
        public Integer times;
    }

    public static class LabelBean {
        public String labelType;

        public List<LabelIdsBean> labelIds;

        public static class LabelIdsBean {
            public String labelId;
            public List<BusinessBean> business;

        }
    }
}
