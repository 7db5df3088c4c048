package com.bellalia.doctorhelper.im.ui.activity;

import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.handle.HelperImMsgHandler;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.out.ImMsgHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 助手IM聊天的基类页面
 */
public abstract class HelperImBaseActivity extends ChatActivityV2 {
    @Override
    protected ImMsgHandler makeMsgHandler() {
        return new HelperImMsgHandler(this);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int numColumn) {
        List<MoreItem> list = new ArrayList<>();
        list.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        list.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        return list;
    }
}
