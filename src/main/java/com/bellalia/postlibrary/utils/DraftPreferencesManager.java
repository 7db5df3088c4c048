/*
 * Stores post drafts and small settings in named SharedPreferences files through one lazily
 * created instance. switchSP must run before any put, get or clearAll, because those use the
 * preferences field it sets. Each switch redirects every later call made by any holder of the
 * instance. The static key builders produce per-user, per-target draft keys. The typed put
 * overloads write one value and commit it synchronously, while the generic put and get store a
 * whole object as JSON under its class's simple name.
 */
package com.bellalia.postlibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bellalia.common.json.JsonMananger;

@SuppressLint({"SdCardPath", "DefaultLocale"})
public class DraftPreferencesManager {
    private final String tag = DraftPreferencesManager.class.getSimpleName();
    private Context mContext;

    // Keys used by the theme and language accessors, stored in whichever file switchSP last
    // selected.
    public static final String THEME = "Theme";
    public static final String LANG = "Lang";

    private static DraftPreferencesManager instance;

    private SharedPreferences preferences;

    // Prefix for every preferences file; for example, switchSP("abc") opens "DRAFT_DATA_abc".
    private static String shareName = "DRAFT_DATA";

    private String DATA_URL = "/data/data/";
    private String SHARED_PREFS = "/shared_prefs";

    private DraftPreferencesManager(Context context) {
        // Keeping the application context stops the long-lived instance from holding on to an
        // Activity.
        this.mContext = context.getApplicationContext();
    }

    // Opens or reuses the private file named shareName + "_" + name and returns this, so calls can
    // chain, as in switchSP(id).get(key). The field is shared, so a switch made on one screen
    // changes the file that another screen then writes to.
    public DraftPreferencesManager switchSP(String name) {
        this.preferences = mContext.getSharedPreferences(shareName + "_" + name, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * 抽象出帖子草稿箱的key值
     *
     * @param userType   用户类型
     * @param memberId   发帖人id
     * @param toMemberId 接受人id or 群组id
     */
    public static String assembTopicDraftKey(int userType, String memberId, String toMemberId) {
        // Builds draft_<userType>_<memberId>_<toMemberId>, using an empty string for a null or
        // empty id. For example, (1, "m7", null) gives "draft_1_m7_".
        StringBuilder key = new StringBuilder();

        key.append("draft_").append(userType);
        key.append("_");
        key.append(TextUtils.isEmpty(memberId) ? "" : memberId);

        key.append("_");
        key.append(TextUtils.isEmpty(toMemberId) ? "" : toMemberId);
        return key.toString();
    }

    public static String assembUnionTopicDraftKey(int unionType, String memberId, String toMemberId) {
        // Uses the same layout with a draft_union prefix, so these keys never match ones from
        // assembTopicDraftKey, whose second part is always an integer. For example, (2, "m7",
        // "g9") gives "draft_union_2_m7_g9".
        StringBuilder key = new StringBuilder();

        key.append("draft_union").append("_").append(unionType);
        key.append("_");
        key.append(TextUtils.isEmpty(memberId) ? "" : memberId);

        key.append("_");
        key.append(TextUtils.isEmpty(toMemberId) ? "" : toMemberId);
        return key.toString();
    }

    // Only the first call's context is used and later context arguments are ignored. The new
    // instance has no preferences file until switchSP runs.
    public static DraftPreferencesManager getInstance(Context context) {
        if (instance == null)
            synchronized (DraftPreferencesManager.class) {
                if (instance == null)
                    instance = new DraftPreferencesManager(context);
            }
        return instance;
    }

    public void put(String key, boolean value) {
        // Each typed put opens an editor, writes one key and commits synchronously on the calling
        // thread, so the call waits for the disk write.
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public void put(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    public void put(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public void put(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public void put(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putLong(key, value);
            editor.commit();
        }
    }

    // Serializes data with JsonMananger and stores it under its class's simple name, so one file
    // holds one object per simple name. Classes with the same simple name in different packages
    // share that slot. Any exception, including one from null data, is caught and only printed.
    public <T> void put(T data) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            String jsonStr = JsonMananger.beanToJson(data);
            editor.putString(data.getClass().getSimpleName(), jsonStr);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A missing key yields an empty string rather than null.
    public String get(String key) {
        return preferences.getString(key, "");
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public float get(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @SuppressWarnings("unchecked")
    public <T> Object get(Class<T> cls) {
        Object object = null;
        try {
            String jsonStr = preferences.getString(cls.getSimpleName(), "");
            if (!TextUtils.isEmpty(jsonStr)) {
                object = JsonMananger.jsonToBean(jsonStr, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    // Goes through the static instance rather than this; once getInstance has run, they are the
    // same object.
    public int getTheme(int defValue) {
        return instance.get(THEME, defValue);
    }

    public void setTheme(int value) {
        instance.put(THEME, value);
    }

    public String getLanguage(String defValue) {
        return instance.get(LANG, defValue);
    }

    public void setLang(String value) {
        instance.put(LANG, value);
    }

    public void clearAll() {
        // Empties only the file currently selected by switchSP, committing synchronously.
        preferences.edit().clear().commit();
    }

}
