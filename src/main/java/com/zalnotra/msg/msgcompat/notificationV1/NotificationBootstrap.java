/*
 * Loading the class and running its constructor only create objects that are never kept, and the
 * constructor also touches the shared adapter holder.
 */
package com.zalnotra.msg.msgcompat.notificationV1;

import com.zalnotra.android.adapter.AdapterHolder;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;

public final class NotificationBootstrap {
    static {
        new ArrayList<>();
        new SessionModel();
    }

    public NotificationBootstrap() {
        new ArrayList<>();
        // Fails fast when the adapter instance is missing
        AdapterHolder.getInstance().getClass();
    }
}
