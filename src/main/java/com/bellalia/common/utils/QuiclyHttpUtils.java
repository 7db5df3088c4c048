package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.DCommonSdk;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.EmptyResult;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.https.HttpTaskManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A quick request to the app's server: createMap().post().put(k, v).request(url, Class, callback).
 * The url is a path on the current environment's server or a whole url. The answer (an envelope
 * class, e.g. a BaseResponse) reaches the callback on the main thread: success is resultCode 1; an
 * answer that never came is a bean with resultCode "-1" and the reason as resultMsg.
 * <p>
 * Backup cache (GET only; on unless turned off): the last good answer to the same request is kept
 * and handed out when the server can't be reached.
 */
public class QuiclyHttpUtils {
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String method = "GET";
    private String json;
    private boolean backupCache = true;

    public interface Callback<T> {
        void call(boolean success, T data, String msg);
    }

    public static QuiclyHttpUtils createMap() {
        return new QuiclyHttpUtils();
    }

    public static QuiclyHttpUtils createMap(Map<String, ?> map) {
        QuiclyHttpUtils q = new QuiclyHttpUtils();
        q.params.putAll(map);
        return q;
    }

    /** Shows the answer's message, or a network hint when there is none. */
    public static void toast(Context context, BaseResponse response) {
        String msg = response == null ? null : response.getResultMsg();
        ToastUtil.showToast(context, TextUtils.isEmpty(msg) ? "网络异常，请稍后重试" : msg);
    }

    public QuiclyHttpUtils get() {
        method = "GET";
        return this;
    }

    /** A form post. */
    public QuiclyHttpUtils post() {
        method = "POST";
        return this;
    }

    public QuiclyHttpUtils put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Posts the params as one JSON object. */
    public QuiclyHttpUtils toRequestJson() {
        method = "JSON";
        return this;
    }

    /** Posts body as JSON: a JSON text, or a bean turned into one. */
    public QuiclyHttpUtils setRequestJson(Object body) {
        method = "POST";
        json = body instanceof String ? (String) body : JSON.toJSONString(body);
        return this;
    }

    public QuiclyHttpUtils setBackupCache(boolean backupCache) {
        this.backupCache = backupCache;
        return this;
    }

    /** A kept answer is never handed out before the server's; the flag changes nothing. */
    public QuiclyHttpUtils setBackupCacheFirst(boolean backupCacheFirst) {
        return this;
    }

    public <T> void request(String url, final Class<T> cls, final Callback<T> callback) {
        RequestBean.Builder builder = RequestBean.builder().setMethod(method).setUrl(url);
        for (Map.Entry<String, Object> p : params.entrySet()) {
            builder.putParam(p.getKey(), p.getValue());
        }
        if (json != null) {
            builder.setBody(json);
        }
        final RequestBean request = builder.build();
        final File cache = cacheFile(url);
        final boolean keep = backupCache && "GET".equals(method);
        HttpTaskManager.getInstance().execute(() -> DcNet.execute(request), (text, error, cancelled) -> {
            if (cancelled) {
                return;
            }
            if (text == null && keep && cache.isFile()) {
                try {
                    text = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    Logger.e("QuiclyHttpUtils", "cache " + e);
                }
            }
            if (text == null) {
                fail(cls, callback, "网络异常，请稍后重试");
                return;
            }
            try {
                if (deliver(text, cls, callback) && keep) {
                    Files.write(cache.toPath(), text.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                Logger.e("QuiclyHttpUtils", url + " " + e);
                fail(cls, callback, "数据异常，请稍后重试");
            }
        });
    }

    /** Parses the answer and hands it out; true when it was a success. */
    private static <T> boolean deliver(String text, Class<T> cls, Callback<T> callback) throws Exception {
        EmptyResult envelope = JSON.parseObject(text, EmptyResult.class);
        T data = JSON.parseObject(text, cls);
        boolean success = envelope != null && envelope.resultCode == 1;
        if (!success) {
            DCommonSdk.onResult(envelope);
        }
        callback.call(success, data, envelope == null ? null : envelope.resultMsg);
        return success;
    }

    /** An answer that never came: a bean with resultCode "-1" and the reason, or null. */
    private static <T> void fail(Class<T> cls, Callback<T> callback, String reason) {
        T data = null;
        try {
            data = cls.newInstance();
            if (data instanceof BaseResponse) {
                ((BaseResponse) data).resultCode = "-1";
                ((BaseResponse) data).resultMsg = reason;
            }
        } catch (Exception ignored) {
            // no public no-arg constructor: the callback gets null
        }
        callback.call(false, data, reason);
    }

    /** Where the last good answer to this request (for this user) is kept. */
    private File cacheFile(String url) {
        File dir = new File(BellaLiaApplication.getUniqueInstance().getCacheDir(), "quicly_http");
        dir.mkdirs();
        String key = DcUserDB.getUserId() + " " + method + " " + url + " " + params + " " + json;
        return new File(dir, Md5Util.toMD5(key));
    }
}
