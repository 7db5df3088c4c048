/*
 * Network model for the membership audit detail screen. Each method builds a RequestBean and hands
 * it, with the caller's callback, to reqLife for an asynchronous request. Two GET calls fetch an
 * AuthUnionDetail, by auth id or by source order id. A POST sends a prepared JSON body for the
 * audit decision.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorhelper.contract.MembershipsAuditDetailContract;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class MembershipsAuditDetailModel extends BaseModel implements MembershipsAuditDetailContract.IModel {

    @Override
    public void getDetailInfo(String authId, ResponseCallBack<AuthUnionDetail> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("authId", authId)
                .setUrl("/member-manage/diseaseLabelAuth/getAuthInfo");
        reqLife.doAsynRequest(builder, responseCallBack);
    }

    @Override
    public void getDetailInfoByOrderId(String orderId, ResponseCallBack<AuthUnionDetail> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("sourceId", orderId)
                .setUrl("/member-manage/diseaseLabelAuth/getAuthInfoBySourceId");
        reqLife.doAsynRequest(builder, responseCallBack);
    }

    @Override
    public void operationAudit(boolean isPass, String json, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .putParamJson(json)
                .setUrl("assistant/agent/agentAuthLabel");
        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
