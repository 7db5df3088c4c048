/*
 * Collects the keys for intent extras and the endpoint paths that the helper module sends requests
 * to, plus two full H5 page addresses. Some paths start with a slash and some do not, so the
 * request code that uses them decides how they join a base address. Fields declared without final
 * can be reassigned at run time.
 */
package com.bellalia.doctorhelper;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaApplication;

public class DoctorHelperConstants {

    /**
     * Intent extra keys: the sender and the receiver must use the same constant for a value to
     * arrive.
     */
    public static final String EXTRAS_COUNT = "count";
    public static final String HELPER_CONTACT_LIST_KEY = "helper_contact_list";
    public static final String EXTRAS_ORDER_ID = "order_id";
    public static final String EXTRAS_DOCTOR_ID = "doctor_id";
    public static final String EXTRAS_ID = "id";

    /**
     * Unlike most paths here it is not final, so any code can replace it before a request is made.
     */
    public static String GET_SERVER_CURRENT_TIME = "order/session/getTime";

    public static final  String DOCTOR_HOME_PAGE="health/m/circle/doctor/getDoctorHomePage";    //医生的个人中心页

    /**
     * ============================
     * 基本信息配置接口
     * ============================
     */
    public static final String UNREAD_RED_POINT_FOR_HEALTH_CARE = "/todo/reddot/userRedDot";// 工作台提示点

    /**
     * ============================
     * 接口
     * ============================
     */
    public static final String URL_HAS_DOCTOR_ASSISTANT = "assistant/assistant/hasToDoctorAssistant";
    public static final String URL_GET_INVITE_ASSISTANT = "assistant/assistant/getInviteAssistant";
    public static final String URL_TOBE_ASSISTANT = "assistant/assistant/tobeAssistant";
    public static final String URL_WORK_TABLES = "assistant/assistant/workingTables";

    public static final String URL_RELATION_LIST = "assistant/assistant/relationList";
    public static final String URL_ASSISTANT_UNIONS = "assistant/assistant/unions";

    public static final String URL_UPDATE_ASSISTANT = "assistant/assistant/updateAssistant";
    public static final String URL_REFUSE_ASSISTANT = "assistant/assistant/refuseInvite";

    /**
     * This scan path sits under scan/wx, apart from the assistant prefix used by the paths above.
     */
    public static final String URL_WX_CREATE = "scan/wx/create";

    public static final String URL_GET_RING_CONFIG="assistant/config/getRingConfig";

    public static final String URL_SET_RING_CONFIG="assistant/config/setRingConfig";

    /**
     * Unlike the assistant paths above, this one starts with a slash.
     */
    public static final  String CHOOSE_DOCTOR_AND_ASSISTANT="/discount-coupon/activityDoctor/activityUsers";

    //会员审核
    public static final String AUDIT_MEMBERSHIPS_AUDIT = "assistant/agent/agentAuthLabel";

    //会员列表
    public static final String MEMBERSHIPS_AUDIT_LIST = "member-manage/diseaseLabelAuth/allAuthInfos";


    //获取医生个性化服务列表
    public static final String GET_SERVICE_PRIVATE_PROJECT= AppConfig.getEnvi(BellaLiaApplication.getUniqueInstance(),AppConfig.proEnviIp) + "/patientWechat/web/h5/assistant.html";
    /**
     * Both page addresses are built once, when the class is first loaded, from the environment
     * that AppConfig.getEnvi returns for proEnviIp, so a later change of environment does not
     * rebuild them.
     */
    public static final String GET_ASSISTANT_PRIVACY= AppConfig.getEnvi(BellaLiaApplication.getUniqueInstance(),AppConfig.proEnviIp) + "/patientWechat/web/h5/assistantPrivacy.html";

    //新增患者组
    public static final String GET_PATIENT_GROUP_STATUS = "order/session/addUser";

    public static String GET_POST_LIST_BY_DRUGORDERID = "/drug-order/drugOrder/getPostListByDrugOrderId";

    //      查询订单详情
    public static String GET_DRUG_ORDER_DETAIL = "/drug-order/drugOrder/getDrugOrderByPrescriptionId";

    //服务订单模块
    public static final String GET_SERVICE_ORDER_PAGE_LIST = "/order/assistant/doctorOrderList";
    /**
     * The service order list, detail and count paths share the /order/assistant prefix.
     */
    public static final String GET_SERVICE_ORDER_DETAIL = "/order/assistant/detail";
    public static final String GET_LATEST_APP_VERSION = "/appService/getLatestAppVersion";
    public static final String GET_DOCTOR_ORDER_COUNT = "/order/assistant/doctorOrderCount";

    //查询患者分组接口
    public static final String GET_GROUP_PATIENT_RECORD="/medicalrecord/patientRecord/groupPatientRecordList";

    //设置账号界面 说发送短信请求
    public static String SET_PHONE_GET_SMS_CODE = "health/user/nologin/sendSMSCodeV2";
    //设置账号界面 发送语音验证码
    public static String SET_PHONE_GET_VOCIE_CODE = "health/user/nologin/sendVoiceCodeV2";
    //设置账号界面 发送验证码
    public static String SET_PHONE_VERIFY_CODE = "health/user/verifyCode";

    /**课程*/
    public static final String GET_SERVICE_PACK_ORDER_LIST = "order/progressOrderList";    //科卡教学--获取订单列表

    /**病历*/
    public static final String PATIENT_RECORD_IS_EXISTS = "medicalrecord/patientRecord/isExists";    //病历--判断病历是否存在


    /**
     * Path for writing off an account; like HAS_CARE_PLAN it is static but not final.
     */
    public static String USER_WRITTEN_OFF = "/assistant/login/writtenOff";  //  注销用户

    public static String HAS_CARE_PLAN = "/careplan/m/carePlan/hasCarePlan";  //是否有关怀计划
}
