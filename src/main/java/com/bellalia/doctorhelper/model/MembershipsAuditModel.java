/*
 * Fetches one page of member authorization records for a doctor by building a GET request and
 * running it asynchronously through the reqLife requester inherited from BaseModel. The parsed
 * AuthInfo list goes to the caller's callback, and this method returns without waiting.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorhelper.contract.MembershipsAuditContract;
import com.bellalia.doctorhelper.model.bean.AuthInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class MembershipsAuditModel extends BaseModel implements
        MembershipsAuditContract.IModel {

    @Override
    public void getAllMemberList(String doctorId, int pageIndex, int pageSize, ResponseCallBack<List<AuthInfo>> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("doctorId", doctorId)
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl("member-manage/diseaseLabelAuth/allAuthInfos");
        reqLife.doAsynRequest(builder, callBack);
    }
}
