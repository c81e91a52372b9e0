/*
 * Forwards app events and setup calls to a mini-app feature module with no compile-time link to
 * it, by finding static methods by class and method name and calling them through reflection. Each
 * public entry first checks isEnabled, which asks AppBundle whether the mini-app feature is
 * installed, so no lookup happens when the feature is absent. findMethod and invokeSafely catch
 * every exception and fall back to null. A missing class, a missing method or a failing call
 * therefore becomes a silent no-op or a null result rather than a crash.
 */
package com.zalnotra.android.appbundle.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.appbundle.miniapp.IMiniAppEntryProxy;

import java.lang.reflect.Method;

public class MiniAppUtils {

    /**
     * Tells the mini-app module that an authorization was cancelled, and does nothing when the
     * feature is not installed.
     */
    public static void sendAuthCancel() {
        if (isEnabled()) {
            Method method = findMethod("com.zalnotra.android.miniapp.MiniApp", "broadcastAuthCancel");
            invokeSafely(method);
        }
    }

    public static void sendAuthSuccess(String code, String returnUrl) {
        if (isEnabled()) {
            // The parameter types given here must match the target's declared signature exactly,
            // because getMethod does no widening; a mismatch makes findMethod return null and the
            // call is skipped.
            Method method = findMethod("com.zalnotra.android.miniapp.MiniApp", "broadcastAuthSuccess", String.class, String.class);
            invokeSafely(method, code, returnUrl);
        }
    }

    public static void sendChangeCountry(String countryCode, String languageCode) {
        if (isEnabled()) {
            Method method = findMethod("com.zalnotra.android.miniapp.MiniApp", "broadcastChangeCountry", String.class, String.class);
            invokeSafely(method, countryCode, languageCode);
        }
    }

    public static void sendSignOut() {
        if (isEnabled()) {
            Method method = findMethod("com.zalnotra.android.miniapp.MiniApp", "broadcastSignOut");
            invokeSafely(method);
        }
    }

    /**
     * Looks up a public method, inherited ones included, on a class loaded by name; returns null
     * if the class can't be loaded or no method matches.
     */
    private static Method findMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Class c = Class.forName(className);
            return c.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * MiniApp.init(Application application);
     */
    public static void init(Application application) {
        if (!isEnabled()) {
            return;
        }
        Method method = findMethod("com.zalnotra.android.miniapp.MiniApp", "init", Application.class);
        invokeSafely(method, application);
    }

    /**
     * Calls a static method with null as the receiver and returns its result; returns null when
     * the method is null, returns void, or throws.
     */
    private static Object invokeSafely(Method method, Object... values) {
        Object results = null;
        if (null != method) {
            try {
                Object result = method.invoke(null, values);
                String.valueOf(result);
                results = result;
            } catch (Exception e) {
                String name = method.getName();
                e.getMessage();
            }
        }
        return results;
    }

    /**
     * Builds the entry proxy through its no-argument constructor; returns null when the class is
     * absent, can't be instantiated, or doesn't implement IMiniAppEntryProxy.
     */
    public static IMiniAppEntryProxy getMiniAppEntry() {
        IMiniAppEntryProxy miniAppEntryProxy = null;
        try {
            Class<?> aClass = Class.forName("com.zalnotra.android.miniapp.utils.MiniAppEntryProxyImpl");
            Object o = aClass.newInstance();
            if (o instanceof IMiniAppEntryProxy) {
                miniAppEntryProxy = (IMiniAppEntryProxy) o;
            }
        } catch (Exception e) {
            return miniAppEntryProxy;
        }
        return miniAppEntryProxy;
    }

    /**
     * Every other public method here checks this first; it is true only when AppBundle reports the
     * named feature as installed.
     */
    public static boolean isEnabled() {
        FeatureManager.getInstance();
        String miniAppFeatureName = "lazandroid_miniApp";
        if (TextUtils.isEmpty(miniAppFeatureName)) {
            return false;
        }
        return AppBundle.isFeatureInstalled(miniAppFeatureName);
    }

    public static boolean checkMiniAppProcess() {
        if (!isEnabled()) {
            return false;
        }
        Object isMiniAppProcess = invokeSafely(findMethod("com.zalnotra.android.miniapp.MiniApp", "isMiniAppProcess"));
        // A null result, from a failed lookup or a failed call, is reported as false.
        return null == isMiniAppProcess ? false : (Boolean) isMiniAppProcess;
    }

    public static void reInitUcCore() {
        if (!isEnabled()) {
            return;
        }
        invokeSafely(findMethod("com.zalnotra.android.miniapp.MiniApp", "reInitUcCoreIfNeed"));
    }

    public static void updatePreSet(Application application) {
        if (!isEnabled()) {
            return;
        }
        // This targets PreSetHelper, not MiniApp, and passes the application to its server update.
        invokeSafely(findMethod("com.zalnotra.android.miniapp.performance.PreSetHelper", "updateFromServer", Application.class), application);
    }

    public static void setShortCut(final Activity activity, final String id, final String longLabel, final Intent intent, final Bitmap bitmap, final String shortLabel, final int iconRes) {
        if(!isEnabled()) {
            return;
        }
        Method m = findMethod("com.zalnotra.android.miniapp.utils.DeskTopUtils",
                "setShortCut", Activity.class, String.class, String.class, Intent.class, Bitmap.class, String.class, Integer.class);
        // iconRes is boxed to Integer when it goes into the varargs array, which matches the
        // Integer.class lookup above rather than int.class.
        invokeSafely(m, activity, id, longLabel, intent, bitmap, shortLabel, iconRes);
    }
}
