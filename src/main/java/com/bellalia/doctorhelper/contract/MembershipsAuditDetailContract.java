package com.bellalia.doctorhelper.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.net.response.ResponseCallBack;

public interface MembershipsAuditDetailContract {
    /**
     * UI渲染view层
     */
    interface IView extends BaseContract.IView {
        void getData(AuthUnionDetail model);
        void success();//通过或拒绝成功
    }

    /**
     * 获取数据model层
     */
    interface IModel extends BaseContract.IModel {
        /**
         * The same detail screen can load either by auth id or by order id.
         */
        void getDetailInfo(String authId, ResponseCallBack<AuthUnionDetail> callback);
        void getDetailInfoByOrderId(String orderId, ResponseCallBack<AuthUnionDetail> callback);
        /**
         * The record's authId, the status and the remark travel in json.
         * isPass chooses between approve and reject.
         */
        void operationAudit(boolean isPass, String json, ResponseCallBack<Boolean> callback);//审核（包括通过和拒绝）
    }

    /**
     * 获取数据控制层
     */
    interface IPresenter extends BaseContract.IPresenter {
        void getDetailInfo(String authId);
        void getDetailInfoByOrderId(String orderId);
        void operationAudit(boolean isPass, String json);
    }
}
