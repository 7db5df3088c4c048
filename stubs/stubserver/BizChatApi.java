/*
 * Stub server (see StubServer): what the business chats call. The server's clock; the doctors
 * (doctors) and assistants (assistants) of an activity (activityUsers) and adding them to a chat
 * group (imGroups' members); doctors' invitations to become their assistant (invitations: status 0
 * waiting, 1 accepted, which makes the doctor the assistant's (doctorAssistants), -1 refused); the
 * to-do red dots per user and order (redDots); patient records and care plans of health-plan
 * orders (carePlanOrders, patientRecords, carePlans).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the business-chat handlers on the StubServer; each handler works on the shared db in
 * place. activityUsers and addUser turn activityUsers rows into app members through member, which
 * looks the person up in doctors when the row's type is "1" and in assistants otherwise. addUser
 * requires that the caller is in the group and is formUserId, appends each new member id once, and
 * bumps the group's seq through ImApi.nextSeq. An invitation can be answered only while its status
 * is 0. userRedDot sums the user's redDots times for each requested businessType, both in total
 * and for the given label, keeping the requested order and giving zero where nothing matched.
 */
public class BizChatApi {

    static void register(StubServer s) {
        s.on("order/session/getTime", r -> String.valueOf(System.currentTimeMillis()));
        s.on("discount-coupon/activityDoctor/activityUsers", r -> {
            s.user(r);
            String activityId = r.require("activityId");
            String type = r.require("type");
            String name = r.param("name") == null ? "" : r.param("name");
            JSONArray list = new JSONArray();
            for (Object o : s.db.getJSONArray("activityUsers")) {
                JSONObject row = (JSONObject) o;
                JSONObject u = member(s, row);
                if (activityId.equals(row.getString("activityId")) && type.equals(row.getString("type"))
                        && (u.getString("name").contains(name) || u.getString("pinyinName").contains(name.toLowerCase()))) {
                    list.add(u);
                }
            }
            return list;
        });
        s.on("order/session/addUser", r -> {
            String uid = s.user(r).getString("userId");
            JSONObject g = s.find("imGroups", "groupId", r.require("gid"));
            if (g == null || !g.getJSONArray("members").contains(uid) || !uid.equals(r.require("formUserId"))) {
                throw new StubServer.Refused("会话不存在");
            }
            JSONArray added = new JSONArray();
            for (String id : r.require("addUserId").split(",")) {
                added.add(member(s, s.get("activityUsers", "userId", id, "成员不存在")));
            }
            for (Object o : added) {
                String id = ((JSONObject) o).getString("id");
                if (!g.getJSONArray("members").contains(id)) {
                    g.getJSONArray("members").add(id);
                }
            }
            // the next poll hands the group, with its new members, to the users
            g.put("seq", ImApi.nextSeq(s));
            return added;
        });
        s.on("assistant/assistant/getInviteAssistant", r -> invitation(s, r));
        s.on("assistant/assistant/tobeAssistant", r -> answer(s, r, 1));
        s.on("assistant/assistant/refuseInvite", r -> answer(s, r, -1));
        s.on("todo/reddot/userRedDot", r -> {
            String userId = r.require("targetUserId");
            List<String> types = JSON.parseArray(r.require("businessType"), String.class);
            Map<String, Integer> total = new LinkedHashMap<>();
            Map<String, Integer> label = new LinkedHashMap<>();
            for (String t : types) {
                total.put(t, 0);
                label.put(t, 0);
            }
            for (Object o : s.db.getJSONArray("redDots")) {
                JSONObject d = (JSONObject) o;
                String t = d.getString("businessType");
                if (userId.equals(d.getString("userId")) && total.containsKey(t)) {
                    total.merge(t, d.getIntValue("times"), Integer::sum);
                    if (d.getString("labelType").equals(r.param("labelType")) && d.getString("labelId").equals(r.param("labelId"))) {
                        label.merge(t, d.getIntValue("times"), Integer::sum);
                    }
                }
            }
            JSONObject labelId = new JSONObject();
            labelId.put("labelId", r.param("labelId"));
            labelId.put("business", business(label));
            JSONObject labels = new JSONObject();
            labels.put("labelType", r.param("labelType"));
            labels.put("labelIds", new JSONArray(List.of(labelId)));
            JSONObject info = new JSONObject();
            info.put("business", business(total));
            info.put("labels", new JSONArray(List.of(labels)));
            return info;
        });
        s.on("medicalrecord/patientRecord/isExists", r -> {
            s.user(r);
            JSONObject order = s.get("carePlanOrders", "orderId", r.require("orderId"), "订单不存在");
            return s.find("patientRecords", "patientId", order.getString("patientId"));
        });
        s.on("careplan/m/carePlan/hasCarePlan", r -> {
            s.user(r);
            return s.find("carePlans", "orderId", r.require("orderId")) != null;
        });
    }

    /** The user's invitation the request names. */
    private static JSONObject invitation(StubServer s, StubServer.Request r) throws StubServer.Refused {
        JSONObject invite = s.find("invitations", "id", r.require("id"));
        if (invite == null || !invite.getString("assistantId").equals(s.user(r).getString("userId"))) {
            throw new StubServer.Refused("邀请不存在");
        }
        return invite;
    }

    /** Accepts (1) or refuses (-1) a waiting invitation. */
    private static Object answer(StubServer s, StubServer.Request r, int status) throws StubServer.Refused {
        JSONObject invite = invitation(s, r);
        if (invite.getIntValue("status") != 0) {
            throw new StubServer.Refused("该邀请已处理");
        }
        invite.put("status", status);
        if (status == 1) {
            JSONObject relation = new JSONObject();
            relation.put("assistantId", invite.getString("assistantId"));
            relation.put("doctorId", invite.getString("doctorId"));
            s.db.getJSONArray("doctorAssistants").add(relation);
        }
        return null;
    }

    /** An activity's doctor (doctors) or assistant (assistants) as the app lists it. */
    private static JSONObject member(StubServer s, JSONObject u) {
        boolean doctor = "1".equals(u.getString("type"));
        JSONObject p = doctor ? s.find("doctors", "userId", u.getString("userId")) : s.find("assistants", "userId", u.getString("userId"));
        JSONObject m = new JSONObject();
        m.put("id", u.getString("userId"));
        m.put("userId", u.getString("userId"));
        m.put("name", p.getString("name"));
        m.put("pinyinName", u.getString("pinyinName"));
        m.put("title", doctor ? p.getString("title") : "医生助理");
        m.put("hospital", doctor ? p.getString("hospital") : "");
        m.put("departments", doctor ? p.getString("departments") : "");
        m.put("headPic", doctor ? p.getString("headPicFileName") : p.getString("image"));
        return m;
    }

    private static JSONArray business(Map<String, Integer> times) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : times.entrySet()) {
            JSONObject b = new JSONObject();
            b.put("businessType", e.getKey());
            b.put("times", e.getValue());
            list.add(b);
        }
        return list;
    }
}
