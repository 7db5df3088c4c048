package com.bellalia.imsdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.service.ImRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the IM server every few seconds, while the app is in front and a user is logged in, what
 * changed since the last answer (groups, unread counts, events). The server's change counter (seq)
 * is kept per user, so a restart only fetches what is new.
 */
public class ImPolling {
    private static final long INTERVAL = 3000;
    private static final ImPolling INSTANCE = new ImPolling();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };
    private boolean resumed;
    /** Answers of an older user or server are dropped. */
    private int generation;
    private boolean busy;

    /** The server's answer to a poll. */
    public static class Changes {
        public long seq;
        public List<ChatGroupPo> groups = new ArrayList<>();
        public List<EventPL> events = new ArrayList<>();
    }

    public static ImPolling getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        if (!resumed) {
            resumed = true;
            main.post(tick);
        }
    }

    public void onPause() {
        resumed = false;
        main.removeCallbacks(tick);
    }

    /** The user or the server changed: forget what is on the way and start over. */
    public void restart() {
        generation++;
        busy = false;
        main.removeCallbacks(tick);
        if (resumed) {
            main.post(tick);
        }
    }

    private void poll() {
        final ImSdk sdk = ImSdk.getInstance();
        if (busy || !resumed || TextUtils.isEmpty(sdk.userId) || sdk.server == null) {
            return;
        }
        busy = true;
        final int gen = generation;
        final String userId = sdk.userId;
        final long since = prefs().getLong(userId, 0);
        ImRequestManager.poll(since, new ImRequestManager.Result<Changes>() {
            @Override
            public void onResult(Changes changes, String error) {
                if (gen != generation) {
                    return;
                }
                busy = false;
                if (changes != null) {
                    ChatGroupDao dao = new ChatGroupDao();
                    for (ChatGroupPo po : changes.groups) {
                        dao.save(po);
                    }
                    // a counter below ours means the server started afresh: ask for everything next time
                    prefs().edit().putLong(userId, changes.seq < since ? 0 : changes.seq).apply();
                    for (EventPL e : changes.events) {
                        sdk.listener.onEvent(e);
                    }
                    sdk.listener.onGroupList(changes.groups);
                }
                if (resumed) {
                    main.postDelayed(tick, INTERVAL);
                }
            }
        });
    }

    private static SharedPreferences prefs() {
        return ImSdk.getInstance().app.getSharedPreferences("im_poll_seq", Context.MODE_PRIVATE);
    }
}
