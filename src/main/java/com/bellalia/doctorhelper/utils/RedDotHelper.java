/*
 * Reads unread badge counts from an UnReadInfo reply and requests that reply from the server.
 * parseRedDotCountByType scans the top-level business list; parseCarePlanRedDotCountByType scans
 * the business list of the first label id inside the first label. Each returns times of the first
 * entry whose businessType matches, or 0 when nothing matches or times is null.
 */
package com.bellalia.doctorhelper.utils;

import android.text.TextUtils;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.model.UnReadInfo;

import java.util.Arrays;
import java.util.List;

public class RedDotHelper {

    public static final String TODO_HEALTH_CARE_RED_DOT = "carePlan";

    public static int parseRedDotCountByType(UnReadInfo info, String businessType) {
        if (null != info && null != info.business && !info.business.isEmpty()) {
            for (UnReadInfo.BusinessBean business : info.business) {
                if (!TextUtils.isEmpty(business.businessType) && business.businessType.equals(businessType)) {
                    if (null != business.times) {
                        return business.times;
                    }
                    return 0;
                }
            }
        }

        return 0;
    }

    public static int parseCarePlanRedDotCountByType(UnReadInfo info, String businessType) {
        if (null != info && !MiscUitl.isEmpty(info.labels)) {
            // Only the first label and its first label id are read; any further entries are
            // ignored.
            List<UnReadInfo.LabelBean.LabelIdsBean> labelIds = info.labels.get(0).labelIds;
            if (MiscUitl.isEmpty(labelIds)){
                return 0;
            }
            for(UnReadInfo.BusinessBean business : labelIds.get(0).business){
                if (!TextUtils.isEmpty(business.businessType) && business.businessType.equals(businessType)) {
                    if (null != business.times) {
                        return business.times;
                    }
                    return 0;
                }
            }
        }
        return 0;
    }

    public static void getRedDotCountForHealthCareByType(QuiclyHttpUtils.Callback<UnReadResponse> callback,
                                                         String labelId, String... businessType) {
        // Posts a JSON body with businessType as a list, the current user's id from DcUserDB as
        // targetUserId and the fixed labelType "carePlan-order"; no business types send an empty
        // list, and the parsed UnReadResponse goes to the callback.
        QuiclyHttpUtils.createMap().post()
                .put("businessType", Arrays.asList(businessType))
                .put("targetUserId", DcUserDB.getUserId())
                .put("labelType", "carePlan-order")
                .put("labelId", labelId)
                .toRequestJson().request("/todo/reddot/userRedDot",
                UnReadResponse.class, callback);
    }

    public static class UnReadResponse extends BaseResponse {
        public UnReadInfo data;
    }
}
