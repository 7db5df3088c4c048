/*
 * Presents one authorization detail. It loads an AuthUnionDetail either by its own id or by an
 * order id, passes it to the view, and submits an agree or refuse decision. Each call shows
 * loading first and hides it in onFinish, so the indicator clears after both success and failure.
 * On failure it toasts the server message, or the data_failed string when that message is empty.
 * getRealModel returns MembershipsAuditDetailModel as the model class.
 */
package com.bellalia.doctorhelper.presenter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.contract.MembershipsAuditDetailContract;
import com.bellalia.doctorhelper.model.MembershipsAuditDetailModel;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class MembershipsAuditDetailPresenter extends BasePresenter<MembershipsAuditDetailContract.IView, MembershipsAuditDetailContract.IModel> implements MembershipsAuditDetailContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MembershipsAuditDetailModel.class;
    }

    /**
     * Loads the detail by record id and hands whatever the callback parsed straight to the view's
     * getData.
     */
    @Override
    public void getDetailInfo(String id) {
        showLoading();
        mMode.getDetailInfo(id, new NormalResponseCallback<AuthUnionDetail>() {
            @Override
            public void onSuccessful(String responseInfo, AuthUnionDetail unionDetail) {
                mViewer.getData(unionDetail);
            }

            @Override
            public void onFailure(int errorCode, String failedMsg, String responseInfo, ResponseBean<AuthUnionDetail> sourceResObj) {
                // A null or empty server message falls back to the data_failed string, so a
                // failedMsg of "" shows the resource text instead of a blank toast.
                String showMsg = TextUtils.isEmpty(failedMsg) ? getAppContext().getResources().getString(R.string.data_failed) : failedMsg;
                showToastMsg(showMsg);
            }

            @Override
            public void onFinish() {
                // The base finish handling runs before hideLoading, which pairs with the
                // showLoading at the start of the call.
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Same flow as getDetailInfo, except the model looks the detail up by order id.
     */
    @Override
    public void getDetailInfoByOrderId(String orderId) {
        showLoading();
        mMode.getDetailInfoByOrderId(orderId, new NormalResponseCallback<AuthUnionDetail>() {
            @Override
            public void onSuccessful(String responseInfo, AuthUnionDetail unionDetail) {
                mViewer.getData(unionDetail);
            }

            @Override
            public void onFailure(int errorCode, String failedMsg, String responseInfo, ResponseBean<AuthUnionDetail> sourceResObj) {
                String showMsg = TextUtils.isEmpty(failedMsg) ? getAppContext().getResources().getString(R.string.data_failed) : failedMsg;
                showToastMsg(showMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * isAgree is final so the anonymous callback can read it when choosing the toast text.
     */
    @Override
    public void operationAudit(final boolean isAgree, String json) {
        showLoading();
        mMode.operationAudit(isAgree, json, new SimpleResponseCallback<Boolean>() {

            @Override
            public void onSuccessful(String responseInfo, ResponseBean<Boolean> sourceResObj) {
                // A successful transport alone is not treated as success; only resultCode 1
                // counts. Any other code, such as 0, is sent into onFailure with the server's
                // resultMsg, so it shows the same toast and the view's success is never called.
                if (sourceResObj.resultCode == 1) {
                    Resources resources = getAppContext().getResources();
                    // isAgree picks the agreed or the refused message for the toast.
                    String showMsg = isAgree ? resources.getString(R.string.agreed_str) : resources.getString(R.string.refused_str);
                    showToastMsg(showMsg);
                    mViewer.success();
                } else {
                    onFailure(sourceResObj.resultCode, sourceResObj.resultMsg, responseInfo, sourceResObj);
                }
            }

            @Override
            public void onFailure(int errorCode, String failedMsg, String responseInfo, ResponseBean<Boolean> sourceResObj) {
                String showMsg = TextUtils.isEmpty(failedMsg) ? getAppContext().getResources().getString(R.string.data_failed) : failedMsg;
                showToastMsg(showMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
