/*
 * Handles clicks and menu rules for chat messages on the helper app's chat screen, overriding the
 * base IM message handler. Most click handlers parse the message's JSON param with fastjson and
 * read a bizParam map. They pick a target screen from fields such as bizType, type and status, and
 * copy the values into Intent extras. Unknown cards show an upgrade hint when bizParam carries
 * isHandle equal to "true". An invitation card first calls the server in checkAssistantStatus,
 * whose callback uses the activity kept from the constructor, while other paths use the inherited
 * mContext.
 */
package com.bellalia.doctorhelper.handle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.Cts;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.bean.ImBussinessPo;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.model.InvitateAssistantResponse;
import com.bellalia.doctorhelper.ui.activity.DoctorInfoActivity;
import com.bellalia.doctorhelper.ui.activity.InvitateNoticeActivity;
import com.bellalia.doctorhelper.utils.ReceiverUtils;
import com.bellalia.healthplanlibrary.doctor.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.QuestionLifeScaleFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataDetailActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.DocMsgParam;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MultiMpt;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.postlibrary.activity.PostPreviewActivity;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;
import java.util.Map;

public class HelperImMsgHandler extends ImMsgHandler {
    /**
     * bizType value that marks an assistant invitation card in onClickMpt7.
     */
    private final String INVITATION_ASSISTANT = "notice.doctorinvited";
    /**
     * Same object passed to the constructor, kept typed as Activity so the network callback in
     * checkAssistantStatus can show toasts and start the notice screen.
     */
    private Activity mActivity;

    public HelperImMsgHandler(ChatActivityV2 activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * Runs the base handling first. A null param, a missing bizParam or an empty bizType ends
     * quietly. An invitation asks the server about inviteId, and any other bizType shows an
     * upgrade toast when isHandle is "true".
     */
    @Override
    public void onClickMpt7(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        super.onClickMpt7(po, adapter, view);
        JSONObject paramObject = JSON.parseObject(po.param);
        JSONObject bizParam = paramObject == null ? null : paramObject.getJSONObject("bizParam");
        if (bizParam == null) {
            return;
        }
        String bizType = bizParam.getString("bizType");
        if (TextUtils.isEmpty(bizType)) {
            return;
        }
        if (INVITATION_ASSISTANT.equals(bizType)) {
            String inviteId = bizParam.getString("inviteId");
            checkAssistantStatus(inviteId);
        } else {
            if (bizParam.containsKey("isHandle") && bizParam.get("isHandle").equals("true")) {
                ToastUtil.show(mContext, "当前版本暂不支持，请升级应用");
            }
        }
    }

    @Override
    public void onClickMpt6(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        super.onClickMpt6(po, adapter, view);
        JSONObject paramObject = JSON.parseObject(po.param);
        JSONObject bizParam = paramObject == null ? null : paramObject.getJSONObject("bizParam");
        Map<String, String> param = getParam(po);
        ChatGroupPo.ChatGroupParam chatGroupParam = JSON.parseObject(mModel.getGroupPo().param,
                ChatGroupPo.ChatGroupParam.class);
        ImgTextMsgV2 imgTextMsgV2 = getImgTextMsgV2(po);
        if (bizParam == null) {
            return;
        }
        String bizType = param.get("bizType");
        String bizId = param.get("bizId");
        String url = paramObject.getString("url");
        if (url != null && url.startsWith("app://assistant/post")) {
            String postId = bizParam.getString("postId");
            Intent intent = new Intent(mContext, PostPreviewActivity.class);
            intent.putExtra("topicId", postId);
            intent.putExtra("app_client", 1);
            mContext.startActivity(intent);
        } else if ("7".equals(bizType)) {
            String type = param.get("type");
            String title = getImgTextMsgV2(po).getTitle();
            if ("20".equals(type)) {//用药关怀
                Intent intent = new Intent(mContext, PlanMedicineManagerActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("careItemId", param.get("careItemId"));
                // CarePlanId is filled from careItemId too, so both extras carry the same id.
                intent.putExtra("CarePlanId", param.get("careItemId"));
                mContext.startActivity(intent);
            } else if ("50".equals(type)) {//复查、检验
                Intent intent = new Intent(mContext, PlanCheckItemActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("careItemId", param.get("careItemId"));
                mContext.startActivity(intent);
            } else if ("10".equals(type) || "30".equals(type) || "40".equals(type)) {
                String status = param.get("status");//0，1打开，填写页面，2,3打开查看页面
                // Only one of the two status tests below can match, and a missing or other status
                // opens nothing.
                if ("0".equals(status) || "1".equals(status)) {
                    Intent intent = new Intent(mContext, PlanItemListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("careItemId", param.get("careItemId"));
                    mContext.startActivity(intent);
                }
                if ("2".equals(status) || "3".equals(status)) {
                    Intent intent = new Intent(mContext, PlanFeedbackActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("careItemId", param.get("careItemId"));
                    intent.putExtra("answerSheetId", param.get("answerSheetId"));
                    intent.putExtra("careItemSourceId", param.get("careItemSourceId"));
                    intent.putExtra("orderId", param.get("orderId"));
                    intent.putExtra("patientId", param.get("patientId"));
                    // The feedback screen gets refObjectId as lifeScaleId and refObjectVer as
                    // version, along with the answer sheet, source, order and patient ids.
                    intent.putExtra("lifeScaleId", param.get("refObjectId"));
                    intent.putExtra("version", param.get("refObjectVer"));
                    intent.putExtra("type", type);
                    mContext.startActivity(intent);
                }
            } else if ("110".equals(type)) {
                QuestionLifeScaleFeedbackActivity.start(mContext, param.get("careItemId"));
            }
        } else {
            if (bizParam.containsKey("isHandle") && bizParam.get("isHandle").equals("true")) {
                ToastUtil.show(mContext, "当前版本暂不支持，请升级应用");
            }
        }
    }

    /**
     * The base handler is not called here. DiagnoseBill ends with no action, and carePlanDetail
     * opens the plan order. Every other case, including a missing bizType, falls through to the
     * isHandle upgrade dialog. A missing bizParam ends the click quietly.
     */
    @Override
    public void onClickDocMsg(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        DocMsgParam param = JSON.parseObject(po.param, DocMsgParam.class);
        ChatGroupPo.ChatGroupParam chatGroupParam = JSON.parseObject(mModel.getGroupPo().param,
                ChatGroupPo.ChatGroupParam.class);
        if (param == null || param.bizParam == null) {
            return;
        }
        Map<String, String> bizParam = param.bizParam;
        if (bizParam.containsKey("bizType")) {
            String bizType = bizParam.get("bizType");
            String bizId = bizParam.get("bizId");
            String recordId = bizParam.get("recordId");
            if ("DiagnoseBill".equals(bizType)) {
                return;
            } else if ("carePlanDetail".equals(bizType)) {//随访计划
                Intent intent = new Intent(mContext, PlanOderActivity.class);
                intent.putExtra("orderid", bizId);
                // Casts mContext to ChatActivityV2 to read the group id, and the gid extra is
                // added only when that id is non-empty.
                if (!TextUtils.isEmpty(((ChatActivityV2) mContext).groupPo.groupId)) {
                    intent.putExtra("gid", ((ChatActivityV2) mContext).groupPo.groupId);
                }
                intent.putExtra("key_record_id", recordId);
                mContext.startActivity(intent);
                return;
            }
        }
        // The dialog offers the app's download url from CommonUiTools.
        if (bizParam.containsKey("isHandle") && bizParam.get("isHandle").equals("true")) {
            CommonUiTools.sugesstUpgradeDialog(mContext, "应用已检测到新版本，为确保能够继续使用，请更新到新版本。", CommonUiTools.getDownLoadUrl(mContext));
        }
    }

    /**
     * The checks run in order: patientRecord links first, then the materialItem bizType, and only
     * then the type and careItemId pair. Because of that order, a link card never reaches the
     * care-plan screens.
     */
    @Override
    public void onClickTextAndUri(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        // type=80 求助
        TextAndUriMsgParam param = JSON.parseObject(po.param, TextAndUriMsgParam.class);
        Map<String, String> bizParam = getParam(po);
        if (param == null || param.bizParam == null) {
            return;
        }
        // The getParam map holds the same keys as text, and null for a missing one, so the isEmpty
        // test below stops a card without a type or careItemId.
        String type = bizParam.get("type");
        String bizType = bizParam.get("bizType");
        String careItemId = bizParam.get("careItemId");
        // url comes from the raw parsed bizParam, whose values are untyped Objects, hence the
        // cast.
        String url = (String) param.bizParam.get("url");
        // An orderId link only shows a toast saying the patient created it and no click is needed,
        // and nothing opens.
        if (!TextUtils.isEmpty(url) && url.contains("app://patientRecord?orderId=")) {
            String substring = url.substring(url.indexOf("=") + 1);
            String orderId = substring.trim();
            ToastUtil.showToast(mContext, "由患者创建，您无需点击");
            return;
        }
        if (!TextUtils.isEmpty(url) && url.contains("app://patientRecord?recordId=")) {
            String substring = url.substring(url.indexOf("=") + 1);
            String targetId = substring.trim();
            // Opens the profile information screen with app type 3 and type 0 for that record id.
            PatientProfilePaths.ActivityProfileInformation.create()
                    .setAppType(3)
                    .setType(0)
                    .setTargetId(targetId).start(mContext);
            return;
        }
        if ("materialItem".equals(bizType)) {//查看复查检验
            UploadDataDetailActivity.start(mContext, careItemId, false);
            return;
        }

        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(careItemId)) {
            // Maps type to a screen title: 10 condition tracking, 20 medication care, 30 life
            // scale, 40 questionnaire, 50 check items, 80 help request. Any other type keeps an
            // empty title.
            String title = "";
            if ("10".equals(type)) {
                title = "病情跟踪";
            }
            if ("20".equals(type)) {
                title = "用药关怀";
            }
            if ("30".equals(type)) {
                title = "生活量表";
            }
            if ("40".equals(type)) {
                title = "调查表";
            }
            if ("50".equals(type)) {
                title = "检查检验项";
            }
            if ("80".equals(type)) {
                title = "求助";
            }
            // Only types 10, 20, 30, 40, 50 and 60 open a screen. Type 80 gets a title above but
            // matches no branch, so nothing opens.
            if ("20".equals(type)) {//用药关怀
                Intent intent = new Intent(mContext, PlanMedicineManagerActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("careItemId", careItemId);
                intent.putExtra("CarePlanId", careItemId);
                mContext.startActivity(intent);
            } else if ("50".equals(type)) {//复查、检验
                Intent intent = new Intent(mContext, PlanCheckItemActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("careItemId", careItemId);
                mContext.startActivity(intent);
            } else if ("10".equals(type) || "30".equals(type) || "40".equals(type)) {
                // Unlike the card path, types 10, 30 and 40 always open feedback here, with no
                // status check. patientId comes from the getParam map, as for type 60.
                Intent intent = new Intent(mContext, PlanFeedbackActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("careItemId", careItemId);
                intent.putExtra("type", type);
                intent.putExtra("patientId", bizParam.get("patientId"));
                mContext.startActivity(intent);
            } else if ("60".equals(type)) {//正常值
                // checkupId from the map is passed under the extra name checkUpId.
                Intent intent = new Intent(mContext, BloodNormalActivity.class);
                intent.putExtra("patientId", bizParam.get("patientId"));
                intent.putExtra("checkUpId", bizParam.get("checkupId"));
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * Shape that fastjson binds a text-with-link message param to. bizParam stays a map of
     * Objects, so callers cast each value they read.
     */
    public static class TextAndUriMsgParam {
        public String uri;
        public Map<String, Object> bizParam;
    }

    /**
     * Async GET by invite id. A failed request shows its message. Status 1 means already an
     * assistant and -1 means refused; each shows a toast. Any other status opens the invitation
     * notice with the server's doctorId, content and pic.
     */
    public void checkAssistantStatus(final String inviteId) {
        QuiclyHttpUtils.createMap()
                .get()
                .put("id", inviteId)
                .request(Cts.API_COMMON_BASE_URL + "assistant/assistant/getInviteAssistant", InvitateAssistantResponse.class, new QuiclyHttpUtils.Callback<InvitateAssistantResponse>() {
                    @Override
                    public void call(boolean isSuccess, InvitateAssistantResponse response, String message) {
                        if (!isSuccess) {
                            ToastUtil.showToast(mActivity, message);
                            return;
                        }
                        if (response.getData().getStatus() == 1) {
                            ToastUtil.showToast(mActivity, "您已经是他的助手了");
                        } else if (response.getData().getStatus() == -1) {
                            ToastUtil.showToast(mActivity, "您已经拒绝成为他的助手");
                        } else {
                            Intent intent = new Intent(mActivity, InvitateNoticeActivity.class);
                            intent.putExtra("inviteId", inviteId);
                            intent.putExtra("doctorId", response.getData().getDoctorId());
                            intent.putExtra("content", response.getData().getContent());
                            intent.putExtra("pic", response.getData().getPic());
                            mActivity.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Message types 14, 16, 17 and 18 never get a menu, and every other type defers to the base
     * rule.
     */
    @Override
    public boolean msgHasMenu(ChatMessagePo po) {
        if (po.type == 17 || po.type == 16 || po.type == 14 || po.type == 18) {
            return false;
        } else {
            return super.msgHasMenu(po);
        }
    }

    /**
     * Reports for every message that the menu includes retract.
     */
    @Override
    public boolean menuHasRetract() {
        return true;
    }

    /**
     * Multi-select is switched off for every message.
     */
    @Override
    public boolean canMsgMultiChoose(ChatMessagePo po) {
        return false;
    }

    /**
     * A click on the current user's own entry is ignored.
     */
    @Override
    public void onClickMyself(ChatMessagePo po, ChatAdapterV2 adapter) {

    }

    /**
     * Ignores a fast repeated click, then looks up the sender among the group users. userType 3
     * opens doctor info for fromUserId with the current IM user as owner, and userType 1 opens the
     * patient home from the group info. Any other type, an unknown user or a null adapter does
     * nothing.
     */
    @Override
    public void onClickOtherUser(ChatMessagePo po, ChatAdapterV2 adapter) {
        if (ImUtils.isFastDoubleClick())
            return;
        if (adapter != null) {
            GroupInfo2Bean.Data.UserInfo userInfo = getGroupUser(po, adapter);
            if (userInfo == null) {
                return;
            }
            if (userInfo.userType == 3) {
                Intent intent = new Intent(mContext, DoctorInfoActivity.class);
                intent.putExtra("ownerId", ImSdk.getInstance().userId);
                intent.putExtra("doctorId", po.fromUserId);
                intent.putExtra("from", "IM");
                mContext.startActivity(intent);
            } else if (userInfo.userType == 1) {
                toPatientHome(adapter.getGroupInfo());
            }

        }
    }

    /**
     * Uses only the first item of a multi-item card. A null param, an empty list or an empty url
     * ends the click, otherwise the url goes to ReceiverUtils.processReceive with an empty third
     * argument.
     */
    @Override
    public void onClickNewMpt16(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        JSONObject paramObject = JSON.parseObject(po.param);
        if (paramObject == null) {
            return;
        }
        String url = "";
        // A missing list or an empty array is caught here, so the click carries on to the typed
        // parse below.
        try {
            JSONArray list = paramObject.getJSONArray("list");
            JSONObject entryObject = list.getJSONObject(0);
            url = entryObject.getString("url");
        } catch (NullPointerException | IndexOutOfBoundsException e) {
        }
        MultiMpt mpt = JSON.parseObject(po.param, MultiMpt.class);
        ImgTextMsgV2 imgTextMsg = null;
        List<ImgTextMsgV2> msgList = mpt.list;
        if (msgList != null && msgList.size() > 0) {
            imgTextMsg = msgList.get(0);
        }
        if (imgTextMsg == null) return;
        if (TextUtils.isEmpty(imgTextMsg.url)) return;
        ReceiverUtils.processReceive(mContext, imgTextMsg.url, "");
    }

    /**
     * A single image-text card takes the same url dispatch as the multi card, using the item from
     * getImgTextMsgV2.
     */
    @Override
    public void onClickNewMpt17(ChatMessagePo po, View view) {
        ImgTextMsgV2 imgTextMsgV2 = getImgTextMsgV2(po);
        if (imgTextMsgV2 == null) return;
        if (TextUtils.isEmpty(imgTextMsgV2.url)) return;
        ReceiverUtils.processReceive(mContext, imgTextMsgV2.url, "");
    }

    @Override
    public void showNewMpt16Msg(ChatMessagePo po, ViewHolder vh) {
        super.showNewMpt16Msg(po, vh);
    }

    @Override
    public void onClickNewMpt18(ImgTextMsgV2 imgTextMsg) {
        // The base handler runs before the null check, so it is called even when imgTextMsg is
        // null.
        super.onClickNewMpt18(imgTextMsg);
        if (imgTextMsg == null) return;
        if (TextUtils.isEmpty(imgTextMsg.url)) return;
        ReceiverUtils.processReceive(mContext, imgTextMsg.url, "");
    }

    /**
     * 跳转到患者主页
     *
     * @param po
     */
    private void toPatientHome(ChatGroupPo po) {
        // Expects the group's param to be ImBussinessPo JSON holding patientId. A null group or a
        // param that parses to null ends quietly, otherwise the patient home opens for the current
        // IM user.
        if (po == null) return;
        ImBussinessPo bussinessPo = JSON.parseObject(po.param, ImBussinessPo.class);
        if (bussinessPo == null) return;
        String patientId = bussinessPo.patientId;
        UnionPaths.ActivityDoctorPatientHome.create()
                .setId(ImSdk.getInstance().userId)
                .setPatientId(patientId)
                .start(mContext);
    }
}
