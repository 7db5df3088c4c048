package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.ToDoItemListContract;
import com.bellalia.doctorunion.model.ToDoItemListModel;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class ToDoItemListPresenter extends BasePresenter<ToDoItemListContract.IView, ToDoItemListContract.IModel>
        implements ToDoItemListContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ToDoItemListModel.class;
    }

    @Override
    public void getToDoItemList(int source, int type) {
        mMode.getToDoItemList(source, type, new NormalResponseCallback<List<BacklogInfo>>() {
            @Override
            public void onSuccessful(String msg, List<BacklogInfo> list) {
                if (mViewer != null) {
                    mViewer.updateToDoItemList(list);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<List<BacklogInfo>> responseBean) {
                showToastMsg(errorMsg);
                // An empty answer stops the loading dialog and the spinner and shows the empty view.
                if (mViewer != null) {
                    mViewer.updateToDoItemList(null);
                }
            }
        });
    }
}
