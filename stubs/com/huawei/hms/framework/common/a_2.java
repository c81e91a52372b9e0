// Stand-in for an obfuscated notification helper (com.huawei.hms.framework.common.a_2): a(channel) is the
// channel's sound.
package com.huawei.hms.framework.common;

import android.app.NotificationChannel;
import android.net.Uri;
import android.os.Build;

public class a_2 {
    public static Uri a(NotificationChannel channel) {
        if (channel == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return channel.getSound();
    }
}
