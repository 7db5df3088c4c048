/*
 * Holds relative request paths for post, activity, union-circle, column and FAQ endpoints, plus
 * two integer client type codes. Every member is static, so callers read the values directly
 * without creating an instance.
 */
package com.bellalia.postlibrary;

public class Constants {

    /**
     * Unlike most paths here, this one and URL_INFO are not final, so any code can reassign them
     * at runtime.
     */
    public static String URL_ASSISTANT_POST_LIST = "dap-community/assistant/post/list";
    public static final String URL_UNIONS_MY_ALL = "doctor-union/assistant/union/myAll";

    /*----------    活动  ----------*/
    public static final String URL_ASSISTANT_PUBLISH = "assistant/agent/publish";//发布活动
    public static final String URL_ASSISTANT_UPDATE = "assistant/agent/update";//修改活动
    public static final String URL_ASSISTANT_CONFIRM_POST = "assistant/agent/confirmPost";//确认帖子
    public static final String URL_ASSISTANT_POST_DETAILS = "dap-basepost/assistant/post/getDetails";//活动详情

    /*----------    联盟圈子  ----------*/
    public static final String URL_UNION_SENDARTICLE = "dap-basepost/post/publish";//发帖接口
    public static final String URL_UNION_LABEL_LIST = "dap-basepost/topic/listHot";//标签列表
    /**
     * 专栏列表
     */
    public static final String URL_UNION_COLUMN_LIST = "dap-basepost/column/listByType";

    // 常见问题详情
    public static String URL_INFO = "faq/question/urlInfo";

    public static final int CLIENT_DOCTOR_HELPER_TYPE = 1;
    public static final int CLIENT_DOCTOR_TYPE = 2;
}
