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
         * status filters the orders and timeOrder sets their sort. Both are passed through
         * unchanged from the presenter.
         */
        void getOrderList(String keyword, String timeOrder, int page, int pageSize, int status, ResponseCallBack<List<OrderInfo>> callback);
    }

    /**
     * 获取数据控制层
     */
    interface IPresenter extends BaseContract.IPresenter {
        void getListData(String keyword, String timeOrder, int page, int pageSize, int status);
    }
}
