package com.bellalia.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.bean.EnvChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Scanner;

/**
 * The server environments (title, url, websocket), read from the settings file assets/app_config.json.
 * The chosen one is kept in SharedPreferences. The system property "app.server" (scheme://host:port),
 * when set, points every environment at that server (the tests' and the start's stub server).
 */
public class AppConfig {
    private static final String CONFIG_FILE = "app_config.json";
    private static final String SP_NAME = "app_config";
    private static final String KEY_ENVI = "envi";

    /** Index of the production environment in the settings file. */
    public static final int proEnvi = 0;
    public static final int proEnviIp = proEnvi;

    public static class Envi {
        public String title;
        public String url;
        public String websocket;
    }

    private static List<Envi> envis;

    private static synchronized List<Envi> envis() {
        if (envis == null) {
            try (InputStream in = BellaLiaApplication.getUniqueInstance().getAssets().open(CONFIG_FILE)) {
                String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                envis = JSON.parseArray(JSON.parseObject(text).getString("environments"), Envi.class);
            } catch (Exception e) {
                throw new IllegalStateException("no " + CONFIG_FILE, e);
            }
        }
        return envis;
    }

    private static Envi envi(int index) {
        Envi e = envis().get(index);
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return e;
        }
        Envi p = new Envi();
        p.title = e.title;
        p.url = server + URI.create(e.url).getRawPath();
        p.websocket = "ws://" + URI.create(server).getRawAuthority() + URI.create(e.websocket).getRawPath();
        return p;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static int curIndex() {
        return sp(BellaLiaApplication.getUniqueInstance()).getInt(KEY_ENVI, proEnvi);
    }

    /** The url of the chosen environment, or of environment defIndex when none was chosen. */
    public static String getEnvi(Context context, int defIndex) {
        return envi(sp(context).getInt(KEY_ENVI, defIndex)).url;
    }

    public static Envi getCurIp() {
        return envi(curIndex());
    }

    public static String getWebSocket() {
        return getCurIp().websocket;
    }

    public static boolean isProEnv() {
        return curIndex() == proEnvi;
    }

    public static String[] getAppConfigTitle() {
        String[] titles = new String[envis().size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = envis().get(i).title;
        }
        return titles;
    }

    public static void changeEnvi(int index, Context context) {
        sp(context).edit().putInt(KEY_ENVI, index).commit();
        Cts.API_COMMON_BASE_URL = Cts.baseUrl();
        EventBus.getDefault().post(new EnvChangeEvent());
    }
}
