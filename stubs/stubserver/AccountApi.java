/*
 * Stub server (see StubServer): the assistant's own account. Profile edits (name, avatar), the
 * ring settings, the signed SMS and voice codes that guard account cancellation (sign = MD5 of the
 * server's sign key and the phone), and the cancellation itself, which takes the account's push
 * devices with it.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Registers the assistant's account handlers on the StubServer; each handler reads the signed-in
 * user through s.user and edits the shared db in place. sendCode keeps a random 4-digit code under
 * a new UUID in the db's "sms" map and prints it to standard output. verifyCode accepts only a
 * matching id, phone and code, then deletes the entry, so each code works once. writtenOff removes
 * the user, every token that maps to its userId, and its push devices.
 */
public class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("assistant/assistant/updateAssistant", r -> {
            JSONObject user = s.user(r);
            if (r.params.containsKey("name")) {
                if (r.param("name").trim().isEmpty()) {
                    throw new StubServer.Refused("姓名不能为空");
                }
                user.put("name", r.param("name"));
            }
            if (r.params.containsKey("image")) {
                user.put("image", r.param("image"));
            }
            return true;
        });
        s.on("assistant/config/getRingConfig", r -> {
            JSONObject config = s.find("ringConfigs", "userId", s.user(r).getString("userId"));
            JSONObject answer = new JSONObject();
            answer.put("newMsgRemind", config == null || config.getBooleanValue("newMsgRemind"));
            answer.put("ringSound", config == null ? "sound_bell01.mp3" : config.getString("ringSound"));
            return answer;
        });
        s.on("assistant/config/setRingConfig", r -> {
            String userId = s.user(r).getString("userId");
            JSONObject config = s.find("ringConfigs", "userId", userId);
            if (config == null) {
                config = new JSONObject();
                config.put("userId", userId);
                s.db.getJSONArray("ringConfigs").add(config);
            }
            config.put("ringSound", r.require("ringSound"));
            config.put("newMsgRemind", Boolean.parseBoolean(r.require("newMsgRemind")));
            return true;
        });
        s.on("health/user/nologin/sendSMSCodeV2", r -> sendCode(s, r, "sms"));
        s.on("health/user/nologin/sendVoiceCodeV2", r -> sendCode(s, r, "voice"));
        s.on("health/user/verifyCode", r -> {
            JSONObject sms = s.db.getJSONObject("sms").getJSONObject(String.valueOf(r.param("smsid")));
            if (sms == null || !sms.getString("phone").equals(r.require("phone")) || !sms.getString("code").equals(r.param("ranCode"))) {
                throw new StubServer.Refused("验证码错误");
            }
            s.db.getJSONObject("sms").remove(r.param("smsid"));
            return true;
        });
        s.on("assistant/login/writtenOff", r -> {
            JSONObject user = s.user(r);
            if (!user.getString("telephone").equals(r.require("phone"))) {
                throw new StubServer.Refused("只能注销本人账号");
            }
            s.db.getJSONArray("assistants").remove(user);
            s.db.getJSONObject("tokens").values().removeIf(user.getString("userId")::equals);
            s.db.getJSONArray("pushDevices").removeIf(d -> user.getString("userId").equals(((JSONObject) d).getString("userId")));
            return true;
        });
    }

    /** A 4-digit code for the phone, when the request is signed with the server's key. */
    private static Object sendCode(StubServer s, StubServer.Request r, String channel) throws StubServer.Refused {
        String phone = r.require("phone");
        if (!md5(s.db.getString("signKey") + phone).equalsIgnoreCase(r.param("sign"))) {
            throw new StubServer.Refused("签名错误");
        }
        String id = UUID.randomUUID().toString();
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        sms.put("code", code);
        s.db.getJSONObject("sms").put(id, sms);
        System.out.println("[stub " + channel + "] " + phone + ": " + code);
        JSONObject data = new JSONObject();
        data.put("smsid", id);
        return data;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
