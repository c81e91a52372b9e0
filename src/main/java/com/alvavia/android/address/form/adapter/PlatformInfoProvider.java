package com.alvavia.android.address.form.adapter;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.google.firebase.platforminfo.g_2;

/**
 * Supplies the platform-info value for g_2 and routes log calls to AppLogger.
 */
public final class PlatformInfoProvider implements g_2.a_2 {
    /**
     * The prefix and value are joined with no separator to form the message.
     */
    public static void logMessage(String prefix, String value, String tag) {
        AppLogger.log(tag, prefix+value);
    }

    @Override
    public String a(Context context) {
        // The app's minimum SDK version, as Firebase's own min-SDK extractor reports it (its
        // FirebaseCommonRegistrar lambda is private in the served library).
        android.content.pm.ApplicationInfo info = context.getApplicationInfo();
        return info != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? String.valueOf(info.minSdkVersion) : "";
    }
}
