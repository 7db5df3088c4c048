package com.bellalia.servicespack.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

/** The assistant's view of one service-pack order. */
public interface HServicePackOrderDetailContract {
    interface IView extends BaseContract.IView {
        /** The order, or null when it could not be had. */
        void updateServicePackOrderInfo(ServicePackOrderInfo info);
    }

    interface IModel extends BaseContract.IModel {
        void getServicePackOrderInfo(String orderId, ResponseCallBack<ServicePackOrderInfo> callback);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getServicePackOrderInfo(String orderId);
    }
}
