/*
 * Fetches a page of orders filtered by doctor, status and order type through
 * ServicePackOrderListModel, then hands the list and its page index to the view. On failure it
 * toasts the server message, or the data_failed string when that message is empty, and then calls
 * requestDataFailed. No loading indicator or total count is involved, and onFinish is not
 * overridden.
 */
package com.bellalia.doctorhelper.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.contract.ServicePackOrderListContract;
import com.bellalia.doctorhelper.model.ServicePackOrderListModel;
import com.bellalia.doctorhelper.model.bean.OrderInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class ServicePackOrderListPresenter extends BasePresenter<ServicePackOrderListContract.IView, ServicePackOrderListContract.IModel>
        implements ServicePackOrderListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ServicePackOrderListModel.class;
    }

    @Override
    public void getListData(String doctorId, String status, int orderType, final int pageIndex, int pageSize) {
        mMode.getOrderList(doctorId, status, orderType, pageIndex, pageSize, new NormalResponseCallback<List<OrderInfo>>() {
            @Override
            public void onSuccessful(String responseInfo, List<OrderInfo> resultBean) {
                // The list reaches the view as parsed, with no total count; the captured pageIndex
                // tells the view which page it belongs to.
                mViewer.updateOrderList(pageIndex, resultBean);
            }


            @Override
            public void onFailure(int errorCode, String failedMsg, String responseInfo, ResponseBean<List<OrderInfo>> sourceResObj) {
                // An empty failedMsg such as "" shows the data_failed resource text instead of a
                // blank toast.
                String showMsg = TextUtils.isEmpty(failedMsg) ? getAppContext().getResources().getString(R.string.data_failed) : failedMsg;
                showToastMsg(showMsg);
                // Called after the toast, so the view can react to the failed page load.
                mViewer.requestDataFailed();
            }
        });
    }
}
