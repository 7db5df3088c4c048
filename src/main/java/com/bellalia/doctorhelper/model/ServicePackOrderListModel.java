/*
 * Requests one page of orders from the order/progressOrderList endpoint for a doctor, filtered by
 * status and order type. The GET runs asynchronously on the reqLife requester inherited from
 * BaseModel, and the parsed OrderInfo list is handed to the callback.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorhelper.contract.ServicePackOrderListContract;
import com.bellalia.doctorhelper.model.bean.OrderInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class ServicePackOrderListModel extends BaseModel implements
        ServicePackOrderListContract.IModel {

    @Override
    public void getOrderList(String doctorId, String status, int orderType, int pageIndex, int pageSize, ResponseCallBack<List<OrderInfo>> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("doctorId", doctorId)
                .putParam("status", status)
                .putParam("orderType", orderType)
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", pageSize)
                .setUrl("order/progressOrderList");
        // Returns at once; results arrive only through the callback.
        reqLife.doAsynRequest(builder, callBack);
    }
}
