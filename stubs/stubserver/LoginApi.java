/*
 * Stub server (see StubServer): SMS codes and login. A code is made per request, kept with its
 * smsId and phone, and printed on the console as an SMS gateway would send it.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

public class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("assistant/sms/nologin/sendSMSCode", r -> {
            String phone = r.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Refused("手机号格式不正确");
            }
            String id = UUID.randomUUID().toString();
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JSONObject sms = new JSONObject();
            sms.put("phone", phone);
            sms.put("code", code);
            s.db.getJSONObject("sms").put(id, sms);
            System.out.println("[stub sms] " + phone + " " + r.param("content") + ": " + code);
            JSONObject data = new JSONObject();
            data.put("id", id);
            return data;
        });
        s.on("assistant/login/nologin/login", r -> {
            String phone = r.require("phone");
            JSONObject sms = s.db.getJSONObject("sms").getJSONObject(r.param("smsId"));
            if (sms == null || !phone.equals(sms.getString("phone")) || !sms.getString("code").equals(r.param("code"))) {
                throw new StubServer.Refused("验证码错误");
            }
            JSONObject user = s.get("assistants", "telephone", phone, "该手机号不是医生助理");
            s.db.getJSONObject("sms").remove(r.param("smsId"));
            String token = UUID.randomUUID().toString();
            s.db.getJSONObject("tokens").put(token, user.getString("userId"));
            JSONObject answer = (JSONObject) user.clone();
            answer.put("token", token);
            return answer;
        });
    }

    /** The last code sent to the phone (what its owner reads on the handset). */
    public static String lastCode(StubServer s, String phone) {
        String code = null;
        for (Object o : s.db.getJSONObject("sms").values()) {
            JSONObject sms = (JSONObject) o;
            if (phone.equals(sms.getString("phone"))) {
                code = sms.getString("code");
            }
        }
        return code;
    }
}
