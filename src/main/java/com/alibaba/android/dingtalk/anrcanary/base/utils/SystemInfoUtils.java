/*
 * Gathers system state used in ANR checks. It reads the app's root window views, through
 * WindowInspector on API 29 and later or by reflection through WindowManagerImpl.mGlobal and
 * WindowManagerGlobal.mViews before that. Those views are used to find the top live Activity or to
 * decide that no window is shown. A separate path reads ActivityManager's error-state list for
 * this process's NOT_RESPONDING entry, and isInBackgroundGroup classifies a cgroup-style string,
 * falling back to window visibility. Reflective classes and fields are cached in static flag/value
 * pairs.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ANR系统信息工具类
 */
public final class SystemInfoUtils {
    public static final int NO_VALUE = 0;
    /**
     * Captured once at class load and compared against the uid and pid of ActivityManager error
     * entries.
     */
    private static final int myPid = Process.myPid();
    private static final int myUid = Process.myUid();

    /**
     * Each looked-up flag is set after the first attempt even when that attempt failed, so a
     * failed lookup is never retried and its cached value stays null.
     */
    private static boolean windowManagerImplLookedUp = false;
    private static Class windowManagerImplClass = null;

    private static boolean windowManagerGlobalLookedUp = false;
    private static Class windowManagerGlobalClass = null;

    // android.view.WindowManagerImpl#mGlobal
    private static boolean globalFieldLookedUp = false;
    private static Field globalField = null;

    // android.view.WindowManagerGlobal#mViews
    private static boolean viewsFieldLookedUp = false;
    private static Field viewsField = null;

    /**
     * 获取已添加到WindowManager的Views
     *
     * @return 已添加到WindowManager的Views
     */
    public static List<View> getWindowViews(Context context) {
        // A null context, or any Throwable, gives null. On API 29 (Q) and later the public
        // WindowInspector list is used; earlier versions use reflection.
        if (null == context) {
            return null;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? WindowInspector.getGlobalWindowViews() : null;
            } else {
                return getWindowViewsReflective(context);
            }
        } catch (Throwable t) {
            ACLog.error(t.getLocalizedMessage(), t);
        }

        return null;
    }

    private static List<View> getWindowViewsReflective(Context context) {
        // Chain: the window service object, then its mGlobal field, then mViews on that object. A
        // null at any step gives null, and only a List result is returned.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null == windowManager) {
            return null;
        }

        Object windowManagerGlobal = getFieldValue(getGlobalField(), windowManager);
        if (null == windowManagerGlobal) {
            return null;
        }

        Class windowManagerGlobalClass = getWindowManagerGlobalClass();
        if (null != windowManagerGlobalClass && null == viewsField && !viewsFieldLookedUp) {
            try {
                viewsField = windowManagerGlobalClass.getDeclaredField("mViews");
            } catch (NoSuchFieldException e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }

            // find once
            viewsFieldLookedUp = true;
        }

        Object views = getFieldValue(viewsField, windowManagerGlobal);
        if (views instanceof List) {
            return (List<View>) views;
        }

        return null;
    }

    /**
     * 通过context获取所在当前View的Activity
     *
     * @param context
     * @return Activity
     */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper base contexts recursively until it reaches an Activity or a
        // context that is not a wrapper. For example, a ContextThemeWrapper around an Activity
        // gives that Activity.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 检查是否发生ANR
     *
     * @return Map
     */
    public static Map<String, Object> getAnrSystemInfo() {
        // Returns a map only for this process's own NOT_RESPONDING entry. In every other case the
        // result is an immutable empty map, including a missing context, a missing ActivityManager
        // or a failed query.
        if (ACUtils.isTestMode()) {
            ACLog.debug("[getANRSystemInfo] start");
        }

        Context applicationContext = ACUtils.getApplicationContext();
        if (null == applicationContext) {
            return Collections.emptyMap();
        }

        ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == am) {
            if (ACUtils.isTestMode()) {
                ACLog.debug("[getANRSystemInfo] procList == null");
            }

            return Collections.emptyMap();
        }

        List<ActivityManager.ProcessErrorStateInfo> procList = null;

        try {
            procList = am.getProcessesInErrorState();
        } catch (Throwable t) {
            ACLog.error(t.getLocalizedMessage(), t);
        }

        if (null == procList) {
            return Collections.emptyMap();
        }

        for (ActivityManager.ProcessErrorStateInfo info : procList) {
            if (null == info) {
                continue;
            }

            // Entries from other uids in NOT_RESPONDING are skipped. The first entry with this pid
            // and NOT_RESPONDING wins. Other conditions, and same-uid entries of other pids, fall
            // through without a match.
            if (info.uid != myUid && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                if (ACUtils.isTestMode()) {
                    ACLog.debug("[getANRSystemInfo] maybe received other apps ANR signal");
                }

                continue;
            }

            if (info.pid == myPid && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                if (ACUtils.isTestMode()) {
                    ACLog.debug("[getANRSystemInfo] found anr error");
                }

                Map<String, Object> result = new HashMap<String, Object>();
                result.put("tag", info.tag);
                result.put("shortMsg", info.shortMsg);
                result.put("longMsg", info.longMsg);
                result.put("stackTrace", info.stackTrace);
                result.put("processName", info.processName);

                return result;
            }
        }

        return Collections.emptyMap();
    }

    /**
     * 查找FG activity
     *
     * @param views 已添加到WindowManager的Views
     */
    public static Activity findTopActivity(final List views) {
        // Null or empty input gives null.
        if (null == views) {
            return null;
        }

        // not found any view
        if (views.isEmpty()) {
            return null;
        }

        // traversal views FILO
        for (int i = views.size() - 1; i >= 0; i--) {
            Object item = views.get(i);
            if (!(item instanceof View)) {
                continue;
            }
            View view = (View) item;

            if (!view.isShown()) {
                continue;
            }

            View content = view.findViewById(android.R.id.content);
            if (null == content) {
                continue;
            }

            Context context = content.getContext();
            Activity activity = getActivity(context);
            // Finishing or destroyed activities are passed over so they are not reported as the
            // top one.
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                continue;
            }

            return activity;
        }

        return null;
    }

    private static Field getGlobalField() {
        // Resolves the WindowManagerImpl class first. mGlobal is then resolved only once; if the
        // class is missing, the field is never looked up.
        Class windowManagerImplClass = getWindowManagerImplClass();
        if (null != windowManagerImplClass && null == globalField && !globalFieldLookedUp) {
            try {
                globalField = windowManagerImplClass.getDeclaredField("mGlobal");
            } catch (NoSuchFieldException e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }

            // find once
            globalFieldLookedUp = true;
        }

        return globalField;
    }

    private static Object getFieldValue(Field field, Object context) {
        // A null field gives null. setAccessible is applied on every call. IllegalAccessException
        // and SecurityException are logged and give null; other exceptions reach the caller, where
        // getWindowViews catches them.
        if (null == field) {
            return null;
        }

        try {
            field.setAccessible(true);

            return field.get(context);
        } catch (IllegalAccessException | SecurityException t) {
            ACLog.error(t.getLocalizedMessage(), t);
        }

        return null;
    }

    private static Class getWindowManagerGlobalClass() {
        // Resolves the class by name only once.
        if (null == windowManagerGlobalClass && !windowManagerGlobalLookedUp) {
            try {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            } catch (ClassNotFoundException e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }

            // find once.
            windowManagerGlobalLookedUp = true;
        }

        return windowManagerGlobalClass;
    }

    // android.view.WindowManagerImpl
    private static Class getWindowManagerImplClass() {
        // Resolves the class by name only once.
        if (null == windowManagerImplClass && !windowManagerImplLookedUp) {
            try {
                windowManagerImplClass = Class.forName("android.view.WindowManagerImpl");
            } catch (ClassNotFoundException e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }

            // find once
            windowManagerImplLookedUp = true;
        }

        return windowManagerImplClass;
    }

    public static boolean hasNoVisibleWindows() {
        // A missing context, or any failure, gives false, so it assumes a window is visible.
        try {
            Context context = ACUtils.getApplicationContext();
            if (null == context) {
                return false;
            }

            return isNoViewShown(getWindowViews(context));
        } catch (Throwable t) {
            ACLog.error(t.getLocalizedMessage(), t);
        }

        // 暂时返回 false 代表有界面显示状态
        return false;
    }

    public static boolean isNoViewShown(List<View> windowViews) {
        if (null == windowViews) {
            // 获取不到, 则默认处于有界面状态.
            return false;
        }

        // 不含有window视图
        if (windowViews.isEmpty()) {
            return true;
        }

        // Entries that are not Views are ignored, and any single shown View makes the result
        // false.
        for (Object view : windowViews) {
            if (view instanceof View && ((View) view).isShown()) {
                return false;
            }
        }

        // 都是不可见的控件
        return true;
    }

    /**
     * 是否是后台组
     *
     * @return
     */
    public static boolean isInBackgroundGroup(String cpuSetString) {
        // A null or empty string counts as background. Example: "5:cpuset:/background" gives true,
        // "4:schedtune:/top-app" gives false, and a string with neither marker falls back to
        // hasNoVisibleWindows.
        if (TextUtils.isEmpty(cpuSetString)) {
            return true;
        }

        // cpuset与schedtune都没有时, 使用可见view做为依据
        if (!cpuSetString.contains("cpuset") && !cpuSetString.contains("schedtune")) {
            return hasNoVisibleWindows();
        }

        return cpuSetString.contains("cpuset:/background") || cpuSetString.contains("schedtune:/background");
    }
}
