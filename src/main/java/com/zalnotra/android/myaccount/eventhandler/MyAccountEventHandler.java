/*
 * Turns a template event into either the system notification settings screen or navigation to a
 * link. b reads the action from the first argument. For notificationSetting it stores in the
 * shared static flag whether the settings screen was started, and openNotificationSettings picks
 * the settings intent by Android version. Any other action navigates only when its link contains
 * ://.
 */
package com.zalnotra.android.myaccount.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Template events of the my-account page (settings, preference and notification cards).
 * Arguments: [0] the action, [1] its link. Action "notificationSetting" opens the system
 * notification settings of the app and records that it was opened (the account page saves the
 * notification authorisation when the user comes back with notifications on); any other action
 * opens the link ([1], or [0] itself when it is a link). The action name is guessed.
 */
public final class MyAccountEventHandler extends com.taobao.android.dinamicx.b_2 {

    /** Set when the notification settings were opened from the page; cleared once saved. */
    public static boolean notificationSettingsOpened = false;

    @Override
    public final void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        // Without arguments or a runtime context the event does nothing.
        if (args == null || args.length == 0 || runtimeContext == null) {
            return;
        }
        Context context = runtimeContext.getContext();
        // A null first argument becomes the text null, which matches no action and holds no ://,
        // so nothing happens.
        String action = String.valueOf(args[0]);
        if (TextUtils.equals("notificationSetting", action)) {
            // The flag is overwritten each time, and is true only when the screen really started.
            notificationSettingsOpened = openNotificationSettings(context);
            return;
        }
        // For example, args of an action plus a link navigate to the link, while a single argument
        // that is itself a link navigates to that argument.
        String url = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : action;
        if (context != null && !TextUtils.isEmpty(url) && url.contains("://")) {
            Dragon.fromUrl(context, url).start();
        }
    }

    private static boolean openNotificationSettings(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent;
        // From API 26 the app's own notification settings screen is opened; earlier versions get
        // the app details screen, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure to start the screen, such as no activity handling the intent, is reported as
        // false.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
