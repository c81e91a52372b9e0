package com.zalnotra.android.launcher.task;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.launcher.listener.NotificationContentListener;

/**
 * Passes each non-null, non-empty item to the notification service as a JSON string. Empty items
 * are dropped without a launch.
 */
class LiveActivityTask$1 implements NotificationContentListener {
    final LiveActivityTask owner;

    LiveActivityTask$1(LiveActivityTask task) {
        owner = task;
    }

    @Override
    public void onGetContent(JSONObject content) {
        MrvLogger.logDebug("LiveActivityTask", "notification content data get begin launch service");
        if (content != null && !content.isEmpty()) {
            String pushContent = content.toJSONString();
            owner.launcherNotificationService(pushContent);
        }

    }
}
