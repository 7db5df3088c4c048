/*
 * Fetches one service-pack order: getServicePackOrderInfo builds a GET request to
 * order/servicePack/orderDetail with the orderId as its parameter and hands it to reqLife, which
 * runs it asynchronously and answers through the caller's callback.
 */
package com.bellalia.servicespack.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.contract.HServicePackOrderDetailContract;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

public class HServicePackOrderDetailModel extends BaseModel implements HServicePackOrderDetailContract.IModel {

    @Override
    public void getServicePackOrderInfo(String orderId, ResponseCallBack<ServicePackOrderInfo> callback) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("orderId", orderId)
                .setUrl("order/servicePack/orderDetail");
        reqLife.doAsynRequest(builder, callback);
    }
}
