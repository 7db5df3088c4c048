package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.ToDoItemListContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class ToDoItemListModel extends BaseModel implements ToDoItemListContract.IModel {

    @Override
    public void getToDoItemList(int source, int type, ResponseCallBack<List<BacklogInfo>> callback) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("source", source)
                .putParam("type", type)
                .setUrl(UnionConstants.GET_BACKLOG_LIST);
        reqLife.doAsynRequest(builder, callback);
    }
}
