package com.zalnotra.msg.ui.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MessageUTTrackProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the exposure records of the message cards shown in a chat (MessageView adds one per
 * card that came from another app) and sends them in one go when the chat is left
 * (commitPending), through the message kit's UT track provider. A card is recorded once per chat.
 */
public final class UTTrackManager {

    /** Event name the pending card exposures are sent under. */
    static final String EVENT_CARD_EXPOSE = "message_card_expose";

    private static final UTTrackManager INSTANCE = new UTTrackManager();

    /**
     * Keyed by message id, and iterated in insertion order, which is the order records are sent.
     * Guarded by this.
     */
    private final LinkedHashMap<String, TrackItem> pending = new LinkedHashMap<>();

    private UTTrackManager() {
    }

    public static UTTrackManager getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance. */
    public static UTTrackManager b() {
        return INSTANCE;
    }

    /** Queues a record; a later record of the same message replaces the earlier one. */
    public synchronized void c(TrackItem item) {
        if (item == null) {
            return;
        }
        // A record without a messageId gets a key from the current count. For example, "item-3"
        // when three records are queued.
        String key = item.args.get("messageId");
        if (key == null) {
            key = "item-" + pending.size();
        }
        pending.put(key, item);
    }

    /** Sends every queued record and empties the queue. */
    public void commitPending() {
        List<TrackItem> items;
        synchronized (this) {
            // Copied and cleared under the lock and sent outside it, so a slow provider does not
            // block callers of c.
            items = new ArrayList<>(pending.values());
            pending.clear();
        }
        MessageUTTrackProvider provider = ConfigManager.getInstance().getMessageUTTrackProvider();
        // Without a provider the drained records are lost, not queued again.
        if (provider == null) {
            return;
        }
        for (TrackItem item : items) {
            // Each send gets its own copy of the record's args.
            provider.trackWithParams(EVENT_CARD_EXPOSE, new HashMap<>(item.args));
        }
    }

    /** Drops the queued records without sending them. */
    public synchronized void reset() {
        pending.clear();
    }

    /** One exposure record: its parameters as strings. */
    public static final class TrackItem {
        final Map<String, String> args;

        public TrackItem(Map<String, String> args) {
            // Copied here, so later changes to the caller's map do not reach the record.
            this.args = args != null ? new HashMap<>(args) : new HashMap<String, String>();
        }

        public Map<String, String> getArgs() {
            return args;
        }
    }
}
