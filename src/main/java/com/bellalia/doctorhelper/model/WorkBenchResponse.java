package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Response wrapper whose data is the chosen doctor's workbench tiles.
 */
public class WorkBenchResponse extends BaseResponse {
    public List<WorkItem> data;

    public List<WorkItem> getData() {
        return data;
    }
}
