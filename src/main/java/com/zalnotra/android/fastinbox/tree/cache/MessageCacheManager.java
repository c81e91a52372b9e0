package com.zalnotra.android.fastinbox.tree.cache;

import android.text.TextUtils;

import com.zalnotra.android.fastinbox.tree.node.SessionVO;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** The message sessions (header tabs) last loaded, by node id, for pages opened later. */
public final class MessageCacheManager {

    /**
     * Entries are replaced per node id but never removed, so the map keeps the last session seen
     * for every node.
     */
    private static final ConcurrentHashMap<String, SessionVO> SESSIONS = new ConcurrentHashMap<>();

    private MessageCacheManager() {
    }

    public static void putSessions(List<SessionVO> sessions) {
        if (sessions == null) {
            return;
        }
        for (SessionVO session : sessions) {
            // ConcurrentHashMap rejects null keys, so sessions without a node id are skipped; a
            // later session with the same id overwrites the earlier.
            if (session != null && !TextUtils.isEmpty(session.getNodeId())) {
                SESSIONS.put(session.getNodeId(), session);
            }
        }
    }

    /** The cached session of the node, or null. */
    public static SessionVO getSessionByNodeId(String nodeId) {
        // The empty check comes first because ConcurrentHashMap.get throws on a null key.
        return TextUtils.isEmpty(nodeId) ? null : SESSIONS.get(nodeId);
    }
}
