/*
 * Routes an IM session to the screen that shows it. A group id is looked up in the local DAO
 * first, with a fallback to a network fetch through SessionGroup. A group object is matched first
 * by bizType, then by its fixed system id, and the chosen screen is started with the group name,
 * id and object as intent extras. openActivityForDoctor instead creates a new helper-to-doctor
 * group on the server, stores it locally and opens it. The "intent_extra_group_*" keys are the
 * contract with the chat screens that read them.
 */
package com.bellalia.doctorhelper.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.doctorhelper.im.ui.activity.FeedbackChatActivity;
import com.bellalia.doctorhelper.im.ui.activity.Helper2Doctor2patientServicePackActivity;
import com.bellalia.doctorhelper.im.ui.activity.Helper2OtherHealthPlanChatActivity;
import com.bellalia.doctorhelper.im.ui.activity.HelperNotificationActivity;
import com.bellalia.doctorhelper.im.ui.activity.IMHelper2DoctorActivity;
import com.bellalia.doctorhelper.im.ui.activity.IMHelper2PatientActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.Collections;

public class ImActivityUtils {
    public final static String TAG = "ImActivityUtils";
    //根据会话组类型获取对应的聊天界面
    public static Class getClassForType(ChatGroupPo groupPo) {
        String bizType = groupPo.bizType;
        ChatGroupPo.ChatGroupParam groupParam = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);

        switch (bizType) {
            case SessionGroupId.gtype_helper2doctor:
                return IMHelper2DoctorActivity.class;
            case SessionGroupId.gtype_helper2patient:
                return IMHelper2PatientActivity.class;
            case SessionGroupId.gtype_helper2patient2doctor:
                // orderType 2 opens the health-plan chat; any other orderType, or unparsable
                // param, opens the service-pack chat.
                if (groupParam != null && groupParam.orderType == 2)
                    return Helper2OtherHealthPlanChatActivity.class;
                return Helper2Doctor2patientServicePackActivity.class;
        }
        // An unknown bizType yields null so that the caller can try the fixed system ids next.
        return null;
    }

    //根据会话类型获取聊天界面
    public static Class getClassForId(String groupId) {
        // groupId must be non-null for the same switch reason; only the two system session ids map
        // to a screen.
        switch (groupId) {
            case SessionGroupId.system_feedback:
                //反馈系统
                return FeedbackChatActivity.class;
            case SessionGroupId.system_notification:
                //小助手系统通知
                return HelperNotificationActivity.class;
        }
        return null;
    }

    /**
     * Returns false for a null group or when neither lookup matches, and true once the screen is
     * started.
     */
    public static boolean openImActivity(Context context, ChatGroupPo po) {
        if (po == null) return false;
        Class cls = getClassForType(po);
        // The bizType match wins: a group with bizType "2_3" opens IMHelper2DoctorActivity
        // whatever its groupId.
        if (cls == null) cls = getClassForId(po.groupId);
        if (cls != null) {
            startImActivity(context, cls, po);
            return true;
        }
        return false;
    }

    public static void openImActivity(final Context context, String groupId) {
        // A null or empty id is ignored with nothing opened.
        if (TextUtils.isEmpty(groupId)) return;
        ChatGroupPo po = new ChatGroupDao().queryForId(groupId);
        if (po != null) {
            openImActivity(context, po);
        } else {
            // When the group is not cached, it is fetched from the server and the callback
            // re-enters the ChatGroupPo overload, which returns false on null; a failed fetch
            // opens nothing.
            SessionGroup sessionGroup = new SessionGroup(context);
            sessionGroup.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
                @Override
                public void onGroupInfo(ChatGroupPo chatGroupPo, int i) {
                    ImActivityUtils.openImActivity(context, chatGroupPo);
                }

                @Override
                public void onGroupInfoFailed(String msg) {

                }
            });
            sessionGroup.getGroupInfoNew(groupId);
        }
    }

    public static void startImActivity(Context context, Class cls, ChatGroupPo po) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK is required when starting from a non-Activity context such as the application
        // context.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", po.name);
        intent.putExtra("intent_extra_group_id", po.groupId);
        // The whole group object travels as an extra, so ChatGroupPo must be Serializable or
        // Parcelable for this overload to compile.
        intent.putExtra("intent_extra_group_param", po);
        context.startActivity(intent);
    }

    /**
     * This variant sends only id and name, so the target screen has to load the group data itself.
     */
    public static void startImActivity(Context context, Class cls, String groupId, String groupName) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_name", groupName);
        context.startActivity(intent);
    }

    /**
     * Creates a group whose single listed member is toUserId with the helper-to-doctor type; on
     * success the group is saved locally before the screen opens with the returned gid and gname,
     * and on failure nothing happens.
     */
    public static void openActivityForDoctor(final Context context, String toUserId) {
        SessionGroup sessionGroup = new SessionGroup(context);
        sessionGroup.setCallback(new SessionGroup.SessionGroupCallback() {
            @Override
            public void onGroupInfo(GroupInfo2Bean.Data data, int i) {
                new ChatGroupDao().saveOldGroupInfo(data);
                ImActivityUtils.startImActivity(context, IMHelper2DoctorActivity.class, data.gid, data.gname);
            }

            @Override
            public void onGroupInfoFailed(String msg) {

            }
        });
        sessionGroup.createGroup(Collections.singletonList(toUserId), SessionGroupId.gtype_helper2doctor);
    }
}
