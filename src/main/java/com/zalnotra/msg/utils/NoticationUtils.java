package com.zalnotra.msg.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.ut.mini.UTAnalytics;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.permission.PermissionGuide;

import java.util.List;

/**
 * Notification state of the message module: whether the system lets the app notify, the user's
 * message switches (kept from the last message-settings answer), the permission popup's frequency
 * and the tracking property that carries the notification state.
 */
public final class NoticationUtils {

    private static final String SP_NAME = "laz_msg_notification_switch";
    private static final String KEY_SWITCH_PREFIX = "switch_";
    private static final String KEY_POPUP_PREFIX = "popup_shown_";
    /** The permission popup of one style is shown at most once a day on a page. */
    private static final long POPUP_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private NoticationUtils() {
    }

    /**
     * Null before the application is set; callers then answer with their defaults.
     */
    private static SharedPreferences sp() {
        Context context = LazGlobal.application;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Falls back to the application; with neither, notifications count as off.
        Context c = context != null ? context : LazGlobal.application;
        if (c == null) {
            return false;
        }
        try {
            return NotificationManagerCompat.from(c).areNotificationsEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the system's notification settings of this app. */
    public static void openNotificationSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        // API 26 and up open the app's notification page; older versions show the app details
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // No settings screen on this device.
        }
    }

    /** Whether the user's message switch of this type is on; a switch never answered counts as on. */
    public static boolean isSwitchOn(String switchType) {
        SharedPreferences sp = sp();
        if (sp == null || TextUtils.isEmpty(switchType)) {
            // No prefs or no type counts as on.
            return true;
        }
        return sp.getBoolean(KEY_SWITCH_PREFIX + switchType, true);
    }

    /** Keeps the switches of a message-settings answer. */
    public static void saveSwitchSettings(List<MessageSettingDO> settings) {
        SharedPreferences sp = sp();
        if (sp == null || settings == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (MessageSettingDO setting : settings) {
            if (setting == null || TextUtils.isEmpty(setting.switchType)) {
                continue;
            }
            // An invalid status drops the stored value, so isSwitchOn goes back to its default of
            // on.
            if (setting.status == MessageSettingDO.STATUS_INVALID) {
                editor.remove(KEY_SWITCH_PREFIX + setting.switchType);
            } else {
                editor.putBoolean(KEY_SWITCH_PREFIX + setting.switchType, setting.pushStatus);
            }
        }
        // Written in the background; the new values read back at once.
        editor.apply();
    }

    /** Keeps the switches of the settings list the settings page shows. */
    public static void updateNotificationSettings(List<?> settings) {
        if (settings == null) {
            return;
        }
        // Only MessageSettingDO elements are kept; anything else is skipped.
        java.util.ArrayList<MessageSettingDO> list = new java.util.ArrayList<>();
        for (Object o : settings) {
            if (o instanceof MessageSettingDO) {
                list.add((MessageSettingDO) o);
            }
        }
        saveSwitchSettings(list);
    }

    /**
     * Whether the permission popup of this style may show on this page now; when it may, the time
     * is recorded, so it shows at most once a day per style and page.
     */
    public static boolean canShowPopup(PermissionGuide.Style style, String pageName) {
        SharedPreferences sp = sp();
        if (sp == null || style == null) {
            return false;
        }
        // One key per style and page. A null page shares the key of the page "".
        String key = KEY_POPUP_PREFIX + style.name() + "_" + (pageName == null ? "" : pageName);
        long now = System.currentTimeMillis();
        long last = sp.getLong(key, 0L);
        // 0 means never shown. Shown 23 h ago, the difference is under 86,400,000, so the answer
        // is false. A clock set back gives a negative difference, which also counts as too soon.
        if (last > 0 && now - last < POPUP_INTERVAL_MS) {
            return false;
        }
        // Recorded by the check itself, so a caller that then does not show the popup still uses
        // up the day.
        sp.edit().putLong(key, now).apply();
        return true;
    }

    /** Sends the notification state (system permission and switches) with every tracking hit. */
    public static void setNotificationUTProperty() {
        boolean enabled = isNotificationEnabled(LazGlobal.application);
        StringBuilder sb = new StringBuilder();
        for (PermissionGuide.Style style : PermissionGuide.Style.values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Gives "name:1,name:0,..." in the order Style declares its values.
            sb.append(style.getSwitchName()).append(':').append(isSwitchOn(style.getSwitchName()) ? 1 : 0);
        }
        // Global properties go with every later hit until set again.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("notification_enabled", enabled ? "1" : "0");
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("notification_switches", sb.toString());
    }
}
