/*
 * Defines the view, model and presenter roles for a paged member audit list. The presenter's
 * getListData fetches through the model's callback and hands the page to the view, or reports a
 * failure.
 */
package com.bellalia.doctorhelper.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorhelper.model.bean.AuthInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface MembershipsAuditContract {
    /**
     * UI渲染view层
     */
    interface IView extends BaseContract.IView {
        /**
         * pageIndex repeats the page that was requested, and total comes alongside the list.
         */
        void updateAllMemberList(int pageIndex,List<AuthInfo> list, int total);
        void requestDataFailed();
    }

    /**
     * 获取数据model层
     */
    interface IModel extends BaseContract.IModel {
        void getAllMemberList(String doctorId,int page, int pageSize, ResponseCallBack<List<AuthInfo>> callback);
    }

    /**
     * 获取数据控制层
     */
    interface IPresenter extends BaseContract.IPresenter {
        void getListData(String doctorId,int page, int pageSize);
    }
}
