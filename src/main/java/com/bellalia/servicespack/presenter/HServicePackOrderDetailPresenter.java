/*
 * Loads one order for the assistant's order screen: getServicePackOrderInfo shows the loading
 * state, asks the model for the order and passes the answer to the view. A failed request shows a
 * toast and then passes null, and onFinish hides the loading state again.
 */
package com.bellalia.servicespack.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.servicespack.contract.HServicePackOrderDetailContract;
import com.bellalia.servicespack.model.HServicePackOrderDetailModel;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

public class HServicePackOrderDetailPresenter extends BasePresenter<HServicePackOrderDetailContract.IView, HServicePackOrderDetailContract.IModel>
        implements HServicePackOrderDetailContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        // Names the model class this presenter works with as mMode.
        return HServicePackOrderDetailModel.class;
    }

    @Override
    public void getServicePackOrderInfo(String orderId) {
        showLoading();
        mMode.getServicePackOrderInfo(orderId, new NormalResponseCallback<ServicePackOrderInfo>() {
            @Override
            public void onSuccessful(String responseInfo, ServicePackOrderInfo info) {
                mViewer.updateServicePackOrderInfo(info);
            }

            @Override
            public void onFailure(int errorCode, String failedMsg, String responseInfo, ResponseBean<ServicePackOrderInfo> sourceResObj) {
                // The server's message when it sent one, else the fixed 获取订单失败; the null that
                // follows tells the view the order could not be had.
                showToastMsg(TextUtils.isEmpty(failedMsg) ? "获取订单失败" : failedMsg);
                mViewer.updateServicePackOrderInfo(null);
            }

            @Override
            public void onFinish() {
                // Keeps the base callback's own finishing step, then hides the loading state shown
                // before the request.
                super.onFinish();
                hideLoading();
            }
        });
    }
}
