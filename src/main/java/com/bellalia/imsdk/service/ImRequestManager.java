package com.bellalia.imsdk.service;

import android.text.TextUtils;

import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;
import java.util.UUID;

/**
 * The IM server's requests. Answers come on the main thread.
 */
public class ImRequestManager {

    /** error is null on success (data may still be null when the server answers nothing). */
    public interface Result<T> {
        void onResult(T data, String error);
    }

    /** Hands one request's answer to a Result; subclassed at each call so its T is known to DcNet. */
    private abstract static class Call<T> extends ResponseCallBack<T> {
        private final Result<T> result;

        Call(Result<T> result) {
            this.result = result;
        }

        @Override
        public void onResponse(String responseInfo, ResponseBean<T> response) {
            if (response.isSuccess()) {
                result.onResult(response.data, null);
            } else {
                String msg = TextUtils.isEmpty(response.errorMsg) ? response.resultMsg : response.errorMsg;
                result.onResult(null, TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        }

        @Override
        public void onFailure(int code, String message, String responseInfo, ResponseBean<T> response) {
            result.onResult(null, "网络好像不给力");
        }
    }

    private static <T> void request(String path, RequestBean.Builder request, Call<T> call) {
        DcNet.with(ImSdk.getInstance().app).doAsynRequest(request.setUrl(ImSdk.getInstance().url(path)), call);
    }

    private static RequestBean.Builder get() {
        return RequestBean.builder().setMethod("GET");
    }

    private static RequestBean.Builder post() {
        return RequestBean.builder().setMethod("POST");
    }

    /** What changed for the user since the server's counter was at since. */
    public static void poll(long since, Result<ImPolling.Changes> result) {
        request("im/poll", get().putParam("since", since), new Call<ImPolling.Changes>(result) {
        });
    }

    public static void groupInfo(String groupId, Result<ChatGroupPo> result) {
        request("im/group/info", get().putParam("gid", groupId), new Call<ChatGroupPo>(result) {
        });
    }

    /**
     * A group of the user and the others; the server hands back the group these people already
     * share under the type unless forceNew. name null lets the server name it after the others.
     */
    public static void createGroup(List<String> userIds, String bizType, String name, boolean forceNew,
                                   Result<GroupInfo2Bean.Data> result) {
        request("im/group/create", post().putParam("userIds", TextUtils.join(",", userIds))
                .putParam("bizType", bizType).putParam("name", name).putParam("forceNew", forceNew),
                new Call<GroupInfo2Bean.Data>(result) {
                });
    }

    /**
     * The group's messages, oldest first: those changed after the counter after (at most the last
     * 100), or, with before > 0, the 20 before the one sent at that time with the counter
     * beforeSeq. Reading marks the group read.
     */
    public static void messages(String groupId, long after, long before, long beforeSeq,
                                Result<List<ChatMessagePo>> result) {
        RequestBean.Builder r = get().putParam("gid", groupId);
        if (before > 0) {
            r.putParam("before", before).putParam("beforeSeq", beforeSeq);
        } else {
            r.putParam("after", after);
        }
        request("im/msg/list", r, new Call<List<ChatMessagePo>>(result) {
        });
    }

    /** Sends the message under its own id; the answer is the message as the server keeps it. */
    public static void send(ChatMessagePo po, Result<ChatMessagePo> result) {
        request("im/msg/send", post().putParam("gid", po.groupId).putParam("msgId", po.msgId)
                .putParam("type", po.type).putParam("content", po.content).putParam("param", po.param),
                new Call<ChatMessagePo>(result) {
                });
    }

    /** Takes back one of the user's messages (within two minutes); it comes back as a tip line. */
    public static void retract(String msgId, Result<ChatMessagePo> result) {
        request("im/msg/retract", post().putParam("msgId", msgId), new Call<ChatMessagePo>(result) {
        });
    }

    /** Sends a text to a group from outside its chat screen. listener may be null. */
    public static void sendText(String text, String groupId, final SimpleResultListener listener) {
        ChatMessagePo po = new ChatMessagePo();
        po.msgId = UUID.randomUUID().toString();
        po.groupId = groupId;
        po.type = ChatMessagePo.TYPE_TEXT;
        po.content = text;
        send(po, new Result<ChatMessagePo>() {
            @Override
            public void onResult(ChatMessagePo data, String error) {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onSuccess();
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    /** Empties the group's history for the user on the server. */
    public static void clearGroupMsg(String groupId, final SimpleResultListener listener) {
        request("im/group/clear", post().putParam("gid", groupId), new Call<Object>(new Result<Object>() {
            @Override
            public void onResult(Object data, String error) {
                if (error == null) {
                    listener.onSuccess();
                } else {
                    listener.onError(error);
                }
            }
        }) {
        });
    }

    /** act 1 pins the group for the user, 0 unpins it. */
    public static void topChatGroup(String groupId, int act, final SimpleResultListenerV2 listener) {
        request("im/group/top", post().putParam("gid", groupId).putParam("act", act), new Call<String>(new Result<String>() {
            @Override
            public void onResult(String data, String error) {
                if (error == null) {
                    listener.onSuccess(data);
                } else {
                    listener.onError(error);
                }
            }
        }) {
        });
    }
}
