/*
 * Callback that receives a notification's extra data as a fastjson JSONObject.
 */
package com.zalnotra.android.launcher.listener;

import com.alibaba.fastjson.JSONObject;

public interface NotificationContentListener {
    void onGetContent(JSONObject notificationExtraData);
}
