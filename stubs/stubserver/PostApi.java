/*
 * Stub server (see StubServer): teaching articles (posts) that an assistant writes for a doctor,
 * the doctor's unions and their columns, hot topics and the titles of known links. A post waits
 * for the doctor's confirmation (status 4) until confirmPost (status 2).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PostApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void register(StubServer s) {
        s.on("dap-community/assistant/post/list", r -> {
            s.user(r);
            String author = r.require("authorId");
            int total = 0;
            int confirmed = 0;
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.db.getJSONArray("posts")) {
                JSONObject p = (JSONObject) o;
                if (!author.equals(p.getString("authorId"))) {
                    continue;
                }
                total++;
                int status = p.getIntValue("status");
                confirmed += status == 2 || status == 3 ? 1 : 0;
                ZonedDateTime t = Instant.ofEpochMilli(p.getLongValue("createTime")).atZone(ZONE);
                if ((r.param("status") == null || r.param("status").equals(String.valueOf(status)))
                        && (r.param("year") == null || (r.param("year").equals(String.valueOf(t.getYear()))
                        && r.param("month").equals(String.valueOf(t.getMonthValue()))))) {
                    rows.add(p);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("createTime")).reversed());
            JSONObject data = StubServer.page(r, rows);
            JSONArray page = new JSONArray();
            for (Object o : data.getJSONArray("pageData")) {
                JSONObject p = (JSONObject) o;
                JSONObject card = new JSONObject();
                card.put("title", p.getJSONObject("content").getString("title"));
                card.put("body", p.getJSONObject("content").getString("body"));
                JSONObject item = new JSONObject();
                item.put("postId", p.getString("id"));
                item.put("status", p.getIntValue("status"));
                item.put("createTime", p.getLongValue("createTime"));
                item.put("card", card);
                page.add(item);
            }
            data.put("totalCount", total);
            data.put("confirmCount", confirmed);
            data.put("pageData", page);
            return data;
        });
        s.on("dap-basepost/assistant/post/getDetails", r -> {
            s.user(r);
            return post(s, r.require("id"));
        });
        s.on("assistant/agent/confirmPost", r -> {
            s.user(r);
            JSONObject p = post(s, r.require("postId"));
            if (p.getIntValue("status") != 4) {
                throw new StubServer.Refused("该帖子无需确认");
            }
            p.put("status", 2);
            return null;
        });
        s.on("assistant/agent/publish", r -> {
            JSONObject p = new JSONObject();
            p.put("id", "p" + (s.db.getJSONArray("posts").size() + 1001));
            p.put("createTime", System.currentTimeMillis());
            p.put("createId", s.user(r).getString("userId"));
            write(s, p, JSON.parseObject(r.body));
            s.db.getJSONArray("posts").add(p);
            return null;
        });
        s.on("assistant/agent/update", r -> {
            s.user(r);
            JSONObject sent = JSON.parseObject(r.body);
            write(s, post(s, sent.getString("id")), sent);
            return null;
        });
        s.on("doctor-union/assistant/union/myAll", r -> {
            s.user(r);
            JSONArray mine = new JSONArray();
            for (Object o : s.db.getJSONArray("postUnions")) {
                if (((JSONObject) o).getJSONArray("doctorIds").contains(r.require("doctorId"))) {
                    JSONObject u = (JSONObject) ((JSONObject) o).clone();
                    u.remove("doctorIds");
                    mine.add(u);
                }
            }
            return mine;
        });
        s.on("dap-basepost/topic/listHot", r -> {
            List<JSONObject> topics = s.db.getJSONArray("postTopics").toJavaList(JSONObject.class);
            topics.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("count")).reversed());
            JSONArray names = new JSONArray();
            for (JSONObject t : topics) {
                names.add(t.getString("name"));
            }
            return names;
        });
        s.on("faq/question/urlInfo", r -> {
            // the app encodes the url once more than the query does
            String url = URLDecoder.decode(r.require("url"), StandardCharsets.UTF_8).trim().replaceFirst("^(?!https?://)", "http://");
            return s.get("postLinks", "url", url, "无法获取该链接的信息");
        });
    }

    private static JSONObject post(StubServer s, String id) throws StubServer.Refused {
        return s.get("posts", "id", id, "帖子不存在");
    }

    /** Stores what a publish or update sent; the doctor confirms the post again. */
    private static void write(StubServer s, JSONObject p, JSONObject sent) throws StubServer.Refused {
        if (sent.getString("authorId") == null || sent.getString("authorId").isEmpty()) {
            throw new StubServer.Refused("缺少参数 authorId");
        }
        if (sent.getIntValue("type") == 2 && sent.getIntValue("charge") <= 0) {
            throw new StubServer.Refused("请设置付费价格");
        }
        JSONObject content = sent.getJSONObject("content") == null ? new JSONObject() : sent.getJSONObject("content");
        content.put("title", sent.getString("title"));
        content.put("body", sent.getString("body"));
        content.put("summary", sent.getString("summary"));
        JSONArray platforms = new JSONArray();
        for (Object o : sent.getJSONArray("platform") == null ? new JSONArray() : sent.getJSONArray("platform")) {
            JSONObject union = s.get("postUnions", "id", ((JSONObject) o).getString("platformId"), "医患之家不存在");
            JSONObject vo = new JSONObject();
            vo.put("platformId", union.getString("id"));
            vo.put("platformName", union.getString("name"));
            platforms.add(vo);
        }
        for (String name : sent.getJSONArray("topicNames") == null ? new ArrayList<String>() : sent.getJSONArray("topicNames").toJavaList(String.class)) {
            JSONObject topic = s.find("postTopics", "name", name);
            if (topic == null) {
                topic = new JSONObject();
                topic.put("name", name);
                s.db.getJSONArray("postTopics").add(topic);
            }
            topic.put("count", topic.getIntValue("count") + 1);
        }
        p.put("authorId", sent.getString("authorId"));
        p.put("type", sent.getIntValue("type"));
        p.put("charge", sent.getIntValue("charge"));
        p.put("contentType", sent.getIntValue("contentType"));
        p.put("status", 4);
        p.put("content", content);
        p.put("columnInfoList", sent.getJSONArray("columnInfoList"));
        p.put("platformVO", platforms);
    }
}
