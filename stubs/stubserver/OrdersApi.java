/*
 * Stub server (see StubServer): the assistant's orders and member audits. Service orders
 * (serviceOrders: picture-text/health-care orders of types 1 and 2, service packs of type 6),
 * membership applications (authApplies) with the disease labels they may carry (diseaseLabels),
 * and drug orders (drugOrders) with their parcels (drugOrderPosts). Lists are filtered and paged
 * (pageIndex from 0) as asked, the service orders of a doctor it does not know refused; an audit
 * writes its result into the application.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class OrdersApi {

    static void register(StubServer s) {
        s.on("order/assistant/doctorOrderCount", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject o : rows(s, "serviceOrders", doctorOrders(r))) {
                counts.merge(o.getString("status"), 1, Integer::sum);
            }
            return counts;
        });
        s.on("order/assistant/doctorOrderList", r -> {
            s.get("doctors", "userId", r.require("doctorId"), "医生不存在");
            String status = r.require("status");
            return StubServer.page(r, rows(s, "serviceOrders", doctorOrders(r).and(o -> status.equals(o.getString("status")))));
        });
        s.on("order/assistant/detail", r -> order(s, r.require("orderId")));
        s.on("order/progressOrderList", r -> {
            String doctorId = r.require("doctorId");
            String type = r.require("orderType");
            String status = r.param("status") == null ? "" : r.param("status");
            List<JSONObject> orders = rows(s, "serviceOrders", o -> doctorId.equals(o.getString("doctorId"))
                    && type.equals(o.getString("orderType")) && (status.isEmpty() || status.equals(o.getString("status"))));
            return StubServer.page(r, orders);
        });
        s.on("order/servicePack/orderDetail", r -> order(s, r.require("orderId")));

        s.on("member-manage/diseaseLabelAuth/allAuthInfos", r -> {
            String doctorId = r.require("doctorId");
            return StubServer.page(r, rows(s, "authApplies", a -> doctorId.equals(a.getString("doctorId")) && a.getIntValue("status") == 0));
        });
        s.on("member-manage/diseaseLabelAuth/getAuthInfo", r -> apply(s, "id", r.require("authId")));
        s.on("member-manage/diseaseLabelAuth/getAuthInfoBySourceId", r -> apply(s, "sourceId", r.require("sourceId")));
        s.on("member-manage/diseaseLabel/list", r -> s.db.getJSONArray("diseaseLabels"));
        s.on("assistant/agent/agentAuthLabel", r -> {
            JSONObject apply = apply(s, "id", r.require("authId"));
            if (apply.getIntValue("status") != 0) {
                throw new StubServer.Refused("该申请已审核");
            }
            String status = r.require("status");
            if (!"1".equals(status) && !"2".equals(status)) {
                throw new StubServer.Refused("审核状态有误");
            }
            apply.put("status", Integer.parseInt(status));
            apply.put("remark", r.param("remark"));
            apply.put("auditorId", r.param("auditorId"));
            apply.put("auditor", r.param("auditor"));
            if (r.param("labels") != null) {
                apply.put("labels", JSON.parseArray(r.param("labels")));
            }
            return true;
        });

        s.on("drug-order/drugOrder/getDrugOrderByPrescriptionId", r -> {
            JSONObject order = s.get("drugOrders", "prescriptionId", r.require("prescriptionId"), "订单不存在");
            JSONObject answer = (JSONObject) order.clone();
            Map<String, List<Object>> details = new LinkedHashMap<>();
            int drugPrice = 0;
            for (Object o : order.getJSONArray("lines")) {
                JSONObject line = (JSONObject) o;
                details.computeIfAbsent(line.getString("supplierName"), k -> new ArrayList<>()).add(line);
                drugPrice += line.getIntValue("price") * line.getIntValue("number");
            }
            answer.remove("lines");
            answer.put("details", details);
            answer.put("drugPrice", drugPrice);
            answer.put("totalPrice", drugPrice + order.getIntValue("postFee"));
            return answer;
        });
        s.on("drug-order/drugOrder/getPostListByDrugOrderId", r -> {
            String drugOrderId = r.require("drugOrderId");
            return rows(s, "drugOrderPosts", p -> drugOrderId.equals(p.getString("drugOrderId")));
        });
    }

    /** The doctor's orders of the asked types ("1,2"). */
    private static Predicate<JSONObject> doctorOrders(StubServer.Request r) throws StubServer.Refused {
        String doctorId = r.require("doctorId");
        List<String> types = Arrays.asList(r.require("orderType").split(","));
        return o -> doctorId.equals(o.getString("doctorId")) && types.contains(o.getString("orderType"));
    }

    /** The table's rows that pass, newest first. */
    private static List<JSONObject> rows(StubServer s, String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.db.getJSONArray(table)) {
            if (filter.test((JSONObject) o)) {
                rows.add((JSONObject) o);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return rows;
    }

    private static JSONObject order(StubServer s, String id) throws StubServer.Refused {
        return s.get("serviceOrders", "id", id, "订单不存在");
    }

    private static JSONObject apply(StubServer s, String key, String value) throws StubServer.Refused {
        return s.get("authApplies", key, value, "申请不存在");
    }
}
