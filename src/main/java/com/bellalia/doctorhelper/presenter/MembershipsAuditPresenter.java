/*
 * Loads pages of member authorization records and passes each page, its index and a total count to
 * the view. On failure it toasts a message and tells the view the request failed. Unlike the
 * detail presenter, it shows no loading indicator.
 */
package com.bellalia.doctorhelper.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.contract.MembershipsAuditContract;
import com.bellalia.doctorhelper.model.MembershipsAuditModel;
import com.bellalia.doctorhelper.model.bean.AuthInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipsAuditPresenter extends BasePresenter<MembershipsAuditContract.IView, MembershipsAuditContract.IModel>
        implements MembershipsAuditContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MembershipsAuditModel.class;
    }

    @Override
    public void getListData(String doctorId, final int pageIndex, int pageSize) {
        mMode.getAllMemberList(doctorId, pageIndex, pageSize, new NormalResponseCallback<List<AuthInfo>>() {
            @Override
            public void onSuccessful(String responseInfo, List<AuthInfo> resultBean) {
                // The total is not part of the parsed list, so it is read again from the raw JSON
                // at data.total. It stays 0 when the list is null or empty, or when that path is
                // missing or not an int, since the JSONException is only logged.
                int total = 0;
                if (resultBean != null && resultBean.size() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        jsonObject = jsonObject.getJSONObject("data");
                        total = jsonObject.getInt("total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The captured pageIndex is echoed back so the view can match the results to the
                // page it asked for.
                mViewer.updateAllMemberList(pageIndex, resultBean, total);
            }


            @Override
            public void onFailure(int errorCode, String failedMsg, String responseInfo, ResponseBean<List<AuthInfo>> sourceResObj) {
                String showMsg = TextUtils.isEmpty(failedMsg) ? getAppContext().getResources().getString(R.string.data_failed) : failedMsg;
                showToastMsg(showMsg);
                // The view is told about the failure after the toast is shown.
                mViewer.requestDataFailed();
            }

            // Only defers to the base callback, because no loading indicator was shown here.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
