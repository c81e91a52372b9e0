/*
 * Decides whether the app may draw overlay windows and reports the answer as an analytics event;
 * callers get nothing back. checkOverlayPermission branches on the SDK level: app-ops through
 * reflection below API 23, Settings.canDrawOverlays up to API 25 with a second opinion from
 * content providers for one device brand, and canDrawOverlays or the app-op mode from API 26. The
 * provider lookup tries one provider, then falls back to another, and only a mode of 0 counts as
 * allowed.
 */
package com.zalnotra.android.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PermissionHelper {

    /** Once the home page is interactive: the permission checks of the home screen. */
    public static void checkPermissions(Activity context) {
        checkOverlayPermission(context);
    }

    /**
     * Runs the same overlay check; its only visible effect is the analytics event.
     */
    public static void onHomeInteractive(Activity context) {
        checkPermissions(context);
    }

    public static void checkOverlayPermission(Activity context) {
        int systemVer = Build.VERSION.SDK_INT;
        // Stays false when a branch cannot decide or throws, so any failure is reported as not
        // allowed.
        boolean mPermission = false;
        try {
            // Below API 23 the service name and MODE_ALLOWED come from static fields, where the
            // object passed to get is ignored, and checkOp is called with op code 24 for the
            // calling uid.
            if (systemVer < Build.VERSION_CODES.M) {
                Class<?> clz = Class.forName("android.content.Context");
                Field field = clz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);

                Object obj = field.get(clz);
                // A non-String field value leaves the result false.
                if (obj instanceof String) {
                    String serviceName = (String)obj;
                    obj = clz.getMethod("getSystemService", String.class).invoke(context, serviceName);

                    Class<?> cls = Class.forName("android.app.AppOpsManager");
                    Field field2 = cls.getDeclaredField("MODE_ALLOWED");
                    field2.setAccessible(true);

                    Method method = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    Object result = method.invoke(obj, 24, Binder.getCallingUid(),
                        context.getPackageName());
                    int property = field2.getInt(cls);
                    mPermission = (Integer)result == property;
                }
            } else {
                if (systemVer < Build.VERSION_CODES.O) {
                    mPermission = Settings.canDrawOverlays(context);
                    // The brand match is case-insensitive and by substring; a matching device
                    // keeps true only if the provider reports 0, so 1 (no row) or -1 (failed
                    // query) turns the answer false.
                    String brand = Build.BRAND;
                    // vivo 机型还需通过系统权限管理再次确认
                    if (mPermission && !TextUtils.isEmpty(brand) && brand.toLowerCase().contains("vivo")) {
                        mPermission = getIqooFloatWindowMode(context) == 0;
                    }
                } else {
                    // From API 26 either test is enough; a null manager leaves the result false.
                    AppOpsManager appOpsMgr = (AppOpsManager)context.getSystemService(
                        Context.APP_OPS_SERVICE);
                    if (appOpsMgr != null) {
                        int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window",
                            Process.myUid(), context.getPackageName());
                        mPermission = Settings.canDrawOverlays(context) || mode == AppOpsManager.MODE_ALLOWED;
                    }
                }
            }
        } catch (Throwable t) {
        }

        // Sent even after a failed check; isAllow is the text true or false, and tracker errors
        // are swallowed.
        try {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("laz_permission");
            builder.setEventPage("floatingwindow");
            builder.setProperty("isAllow", mPermission + "");
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable t) {

        }

    }

    /**
     * 查询 vivo 系统记录的悬浮窗权限模式，0 表示允许；查询失败返回 -1
     */
    public static int getIqooFloatWindowMode(Activity context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            Cursor cursor = null;
            int mode = -1;
            try {
                String packageName = context.getPackageName();
                String first = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp";
                Uri uri = Uri.parse(first);
                String selection = "pkgname = ?";
                String[] selectionArgs = new String[] {packageName};
                cursor = context.getContentResolver().query(uri, (String[])null, selection, selectionArgs, (String)null);
                // No provider at this URI: ask the second provider instead.
                if (cursor == null) {
                    return getVivoFloatWindowMode(context);
                } else {
                    cursor.getColumnNames();
                    // The first matching row gives the mode from the currentlmode column; no row
                    // also falls back to the second provider.
                    if (cursor.moveToFirst()) {
                        mode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                        cursor.close();
                    } else {
                        cursor.close();
                        mode = getVivoFloatWindowMode(context);
                    }

                    return mode;
                }
            } catch (Throwable throwable) {
                // Any failure closes a still-open cursor before the -1 result.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                return -1;
            }
        }
    }

    private static int getVivoFloatWindowMode(Activity context) {
        Cursor cursor = null;
        // Starts at 1, so a missing provider or a package with no row yields 1, which the overlay
        // check counts as not allowed.
        int mode = 1;

        try {
            String packageName = context.getPackageName();
            String back = "content://com.vivo.permissionmanager.provider.permission/float_window_apps";
            Uri uri = Uri.parse(back);
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[] {packageName};
            cursor = context.getContentResolver().query(uri, (String[])null, selection, selectionArgs, (String)null);
            if (cursor == null) {

            } else {
                if (cursor.moveToFirst()) {
                    // This provider's column is spelled currentmode.
                    mode = cursor.getInt(cursor.getColumnIndex("currentmode"));
                    cursor.close();
                } else {
                    cursor.close();
                }
            }

            return mode;
        } catch (Throwable throwable) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return -1;
        }
    }

}
