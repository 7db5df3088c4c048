package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

/**
 * The to-do list: the screen shows the items of one kind that the presenter fetches.
 */
public interface ToDoItemListContract {
    interface IView extends BaseContract.IView {
        void updateToDoItemList(List<BacklogInfo> list);
    }

    interface IModel extends BaseContract.IModel {
        void getToDoItemList(int source, int type, ResponseCallBack<List<BacklogInfo>> callback);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getToDoItemList(int source, int type);
    }
}
