package com.zalnotra.android.im;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the IM messages that arrived by push, so one message is shown only once: the push
 * paths record each message id, true once it has been handled (notified), false when it was only
 * handed on. Only the latest ids are kept.
 */
public final class ImMessageManager {

    private static final int MAX_SIZE = 200;

    private static final ImMessageManager INSTANCE = new ImMessageManager();

    /**
     * accessOrder false keeps insertion order: reads do not refresh an id, and putting an existing
     * id again does not move it.
     */
    private final Map<String, Boolean> states = new LinkedHashMap<String, Boolean>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            // At most 200 ids are kept. The 201st evicts the oldest, which then counts as never
            // seen.
            return size() > MAX_SIZE;
        }
    };

    private ImMessageManager() {
    }

    public static ImMessageManager getInstance() {
        return INSTANCE;
    }

    /** Records the message; processed tells whether it has been handled. */
    public synchronized void updateState(String messageId, boolean processed) {
        if (messageId == null || messageId.isEmpty()) {
            return;
        }
        // A later call overwrites the state, including setting it back to false.
        states.put(messageId, processed);
    }

    /** Whether the message arrived by push (handled or not). */
    public synchronized boolean contains(String messageId) {
        return messageId != null && states.containsKey(messageId);
    }

    /** Whether the message has already been handled. */
    public synchronized boolean isProcessed(String messageId) {
        Boolean processed = messageId == null ? null : states.get(messageId);
        // Null and unknown ids count as not processed.
        return processed != null && processed;
    }
}
