/*
 * Stores a DcUser subclass as JSON in the private "dc_user" preferences, under the decimal string
 * of a numeric key. Reads always use USER_KEY and parse the JSON into the requested class. Writes
 * go through a UserHandle's Editor, which can store or delete a user under any key. After a store,
 * the Editor calls every registered UserListener with the stored user.
 */
package com.bellalia.dcuser.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.dcuser.interfaces.UserListener;
import com.bellalia.dcuser.model.bean.DcUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the logged-in user (as JSON, under a key) in SharedPreferences.
 */
public class DcUserDB {
    /** The key the app stores its one user under. */
    public static final long USER_KEY = 123456L;
    private static final String SP_NAME = "dc_user";
    /**
     * Copy-on-write lets commit loop over the listeners while other code adds listeners.
     */
    private static final List<UserListener> listeners = new CopyOnWriteArrayList<>();

    private static SharedPreferences sp() {
        return BellaLiaApplication.getUniqueInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * cls only fixes T for the caller; the method never reads it.
     */
    public static <T extends DcUser> UserHandle<T> getUserHandle(Class<T> cls) {
        return new UserHandle<>();
    }

    public static UserHandle<DcUser> getUserHandle() {
        return new UserHandle<>();
    }

    public static <T extends DcUser> T getUser(Class<T> cls) {
        // The long key becomes its decimal string, the same form the Editor writes under.
        String json = sp().getString(String.valueOf(USER_KEY), null);
        return json == null ? null : JSON.parseObject(json, cls);
    }

    public static DcUser.CommonUser getCommonUser() {
        DcUser user = getUser(DcUser.class);
        // With no stored user this returns an empty CommonUser, so getUserId and getUserName give
        // null rather than throwing.
        return user == null ? new DcUser.CommonUser() : user.commonUser;
    }

    public static String getUserId() {
        return getCommonUser().userId;
    }

    public static String getUserName() {
        return getCommonUser().name;
    }

    public static void addUserListener(UserListener listener) {
        listeners.add(listener);
    }

    public static class UserHandle<T extends DcUser> {
        public Editor<T> edit(long key) {
            return new Editor<>(key);
        }
    }

    public static class Editor<T extends DcUser> {
        private final long key;
        private T user;
        private boolean delete;

        Editor(long key) {
            this.key = key;
        }

        public Editor<T> resetUser(T user) {
            this.user = user;
            return this;
        }

        public Editor<T> delete() {
            delete = true;
            return this;
        }

        public boolean commit() {
            SharedPreferences.Editor editor = sp().edit();
            // When delete was called, it wins over a set user. With neither set, nothing is
            // written, but the commit still runs and its result is returned.
            if (delete) {
                editor.remove(String.valueOf(key));
            } else if (user != null) {
                editor.putString(String.valueOf(key), JSON.toJSONString(user));
            }
            boolean done = editor.commit();
            // Listeners are called whatever editor.commit returned, and only after a store. A
            // delete notifies no one.
            if (!delete && user != null) {
                for (UserListener l : listeners) {
                    l.onUserChange(user);
                }
            }
            return done;
        }
    }
}
