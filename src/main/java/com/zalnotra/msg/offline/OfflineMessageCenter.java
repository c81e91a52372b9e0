/*
 * A lazily built singleton: the holder class is initialised on the first getInstance call, which
 * the JVM does once. NotificationSummary renders a "title:..., priority:..." string from
 * AgooPushMessage's safe getters.
 */
package com.zalnotra.msg.offline;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.a_2;
import com.zalnotra.msg.notification.model.AgooPushMessage;

import java.util.ArrayList;

public final class OfflineMessageCenter {
    private static final class Holder {
        private static final OfflineMessageCenter INSTANCE = new OfflineMessageCenter();
    }

    private OfflineMessageCenter() {
        new PriorityOrdering();
        new ArrayList<>();
    }

    public static OfflineMessageCenter getInstance() {
        return Holder.INSTANCE;
    }

    static final class NotificationSummary {
        @Override
        @NonNull
        public final String toString() {
            // An empty title is used when safeGetBody gives null.
            return a_2.a("title:")
                    .append(AgooPushMessage.safeGetBody(null) == null ? "" : AgooPushMessage.safeGetBody(null).getTitle())
                    .append(", priority:")
                    .append(AgooPushMessage.safeGetPriority(null)).toString();
        }
    }
}
