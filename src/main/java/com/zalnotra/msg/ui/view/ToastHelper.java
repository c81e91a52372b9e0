/*
 * Shows a custom content view either as a Snackbar over an Activity's content or as a Toast with
 * the same view, gravity and duration. While notificationsChecked is true show goes straight to
 * the Snackbar; when it is false, notification permission is checked first and the Snackbar is
 * used only if notifications are off. Finding no Activity or anchor view, or any exception while
 * building the Snackbar, falls through to the Toast.
 */
package com.zalnotra.msg.ui.view;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ToastHelper {
    private Context context;
    private View contentView;
    /**
     * Holds only Toast.LENGTH_SHORT or LENGTH_LONG once setDuration has run.
     */
    private int duration = Toast.LENGTH_LONG;
    private int gravity = Gravity.BOTTOM;
    private boolean notificationsChecked = true;
    private View anchorView;

    public final void show() {
        Activity activity = null;
        boolean useSnackbar = true;
        if (!this.notificationsChecked) {
            Context ctx = this.context;
            boolean notificationsEnabled = true;
            try {
                // From API 24 NotificationManager answers directly; earlier releases look up the
                // int checkOpNoThrow overload and the OP_POST_NOTIFICATION constant by reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    NotificationManager notificationManager = (NotificationManager) ctx.getSystemService("notification");
                    // A missing manager counts as disabled.
                    notificationsEnabled = notificationManager != null ? notificationManager.areNotificationsEnabled() : false;
                } else {
                    AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService("appops");
                    ApplicationInfo applicationInfo = ctx.getApplicationInfo();
                    String packageName = ctx.getApplicationContext().getPackageName();
                    int uid = applicationInfo.uid;
                    try {
                        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                        Class<Integer> intType = Integer.TYPE;
                        Method method = appOpsClass.getMethod("checkOpNoThrow", new Class[]{intType, intType, String.class});
                        Field declaredField = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                        int op = ((Integer) declaredField.get(Integer.class)).intValue();
                        Object[] args = new Object[3];
                        args[0] = Integer.valueOf(op);
                        args[1] = Integer.valueOf(uid);
                        args[2] = packageName;
                        Object result = method.invoke(appOpsManager, args);
                        // Any mode other than 0, MODE_ALLOWED, counts as disabled; reflection
                        // failures leave notifications counted as enabled, which picks the Toast.
                        if (((Integer) result).intValue() != 0) {
                            notificationsEnabled = false;
                        }
                    } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException | ClassNotFoundException ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            // Toasts may be hidden while notifications are disabled, so a Snackbar is used then
            useSnackbar = !notificationsEnabled;
        }
        if (useSnackbar) {
            Context current = this.context;
            // Only the context itself, or the base of one ContextWrapper layer, is checked for an
            // Activity.
            if (current instanceof Activity) {
                activity = (Activity) current;
            } else if (current instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) current;
                if (contextWrapper.getBaseContext() instanceof Activity) {
                    activity = (Activity) contextWrapper.getBaseContext();
                }
            }
            if (activity != null) {
                try {
                    // The anchor is looked up once and cached until clearAnchor.
                    if (this.anchorView == null) {
                        // The root content view of the activity.
                        this.anchorView = activity.findViewById(android.R.id.content);
                    }
                    View view = this.anchorView;
                    if (view != null) {
                        // A short toast maps to Snackbar LENGTH_SHORT, anything else to LENGTH_LONG.
                        Snackbar snackbar = Snackbar.make(view, "", this.duration == Toast.LENGTH_SHORT ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG);
                        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                        // Padding is removed and the layout stretched full width with this
                        // helper's gravity, so the added content view fills the bar edge to edge.
                        snackbarLayout.setPadding(0, 0, 0, 0);
                        ViewGroup.LayoutParams layoutParams = snackbarLayout.getLayoutParams();
                        if (layoutParams instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) layoutParams).gravity = this.gravity;
                            ((FrameLayout.LayoutParams) layoutParams).width = FrameLayout.LayoutParams.MATCH_PARENT;
                        }
                        // Transparent, so only the custom content view is visible.
                        snackbarLayout.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
                        snackbarLayout.addView(this.contentView);
                        snackbar.show();
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Fallback carrying the same view, gravity and duration as the Snackbar path.
        Toast toast = new Toast(this.context);
        toast.setGravity(this.gravity, 0, 0);
        toast.setDuration(this.duration);
        toast.setView(this.contentView);
        toast.show();
    }

    public ToastHelper(Context context) {
        this.context = context;
    }

    public final void setDuration(int duration) {
        // Example: 0 or -5 becomes LENGTH_SHORT, 1 or 3000 becomes LENGTH_LONG.
        this.duration = duration <= 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
    }

    public final void resetGravity() {
        this.gravity = Gravity.BOTTOM;
    }

    public final void clearAnchor() {
        this.anchorView = null;
    }

    public final void setContentView(View view) {
        this.contentView = view;
    }

    /**
     * With the flag true, show skips the notification check and tries the Snackbar first.
     */
    protected final void resetNotificationsChecked() {
        this.notificationsChecked = true;
    }
}
