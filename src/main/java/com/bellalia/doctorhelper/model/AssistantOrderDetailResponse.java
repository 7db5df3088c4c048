/*
 * Response wrapper whose public data field holds one AssistantOrderDetailVo.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

public class AssistantOrderDetailResponse extends BaseResponse {
    public AssistantOrderDetailVo data;
}
