/*
 * Keeps the search session ids for one host. generateSessionId makes a new id from the device
 * utdid and the current time, stores it as current and appends it to a history that
 * getSessionIdSequence joins with '@'. A fixed id is taken once at construction, and instances
 * come only from create.
 */
package com.zalnotra.android.search.base;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.Logger;
import com.zalnotra.android.search.searchframework.ApplicationHolder;
import com.zalnotra.aios.base.utils.ParamsEncoder;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;

public final class SessionIdManager {
    /**
     * Every generated id, in order; nothing in this class removes entries, so the sequence grows
     * with each generateSessionId call.
     */
    private final ArrayList sessionIds = new ArrayList();
    private String host;
    private final String fixedId = ParamsEncoder.defaultId();
    private String sessionId;

    private SessionIdManager() {
    }

    public static SessionIdManager create(String host) {
        SessionIdManager manager = new SessionIdManager();
        manager.host = host;
        return manager;
    }

    public final String generateSessionId() {
        // The raw string is "android_", the utdid, "_" and the current milliseconds; whatever
        // c_2.a returns for it becomes the id.
        String newSessionId = com.taobao.orange.util.c_2.a(com.ali.ha.fulltrace.a_2.a("android_")
                .append(UTDevice.getUtdid(ApplicationHolder.getApplication()))
                .append("_")
                .append(System.currentTimeMillis())
                .toString());
        this.sessionId = newSessionId;
        this.sessionIds.add(newSessionId);
        Logger.i("SessionIdManager",
                com.ali.ha.fulltrace.a_2.a("generateSessionId: mSessionId=").append(this.sessionId).append(", this=").append(this).toString());
        return this.sessionId;
    }

    /** The current session id (the last generated), null before the first. */
    public final String getSessionId() {
        return this.sessionId;
    }

    @NonNull
    public final String getFixedId() {
        return this.fixedId;
    }

    // Joins all generated session ids, separated by '@'
    public final String getSessionIdSequence() {
        if (this.sessionIds.isEmpty()) {
            Logger.i("SessionIdManager", "getSessionIdSequence: no session ID, this=" + this);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : (ArrayList<String>) this.sessionIds) {
            sb.append(id);
            sb.append("@");
        }
        // Drops the trailing '@' left by the loop: for ids "x" and "y" the builder holds "x@y@"
        // and becomes "x@y". The empty-list return above keeps this from running on an empty
        // builder.
        sb.setLength(sb.length() - 1);
        String sequence = sb.toString();
        Logger.i("SessionIdManager", "getSessionIdSequence: sessionIdSequence=" + sequence + ", this=" + this);
        return sequence;
    }

    @Override
    public final String toString() {
        return android.taobao.windvane.cache.a_2.d(com.ali.ha.fulltrace.a_2.a("SessionIdManager{host="), this.host, "}");
    }
}
