package com.bellalia.imsdk.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MultiMpt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a chat screen does with its messages: taps on cards, links and avatars (nothing unless the
 * app says so) and which messages get a long-press menu. The app subclasses it per screen.
 */
public class ImMsgHandler {
    protected final Context mContext;
    /** The chat screen, which holds the group. */
    protected final ChatActivityV2 mModel;

    public ImMsgHandler(ChatActivityV2 activity) {
        mContext = activity;
        mModel = activity;
    }

    /** Picture-and-text card with a business param. */
    public void onClickMpt6(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
    }

    /** Notice card. */
    public void onClickMpt7(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
    }

    public void onClickDocMsg(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
    }

    public void onClickTextAndUri(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
    }

    /** The first entry of a multi-entry message. */
    public void onClickNewMpt16(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
    }

    public void onClickNewMpt17(ChatMessagePo po, View view) {
    }

    /** A link card, or a further entry of a multi-entry message. */
    public void onClickNewMpt18(ImgTextMsgV2 imgTextMsg) {
    }

    public void onClickMyself(ChatMessagePo po, ChatAdapterV2 adapter) {
    }

    public void onClickOtherUser(ChatMessagePo po, ChatAdapterV2 adapter) {
    }

    /** Shows a multi-entry message in the row: one card per entry, the first one opening onClickNewMpt16. */
    public void showNewMpt16Msg(final ChatMessagePo po, ViewHolder vh) {
        final ChatAdapterV2 adapter = mModel.getAdapter();
        MultiMpt mpt = JSON.parseObject(po.param, MultiMpt.class);
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        if (mpt != null && mpt.list != null) {
            for (int i = 0; i < mpt.list.size(); i++) {
                final ImgTextMsgV2 entry = mpt.list.get(i);
                final boolean first = i == 0;
                View card = adapter.cardView(entry.title, entry.pic, entry.content);
                ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).topMargin = first ? 0 : 2;
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (first) {
                            onClickNewMpt16(po, adapter, v);
                        } else {
                            onClickNewMpt18(entry);
                        }
                    }
                });
                box.addView(card);
            }
        }
        ((ViewGroup) vh.getView(R.id.im_content)).addView(box);
    }

    /** Whether a long press on the message opens the menu: any message that has reached the server. */
    public boolean msgHasMenu(ChatMessagePo po) {
        return po.status == ChatMessagePo.STATUS_SENT && po.type != ChatMessagePo.TYPE_TIP;
    }

    /** Whether the menu offers to take back the user's own recent messages. */
    public boolean menuHasRetract() {
        return false;
    }

    /** Whether the message may be picked among several; this chat screen offers no multiple choice. */
    public boolean canMsgMultiChoose(ChatMessagePo po) {
        return false;
    }

    /** The business keys of a card's param (its bizParam) as text; empty when it has none. */
    public Map<String, String> getParam(ChatMessagePo po) {
        Map<String, String> map = new HashMap<>();
        JSONObject param = JSON.parseObject(po.param);
        JSONObject biz = param == null ? null : param.getJSONObject("bizParam");
        if (biz != null) {
            for (Map.Entry<String, Object> e : biz.entrySet()) {
                map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    public ImgTextMsgV2 getImgTextMsgV2(ChatMessagePo po) {
        return JSON.parseObject(po.param, ImgTextMsgV2.class);
    }

    /** The group member who sent the message, or null. */
    public GroupInfo2Bean.Data.UserInfo getGroupUser(ChatMessagePo po, ChatAdapterV2 adapter) {
        List<GroupInfo2Bean.Data.UserInfo> users = adapter.getGroupInfo() == null ? null
                : JSON.parseArray(adapter.getGroupInfo().groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        if (users != null) {
            for (GroupInfo2Bean.Data.UserInfo u : users) {
                if (u.id != null && u.id.equals(po.fromUserId)) {
                    return u;
                }
            }
        }
        return null;
    }
}
