/*
 * Stub server (see StubServer): to-do items, drugs and their suppliers, the drug search, the user's
 * drug cart and purchase links, and the drugs of care-plan items.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DrugsApi {

    static void register(StubServer s) {
        s.on("union/backlog/list", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : rows(s, "backlogs")) {
                if (row.getString("source").equals(r.require("source")) && row.getString("type").equals(r.require("type"))) {
                    list.add(row);
                }
            }
            list.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
            return list;
        });
        s.on("drug/goods/searchGoodsList", r -> {
            String keyword = r.require("keyword");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject drug : rows(s, "drugs")) {
                if ((drug.getString("title") + drug.getString("generalName") + drug.getString("manufacturer")).contains(keyword)) {
                    for (Object sup : drug.getJSONArray("suppliers")) {
                        found.add(goodsRow(drug, (JSONObject) sup));
                    }
                }
            }
            return StubServer.page(r, found);
        });
        s.on("drug/prescription/to-order", r -> {
            JSONObject prescription = s.get("prescriptions", "messageId", r.require("messageId"), "处方不存在");
            JSONObject answer = new JSONObject();
            JSONArray drugs = new JSONArray();
            boolean rx = false;
            for (Object o : prescription.getJSONArray("drugs")) {
                JSONObject drug = drugInfo(s, (JSONObject) o);
                JSONArray suppliers = new JSONArray();
                for (Object sup : s.find("drugs", "drugId", drug.getString("drugId")).getJSONArray("suppliers")) {
                    JSONObject supplier = (JSONObject) ((JSONObject) sup).clone();
                    supplier.put("supplierGoodsId", supplier.get("id"));
                    supplier.put("goodsId", drug.get("drugId"));
                    suppliers.add(supplier);
                }
                drug.put("suppliers", suppliers);
                rx |= "处方药".equals(drug.getString("manageTypeText"));
                drugs.add(drug);
            }
            answer.put("drugs", drugs);
            answer.put("hasPrescriptionDrug", rx);
            answer.put("prescriptionId", prescription.get("prescriptionId"));
            answer.put("postInfos", s.db.get("suppliers"));
            return answer;
        });
        s.on("drug/shopping-cart", r -> {
            String userId = s.user(r).getString("userId");
            Map<String, JSONArray> details = new LinkedHashMap<>();
            JSONArray postInfos = new JSONArray();
            String referer = null;
            for (JSONObject line : rows(s, "cartDetails")) {
                if (!userId.equals(line.getString("userId"))) {
                    continue;
                }
                JSONObject drug = drugInfo(s, line);
                JSONObject supplier = supplier(s, line.getString("drugId"), line.getString("supplierName"));
                drug.put("id", line.get("id"));
                drug.put("supplierGoodsId", supplier.get("id"));
                drug.put("price", supplier.getIntValue("salePrice"));
                if (!details.containsKey(line.getString("supplierName"))) {
                    details.put(line.getString("supplierName"), new JSONArray());
                    postInfos.add(s.find("suppliers", "supplierName", line.getString("supplierName")));
                }
                details.get(line.getString("supplierName")).add(drug);
                referer = line.getString("refererMessageId");
            }
            JSONObject cart = new JSONObject();
            cart.put("details", details);
            cart.put("postInfos", postInfos);
            cart.put("refererMessageId", referer);
            return cart;
        });
        s.on("drug/shopping-cart/add", r -> {
            String userId = s.user(r).getString("userId");
            JSONObject body = JSON.parseObject(r.body);
            for (Object o : body.getJSONArray("details")) {
                JSONObject d = (JSONObject) o;
                supplier(s, d.getString("drugId"), d.getString("supplierName"));
                JSONObject line = null;
                for (JSONObject l : rows(s, "cartDetails")) {
                    if (userId.equals(l.getString("userId")) && d.getString("drugId").equals(l.getString("drugId"))
                            && d.getString("supplierName").equals(l.getString("supplierName"))) {
                        line = l;
                    }
                }
                if (line == null) {
                    line = new JSONObject();
                    line.put("id", UUID.randomUUID().toString());
                    line.put("userId", userId);
                    line.put("drugId", d.get("drugId"));
                    line.put("supplierName", d.get("supplierName"));
                    line.put("number", 0);
                    s.db.getJSONArray("cartDetails").add(line);
                }
                line.put("number", line.getIntValue("number") + d.getIntValue("qty"));
                line.put("refererMessageId", body.get("refererMessageId"));
            }
            return null;
        });
        s.on("drug/shopping-cart/change-detail", r -> {
            JSONObject line = s.find("cartDetails", "id", r.require("detailId"));
            if (line == null || !line.getString("userId").equals(s.user(r).getString("userId"))) {
                throw new StubServer.Refused("购物清单里没有这个药品");
            }
            int number = line.getIntValue("number") + Integer.signum(Integer.parseInt(r.require("number")));
            if (number <= 0) {
                s.db.getJSONArray("cartDetails").remove(line);
            } else {
                line.put("number", number);
            }
            return null;
        });
        for (String cos : s.db.getJSONObject("supplierCos").keySet()) {
            s.on("drug/supplier-cos/" + cos, r -> {
                JSONObject protocol = new JSONObject();
                protocol.put("authorizeMsg", s.db.getJSONObject("supplierCos").getString(cos));
                return protocol;
            });
        }
        s.on("drug/purchase/multi-url", r -> purchase(s, r, JSON.parseObject(r.body).getJSONArray("details")));
        s.on("drug/purchase/single-url", r -> {
            JSONObject body = JSON.parseObject(r.body);
            JSONObject detail = new JSONObject();
            detail.put("drugId", body.getString("drugId"));
            detail.put("qty", 1);
            for (JSONObject l : rows(s, "cartDetails")) {
                if (l.getString("drugId").equals(body.getString("drugId")) && l.getString("supplierName").equals(body.getString("supplierName"))
                        && l.getString("userId").equals(s.user(r).getString("userId"))) {
                    detail.put("qty", l.get("number"));
                }
            }
            JSONArray details = new JSONArray();
            details.add(detail);
            return purchase(s, r, details);
        });
        s.on("drug/purchase/page", r -> s.get("purchases", "id", r.require("id"), "订单不存在"));
        s.on("healthplan/care-item/drugs", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : rows(s, "careItemDrugs")) {
                if (row.getString("careItemId").equals(r.require("careItemId"))) {
                    JSONObject goods = goodsRow(s, row.getString("id"));
                    goods.put("num", row.get("num"));
                    list.add(goods);
                }
            }
            return list;
        });
        s.on("healthplan/union-drug-lib", r -> {
            JSONArray list = new JSONArray();
            for (Object id : s.db.getJSONArray("unionDrugLib")) {
                list.add(goodsRow(s, (String) id));
            }
            return list;
        });
        s.on("healthplan/care-item/drugs/save", r -> {
            JSONObject body = JSON.parseObject(r.body);
            String careItemId = body.getString("careItemId");
            s.db.getJSONArray("careItemDrugs").removeIf(o -> careItemId.equals(((JSONObject) o).getString("careItemId")));
            for (Object o : body.getJSONArray("drugs")) {
                JSONObject d = (JSONObject) o;
                goodsRow(s, d.getString("id"));
                JSONObject row = new JSONObject();
                row.put("careItemId", careItemId);
                row.put("id", d.get("id"));
                row.put("num", d.getIntValue("num"));
                s.db.getJSONArray("careItemDrugs").add(row);
            }
            return null;
        });
    }

    /** Stores what is bought and answers the page that buys it. */
    private static String purchase(StubServer s, StubServer.Request r, JSONArray details) throws StubServer.Refused {
        JSONObject body = JSON.parseObject(r.body);
        for (Object o : details) {
            supplier(s, ((JSONObject) o).getString("drugId"), body.getString("supplierName"));
        }
        JSONObject purchase = new JSONObject();
        purchase.put("id", UUID.randomUUID().toString());
        purchase.put("userId", s.user(r).getString("userId"));
        purchase.put("supplierName", body.get("supplierName"));
        purchase.put("details", details);
        purchase.put("refererMessageId", body.get("refererMessageId"));
        s.db.getJSONArray("purchases").add(purchase);
        return s.url() + "/drug/purchase/page?id=" + purchase.getString("id");
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(StubServer s, String table) {
        return new ArrayList<>((List<JSONObject>) (List<?>) s.db.getJSONArray(table));
    }

    /** The drug's goods fields with the row's own (number, usage...) over them. */
    private static JSONObject drugInfo(StubServer s, JSONObject row) {
        JSONObject drug = (JSONObject) s.find("drugs", "drugId", row.getString("drugId")).clone();
        drug.remove("suppliers");
        drug.putAll(row);
        return drug;
    }

    private static JSONObject supplier(StubServer s, String drugId, String supplierName) throws StubServer.Refused {
        JSONObject drug = s.find("drugs", "drugId", drugId);
        for (Object o : drug == null ? new JSONArray() : drug.getJSONArray("suppliers")) {
            if (((JSONObject) o).getString("supplierName").equals(supplierName)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Refused(supplierName + "不供应该药品");
    }

    /** A supplier's goods as the search lists it: the supplier's fields with the drug as goods. */
    private static JSONObject goodsRow(JSONObject drug, JSONObject supplier) {
        JSONObject row = (JSONObject) supplier.clone();
        JSONObject goods = (JSONObject) drug.clone();
        goods.remove("suppliers");
        row.put("goods", goods);
        return row;
    }

    private static JSONObject goodsRow(StubServer s, String id) throws StubServer.Refused {
        for (JSONObject drug : rows(s, "drugs")) {
            for (Object sup : drug.getJSONArray("suppliers")) {
                if (id.equals(((JSONObject) sup).getString("id"))) {
                    return goodsRow(drug, (JSONObject) sup);
                }
            }
        }
        throw new StubServer.Refused("药品不存在");
    }
}
