/*
 * Stub server (see StubServer): the assistant's doctors and workbench. The doctors the assistant
 * works for (doctorAssistants over doctors), each doctor's home page, the workbench tiles of a
 * doctor (workingTypes, closed where the doctor's closedWorkingTypes says; the member-audit tile's
 * tip counts the doctor's pending authApplies, the patient-file tile's its pending
 * groupPatientRecords), the doctor's unions (doctorUnions), the invitation QR codes made for a
 * doctor and union (qrCodes; GET /qr/<id>.png draws one) and the patient records handed in for the
 * doctor's groups.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class WorkbenchApi {

    static void register(StubServer s, HttpServer http) {
        s.on("assistant/assistant/relationList", r -> {
            String assistantId = s.user(r).getString("userId");
            JSONArray list = new JSONArray();
            for (Object o : s.db.getJSONArray("doctorAssistants")) {
                JSONObject rel = (JSONObject) o;
                if (assistantId.equals(rel.getString("assistantId"))) {
                    list.add(contact(s.find("doctors", "userId", rel.getString("doctorId"))));
                }
            }
            return list;
        });
        s.on("health/m/circle/doctor/getDoctorHomePage", r -> {
            JSONObject d = doctor(s, r.require("userId"));
            JSONObject page = contact(d);
            page.remove("headPicFileName");
            page.put("logoUrl", d.getString("headPicFileName"));
            return page;
        });
        s.on("assistant/assistant/workingTables", r -> {
            JSONObject d = myDoctor(s, r);
            List<Object> closed = d.getJSONArray("closedWorkingTypes");
            JSONArray tiles = new JSONArray();
            for (Object o : s.db.getJSONArray("workingTypes")) {
                JSONObject tile = (JSONObject) ((JSONObject) o).clone();
                int type = tile.getIntValue("workingType");
                tile.put("hasOpen", closed != null && closed.contains(type) ? 0 : 1);
                if (type == 4) {
                    tile.put("tip", String.valueOf(count(s, "authApplies", d, "status", 0)));
                } else if (type == 9) {
                    tile.put("tip", String.valueOf(count(s, "groupPatientRecords", d, "status", 0)));
                }
                tiles.add(tile);
            }
            return tiles;
        });
        s.on("assistant/assistant/unions", r -> {
            String doctorId = myDoctor(s, r).getString("userId");
            JSONArray list = new JSONArray();
            for (Object o : s.db.getJSONArray("doctorUnions")) {
                JSONObject u = (JSONObject) o;
                if (u.getJSONArray("doctorIds").contains(doctorId)) {
                    JSONObject m = new JSONObject();
                    m.put("unionId", u.getString("unionId"));
                    m.put("unionName", u.getString("name"));
                    list.add(m);
                }
            }
            return list;
        });
        s.on("scan/wx/create", r -> {
            s.user(r);
            JSONObject p = JSON.parseObject(r.require("paramJson"));
            JSONObject d = doctor(s, p.getString("doctorId"));
            JSONObject union = p.getString("unionId") == null ? null : s.find("doctorUnions", "unionId", p.getString("unionId"));
            if (p.getString("unionId") != null && (union == null || !union.getJSONArray("doctorIds").contains(d.getString("userId")))) {
                throw new StubServer.Refused("该医生不在此联盟");
            }
            JSONObject code = null;
            for (Object o : s.db.getJSONArray("qrCodes")) {
                JSONObject c = (JSONObject) o;
                if (d.getString("userId").equals(c.getString("doctorId")) && String.valueOf(p.getString("unionId")).equals(String.valueOf(c.getString("unionId")))
                        && p.getIntValue("codeType") == c.getIntValue("codeType") && p.getIntValue("wxType") == c.getIntValue("wxType")) {
                    code = c;
                }
            }
            if (code == null) {
                code = new JSONObject();
                code.put("id", "qr" + (s.db.getJSONArray("qrCodes").size() + 1));
                code.put("codeType", p.getIntValue("codeType"));
                code.put("wxType", p.getIntValue("wxType"));
                code.put("doctorId", d.getString("userId"));
                code.put("unionId", p.getString("unionId"));
                code.put("createTime", System.currentTimeMillis());
                s.db.getJSONArray("qrCodes").add(code);
            }
            JSONObject vo = new JSONObject();
            vo.put("codeType", code.getIntValue("codeType"));
            vo.put("codeTitle", (union == null ? d.getString("name") : union.getString("name")) + "二维码");
            vo.put("codeUrl", s.url() + "/qr/" + code.getString("id") + ".png");
            JSONObject doctorDetail = new JSONObject();
            doctorDetail.put("doctorId", d.getString("userId"));
            doctorDetail.put("name", d.getString("name"));
            vo.put("doctorDetail", doctorDetail);
            if (union != null) {
                JSONObject unionDetail = new JSONObject();
                unionDetail.put("unionId", union.getString("unionId"));
                unionDetail.put("name", union.getString("name"));
                vo.put("unionDetail", unionDetail);
            }
            return vo;
        });
        s.on("medicalrecord/patientRecord/groupPatientRecordList", r -> {
            JSONObject d = myDoctor(s, r);
            boolean pending = "1".equals(r.require("type"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.db.getJSONArray("groupPatientRecords")) {
                JSONObject rec = (JSONObject) o;
                if (d.getString("userId").equals(rec.getString("doctorId")) && (rec.getIntValue("status") == 0) == pending) {
                    JSONObject row = (JSONObject) rec.clone();
                    row.put("doctorName", d.getString("name"));
                    JSONObject union = s.find("doctorUnions", "unionId", rec.getString("unionId"));
                    row.put("unionName", union == null ? null : union.getString("name"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(pending ? "createTime" : "updateTime")).reversed());
            return rows;
        });
        http.createContext("/qr/", ex -> {
            String id = ex.getRequestURI().getPath().replaceAll("^/qr/|\\.png$", "");
            JSONObject code;
            synchronized (s.db) {
                code = s.find("qrCodes", "id", id);
            }
            if (code == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] png = qrPng(s.url() + "/scan?code=" + id);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
        });
    }

    /** A doctor as the contact list has it. */
    private static JSONObject contact(JSONObject d) {
        JSONObject c = new JSONObject();
        for (String key : new String[]{"userId", "name", "title", "hospital", "departments", "telephone", "skill", "headPicFileName"}) {
            c.put(key, d.getString(key));
        }
        return c;
    }

    private static JSONObject doctor(StubServer s, String doctorId) throws StubServer.Refused {
        return s.get("doctors", "userId", doctorId, "医生不存在");
    }

    /** The request's doctor ("doctorId"), who must be one the assistant works for. */
    private static JSONObject myDoctor(StubServer s, StubServer.Request r) throws StubServer.Refused {
        String assistantId = s.user(r).getString("userId");
        JSONObject d = doctor(s, r.require("doctorId"));
        for (Object o : s.db.getJSONArray("doctorAssistants")) {
            JSONObject rel = (JSONObject) o;
            if (assistantId.equals(rel.getString("assistantId")) && d.getString("userId").equals(rel.getString("doctorId"))) {
                return d;
            }
        }
        throw new StubServer.Refused("您不是该医生的助理");
    }

    /** Rows of the table (none when it is missing) of the doctor whose key has the value. */
    private static int count(StubServer s, String table, JSONObject doctor, String key, int value) {
        JSONArray rows = s.db.getJSONArray(table);
        int n = 0;
        for (Object o : rows == null ? new JSONArray() : rows) {
            JSONObject row = (JSONObject) o;
            n += doctor.getString("userId").equals(row.getString("doctorId")) && row.getIntValue(key) == value ? 1 : 0;
        }
        return n;
    }

    private static byte[] qrPng(String content) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }
}
