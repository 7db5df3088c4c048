/*
 * Stub server (see StubServer): the IM service, reached by polling over HTTP, and the push records.
 * Groups (imGroups: members, or public ones everyone sees, e.g. the system notices), messages
 * (imMessages; a message with toUserId is seen by that user and its sender only), each user's state
 * per group (imStates: read up to, cleared at, pinned), events for users (imEvents) and push devices
 * and switches. Every change takes the next value of the counter imSeq, so a poll asks for what
 * changed after the counter it last saw.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ImApi {
    private static final long RETRACT_LIMIT = 2 * 60 * 1000;

    static void register(StubServer s) {
        s.on("im/poll", r -> {
            String uid = s.user(r).getString("userId");
            long since = Long.parseLong(r.require("since"));
            JSONArray groups = new JSONArray();
            for (Object o : s.db.getJSONArray("imGroups")) {
                JSONObject g = (JSONObject) o;
                // the first poll (since 0) gets every group
                if (visible(g, uid) && (since == 0 || groupSeq(s, g, uid) > since)) {
                    groups.add(groupView(s, g, uid));
                }
            }
            JSONArray events = new JSONArray();
            for (Object o : s.db.getJSONArray("imEvents")) {
                JSONObject e = (JSONObject) o;
                if (uid.equals(e.getString("userId")) && e.getLongValue("seq") > since) {
                    events.add(e);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("seq", s.db.getLongValue("imSeq"));
            answer.put("groups", groups);
            answer.put("events", events);
            return answer;
        });
        s.on("im/group/info", r -> {
            String uid = s.user(r).getString("userId");
            return groupView(s, group(s, r.require("gid"), uid), uid);
        });
        s.on("im/group/create", r -> {
            String uid = s.user(r).getString("userId");
            String bizType = r.require("bizType");
            Set<String> members = new LinkedHashSet<>();
            members.add(uid);
            for (String id : r.require("userIds").split(",")) {
                if (person(s, id.trim()) == null) {
                    throw new StubServer.Refused("用户不存在 " + id);
                }
                members.add(id.trim());
            }
            if (!"true".equals(r.param("forceNew"))) {
                for (Object o : s.db.getJSONArray("imGroups")) {
                    JSONObject g = (JSONObject) o;
                    if (bizType.equals(g.getString("bizType")) && !g.getBooleanValue("public")
                            && new LinkedHashSet<>(g.getJSONArray("members").toJavaList(String.class)).equals(members)) {
                        return createdView(s, g, 0);
                    }
                }
            }
            List<String> names = new ArrayList<>();
            for (String id : members) {
                if (!id.equals(uid)) {
                    names.add(person(s, id).getString("name"));
                }
            }
            JSONObject g = new JSONObject();
            g.put("groupId", "g" + nextSeq(s));
            String name = r.param("name");
            g.put("name", name == null || name.isEmpty() ? String.join("、", names) : name);
            g.put("bizType", bizType);
            g.put("bizStatus", 1);
            g.put("param", new JSONObject());
            JSONArray memberList = new JSONArray();
            memberList.addAll(members);
            g.put("members", memberList);
            g.put("createTime", System.currentTimeMillis());
            g.put("seq", s.db.getLongValue("imSeq"));
            s.db.getJSONArray("imGroups").add(g);
            return createdView(s, g, 1);
        });
        s.on("im/group/clear", r -> {
            String uid = s.user(r).getString("userId");
            JSONObject state = state(s, uid, group(s, r.require("gid"), uid).getString("groupId"));
            state.put("clearTime", System.currentTimeMillis());
            state.put("readSeq", s.db.getLongValue("imSeq"));
            state.put("seq", nextSeq(s));
            return null;
        });
        s.on("im/group/top", r -> {
            String uid = s.user(r).getString("userId");
            JSONObject state = state(s, uid, group(s, r.require("gid"), uid).getString("groupId"));
            boolean top = "1".equals(r.require("act"));
            state.put("top", top ? 1 : 0);
            state.put("seq", nextSeq(s));
            return top ? "置顶成功" : "已取消置顶";
        });
        s.on("im/msg/list", r -> {
            String uid = s.user(r).getString("userId");
            JSONObject g = group(s, r.require("gid"), uid);
            List<JSONObject> msgs = messages(s, g, uid);
            long before = r.param("before") == null ? 0 : Long.parseLong(r.param("before"));
            long after = r.param("after") == null ? 0 : Long.parseLong(r.param("after"));
            long beforeSeq = r.param("beforeSeq") == null ? 0 : Long.parseLong(r.param("beforeSeq"));
            List<JSONObject> picked = new ArrayList<>();
            for (JSONObject m : msgs) {
                long sendTime = m.getLongValue("sendTime");
                if (before > 0 ? sendTime < before || sendTime == before && m.getLongValue("seq") < beforeSeq
                        : m.getLongValue("seq") > after) {
                    picked.add(m);
                }
            }
            int limit = before > 0 ? 20 : 100;
            picked = picked.subList(Math.max(0, picked.size() - limit), picked.size());
            // reading marks the group read, which the next poll reports
            JSONObject state = state(s, uid, g.getString("groupId"));
            if (unread(msgs, uid, state) > 0) {
                state.put("readSeq", s.db.getLongValue("imSeq"));
                state.put("seq", nextSeq(s));
            }
            JSONArray answer = new JSONArray();
            for (JSONObject m : picked) {
                answer.add(messageView(s, m));
            }
            return answer;
        });
        s.on("im/msg/send", r -> {
            JSONObject user = s.user(r);
            String uid = user.getString("userId");
            JSONObject g = group(s, r.require("gid"), uid);
            if (g.getBooleanValue("readOnly")) {
                throw new StubServer.Refused("该会话不能发送消息");
            }
            String msgId = r.param("msgId");
            if (msgId != null && s.find("imMessages", "msgId", msgId) != null) {
                return messageView(s, s.find("imMessages", "msgId", msgId));
            }
            int type = r.param("type") == null ? 1 : Integer.parseInt(r.param("type"));
            String content = r.param("content");
            if ((type == 1 || type == 2) && (content == null || content.trim().isEmpty())) {
                throw new StubServer.Refused("消息内容不能为空");
            }
            // in a public group the user talks to its service account alone
            String to = g.getBooleanValue("public") ? g.getJSONArray("members").getString(0) : null;
            JSONObject m = post(s, g.getString("groupId"), msgId, uid, to, type, content, r.param("param"));
            return messageView(s, m);
        });
        s.on("im/msg/retract", r -> {
            JSONObject user = s.user(r);
            JSONObject m = s.find("imMessages", "msgId", r.require("msgId"));
            if (m == null || !user.getString("userId").equals(m.getString("fromUserId"))) {
                throw new StubServer.Refused("消息不存在");
            }
            if (System.currentTimeMillis() - m.getLongValue("sendTime") > RETRACT_LIMIT) {
                throw new StubServer.Refused("超过2分钟的消息不能撤回");
            }
            m.put("type", 14);
            m.put("content", user.getString("name") + "撤回了一条消息");
            m.remove("param");
            m.put("seq", nextSeq(s));
            return messageView(s, m);
        });

        s.on("push/device/register", r -> {
            String uid = s.user(r).getString("userId");
            String deviceId = r.require("deviceId");
            JSONObject d = s.find("pushDevices", "deviceId", deviceId);
            if (d == null) {
                d = new JSONObject();
                s.db.getJSONArray("pushDevices").add(d);
            }
            d.put("deviceId", deviceId);
            d.put("userId", uid);
            for (String k : new String[]{"userType", "pushToken", "alias", "channel"}) {
                d.put(k, r.param(k));
            }
            return null;
        });
        s.on("push/device/remove", r -> {
            // a device that is no longer there (e.g. its account was written off) is gone already
            JSONObject d = s.find("pushDevices", "deviceId", r.require("deviceId"));
            if (d != null && s.user(r).getString("userId").equals(d.getString("userId"))) {
                s.db.getJSONArray("pushDevices").remove(d);
            }
            return null;
        });
        s.on("push/setting/get", r -> {
            JSONObject setting = new JSONObject();
            setting.put("receivePush", s.db.getJSONObject("pushSettings").getBooleanValue(s.user(r).getString("userId")));
            return setting;
        });
        s.on("push/setting/set", r -> {
            s.db.getJSONObject("pushSettings").put(s.user(r).getString("userId"), "true".equals(r.require("receivePush")));
            return null;
        });
    }

    /** Adds a message to the group (e.g. a notice from another module); toUserId null: for all members. */
    public static JSONObject post(StubServer s, String groupId, String msgId, String fromUserId, String toUserId,
                                  int type, String content, String param) {
        JSONObject m = new JSONObject();
        m.put("msgId", msgId == null || msgId.isEmpty() ? UUID.randomUUID().toString() : msgId);
        m.put("groupId", groupId);
        m.put("fromUserId", fromUserId);
        m.put("toUserId", toUserId);
        m.put("type", type);
        m.put("content", content);
        m.put("param", param);
        m.put("sendTime", System.currentTimeMillis());
        m.put("seq", nextSeq(s));
        s.db.getJSONArray("imMessages").add(m);
        return m;
    }

    /** Hands the user an event (e.g. "relation_event" when their contacts changed) with the next poll. */
    public static void event(StubServer s, String userId, String eventType) {
        JSONObject e = new JSONObject();
        e.put("userId", userId);
        e.put("eventType", eventType);
        e.put("seq", nextSeq(s));
        s.db.getJSONArray("imEvents").add(e);
    }

    static long nextSeq(StubServer s) {
        long seq = s.db.getLongValue("imSeq") + 1;
        s.db.put("imSeq", seq);
        return seq;
    }

    private static boolean visible(JSONObject g, String uid) {
        return g.getBooleanValue("public") || g.getJSONArray("members").contains(uid);
    }

    private static JSONObject group(StubServer s, String groupId, String uid) throws StubServer.Refused {
        JSONObject g = s.find("imGroups", "groupId", groupId);
        if (g == null || !visible(g, uid)) {
            throw new StubServer.Refused("会话不存在");
        }
        return g;
    }

    /** The user's state in the group: readSeq, clearTime, top and the counter of its last change. */
    private static JSONObject state(StubServer s, String uid, String groupId) {
        JSONObject states = s.db.getJSONObject("imStates");
        JSONObject state = states.getJSONObject(uid + "|" + groupId);
        if (state == null) {
            state = new JSONObject();
            states.put(uid + "|" + groupId, state);
        }
        return state;
    }

    /** The group's messages the user sees, oldest first. */
    private static List<JSONObject> messages(StubServer s, JSONObject g, String uid) {
        long cleared = state(s, uid, g.getString("groupId")).getLongValue("clearTime");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.db.getJSONArray("imMessages")) {
            JSONObject m = (JSONObject) o;
            String to = m.getString("toUserId");
            if (g.getString("groupId").equals(m.getString("groupId")) && m.getLongValue("sendTime") > cleared
                    && (to == null || to.equals(uid) || uid.equals(m.getString("fromUserId")))) {
                list.add(m);
            }
        }
        list.sort(Comparator.<JSONObject>comparingLong(m -> m.getLongValue("sendTime"))
                .thenComparingLong(m -> m.getLongValue("seq")));
        return list;
    }

    private static int unread(List<JSONObject> msgs, String uid, JSONObject state) {
        int n = 0;
        for (JSONObject m : msgs) {
            if (!uid.equals(m.getString("fromUserId")) && m.getIntValue("type") != 14
                    && m.getLongValue("seq") > state.getLongValue("readSeq")) {
                n++;
            }
        }
        return n;
    }

    /** The counter of the group's last change the user sees. */
    private static long groupSeq(StubServer s, JSONObject g, String uid) {
        long seq = Math.max(g.getLongValue("seq"), state(s, uid, g.getString("groupId")).getLongValue("seq"));
        for (JSONObject m : messages(s, g, uid)) {
            seq = Math.max(seq, m.getLongValue("seq"));
        }
        return seq;
    }

    /** A member as the app shows it: id, name, pic, userType (1 patient, 2 assistant, 3 doctor); null if unknown. */
    private static JSONObject person(StubServer s, String id) {
        JSONObject p = s.find("imUsers", "id", id);
        if (p != null) {
            return p;
        }
        // assistants, and the doctors of the contacts when the server has them
        JSONObject a = s.find("assistants", "userId", id);
        JSONObject d = a != null || s.db.getJSONArray("doctors") == null ? null : s.find("doctors", "userId", id);
        if (a == null && d == null) {
            return null;
        }
        p = new JSONObject();
        p.put("id", id);
        p.put("name", (a != null ? a : d).getString("name"));
        p.put("pic", a != null ? a.getString("image") : "");
        p.put("userType", a != null ? 2 : 3);
        return p;
    }

    private static JSONArray users(StubServer s, JSONObject g, String uid) {
        JSONArray users = new JSONArray();
        if (g.getBooleanValue("public")) {
            users.add(person(s, uid));
        }
        for (Object id : g.getJSONArray("members")) {
            JSONObject p = person(s, (String) id);
            if (p != null) {
                users.add(p);
            }
        }
        return users;
    }

    private static String text(Object o) {
        return o == null || o instanceof String ? (String) o : JSON.toJSONString(o);
    }

    /** The group as the app keeps it (ChatGroupPo). */
    private static JSONObject groupView(StubServer s, JSONObject g, String uid) {
        List<JSONObject> msgs = messages(s, g, uid);
        JSONObject state = state(s, uid, g.getString("groupId"));
        JSONArray users = users(s, g, uid);
        JSONObject v = new JSONObject();
        v.put("groupId", g.getString("groupId"));
        v.put("name", g.getString("name"));
        v.put("gpic", g.getString("pic"));
        v.put("bizType", g.getString("bizType"));
        v.put("bizStatus", g.getIntValue("bizStatus"));
        v.put("param", text(g.get("param")));
        v.put("groupUsers", users.toJSONString());
        v.put("userCount", users.size());
        v.put("top", state.getIntValue("top"));
        v.put("unreadCount", unread(msgs, uid, state));
        JSONObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        v.put("lastMsg", last == null ? "" : summary(last));
        v.put("updateTime", last == null ? g.getLongValue("createTime") : last.getLongValue("sendTime"));
        return v;
    }

    /** The group in the creation format (GroupInfo2Bean.Data). */
    private static JSONObject createdView(StubServer s, JSONObject g, int created) {
        JSONObject v = new JSONObject();
        v.put("gid", g.getString("groupId"));
        v.put("gname", g.getString("name"));
        v.put("gpic", g.getString("pic"));
        v.put("bizType", g.getString("bizType"));
        v.put("bizStatus", g.getIntValue("bizStatus"));
        v.put("param", text(g.get("param")));
        v.put("userList", users(s, g, null));
        v.put("created", created);
        return v;
    }

    private static JSONObject messageView(StubServer s, JSONObject m) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"msgId", "groupId", "fromUserId", "type", "content", "sendTime", "seq"}) {
            v.put(k, m.get(k));
        }
        v.put("param", text(m.get("param")));
        JSONObject from = person(s, m.getString("fromUserId"));
        v.put("fromName", from == null ? "" : from.getString("name"));
        v.put("fromPic", from == null ? "" : from.getString("pic"));
        return v;
    }

    /** One line for the session list. */
    private static String summary(JSONObject m) {
        int type = m.getIntValue("type");
        if (type == 1 || type == 9 || type == 14) {
            return m.getString("content");
        }
        if (type == 2) {
            return "[图片]";
        }
        Object param = m.get("param");
        JSONObject p = param instanceof JSONObject ? (JSONObject) param
                : param instanceof String && ((String) param).startsWith("{") ? JSON.parseObject((String) param) : null;
        String title = p == null ? null : p.getString("title");
        if (title == null && p != null && p.getJSONArray("list") != null && !p.getJSONArray("list").isEmpty()) {
            title = p.getJSONArray("list").getJSONObject(0).getString("title");
        }
        return "[" + (title == null ? "消息" : title) + "]";
    }
}
