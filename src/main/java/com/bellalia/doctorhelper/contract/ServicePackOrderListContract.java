package com.bellalia.doctorhelper.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorhelper.model.bean.OrderInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface ServicePackOrderListContract {
    /**
     * UI渲染view层
     */
    interface IView extends BaseContract.IView {
        /**
         * No total is returned here, unlike the member list.
         */
        void updateOrderList(int pageIndex, List<OrderInfo> list);
        void requestDataFailed();
    }

    /**
     * 获取数据model层
     */
    interface IModel extends BaseContract.IModel {
        /**
         * status filters the orders and orderType picks their kind. Both are passed through
         * unchanged from the presenter.
         */
        void getOrderList(String doctorId, String status, int orderType, int pageIndex, int pageSize, ResponseCallBack<List<OrderInfo>> callback);
    }

    /**
     * 获取数据控制层
     */
    interface IPresenter extends BaseContract.IPresenter {
        void getListData(String doctorId, String status, int orderType, int pageIndex, int pageSize);
    }
}
