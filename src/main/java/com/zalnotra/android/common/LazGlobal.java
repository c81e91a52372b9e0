/*
 * Holds process-wide static state for app start-up: how the app was launched, start-up timing
 * points, the current process name and whether it is the main process, a per-process UUID and the
 * shared LazGlobleExpe flags. Most members are plain static fields with getters and setters, read
 * and written without locking. application must be assigned before getCurrProcessName,
 * isMainProcess or getABFlag are used, since they pass it on as the Context. The process name and
 * the main-process answer are worked out once and cached in static fields.
 */
package com.zalnotra.android.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.alispeed.SpeedSwitchFacade;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class LazGlobal {
    public static Application application;

    /**
     * These defaults describe a plain launch to the home page until setLaunchType and
     * setLaunchDetail change them.
     */
    private static String launchType = "main";
    private static String launchDetail = "home";
    private static String launchComponent = "";
    private static boolean showShopSelect = false;
    private static boolean showSplash = false;
    private static String uuid;
    private static boolean normalStartupFinish = true;
    /**
     * setGlobleExpe swaps in a new object; callers still holding the old instance keep reading its
     * values.
     */
    private static LazGlobleExpe globleExpe = new LazGlobleExpe();

    public static int startupCount = 0;
    private static String currentProcessName;

    /**
     * Like the milestones below, these times stay at -1 until a start-up step stores a value.
     */
    public static long appStartTime = -1;

    public static long splashStartTime = -1;

    public static long firstFrameTime = -1;

    public static long mainActivityTime = -1;

    public static boolean coldStart = false;

    public static long homeShowTime = -1;

    public static long homeReadyTime = -1;

    /** Start-up milestones for the perf upload (ms, -1 until reached). */
    public static long sApplicationAttachTime = -1;
    public static long sHomeRenderStartTime = -1;
    public static long sHomeRenderFinishTime = -1;
    public static long sHomeInteractiveTime = -1;

    /** WindVane is set up before the splash instead of after the home page is interactive. */
    private static boolean windVaneInitEarly = false;

    public static boolean isWindVaneInitEarly() {
        return windVaneInitEarly;
    }

    public static boolean checkMainProcess(Context context) {
        // A Boolean lets null mean not yet computed. The first call decides for the whole process:
        // if no name can be resolved, TextUtils.equals with null gives false and that false is
        // cached.
        if (isMainProcessCache == null) {
            boolean isMain = TextUtils.equals(context.getPackageName(), resolveProcessName(context));
            isMainProcessCache = isMain;
        }
        return isMainProcessCache;
    }

    private static  String resolveProcessName(Context context) {
        // Lookup order is the cached name, then the ActivityManager entry whose pid matches this
        // process, then the process command line.
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        // Here the cached name is null or empty; an empty string is not null, so it skips the
        // ActivityManager search and goes straight to the command-line fallback.
        String processName = LazGlobal.currentProcessName;
        if (processName == null) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
                if (procInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
                        if (procInfo != null) {
                            if (procInfo.pid == pid) {
                                LazGlobal.currentProcessName = procInfo.processName;
                                break;
                            }
                        }
                    }
                    processName = LazGlobal.currentProcessName;
                }
            }
        }

        if (TextUtils.isEmpty(processName)) {
            // fall back to the process command line
            String cmdLinePath = android.taobao.windvane.extra.jsbridge.a_2.a("/proc/", android.os.Process.myPid(), "/cmdline");
            FileInputStream fis = null;
            byte[] buffer = new byte[1024];
            int len = 0;
            try {
                fis = new FileInputStream(cmdLinePath);
                len = fis.read(buffer);
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.w("init", e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
            // trim strips every leading and trailing character up to U+0020, which includes NUL
            // bytes at the end of the command line. A failed or empty read gives null.
            processName = len > 0 ? new String(buffer, 0, len).trim() : null;
        }

        // A null result is stored as well, so a later call runs the lookup again.
        LazGlobal.currentProcessName = processName;
        return LazGlobal.currentProcessName;

    }



    private static Boolean isMainProcessCache;

    /**
     * isPushLaunch matches "push", the value of LAUNCH_TYPE_OTHER, and isOtherLaunch matches
     * "other", the value of LAUNCH_TYPE_EXTERNAL; keep that pairing when adding types.
     */
    public static final String LAUNCH_TYPE_MAIN = "main";
    public static final String LAUNCH_TYPE_LINK = "link";
    public static final String LAUNCH_TYPE_EXTERNAL = "other";
    public static final String LAUNCH_TYPE_OTHER = "push";
    public static final String LAUNCH_TYPE_UNKNOWN = "unknown";
    public static final String LAUNCH_TYPE_MAIN_UNKNOWN = "main_unknown";

    public static LazGlobleExpe getGlobleExpe() {
        return globleExpe;
    }

    public static void setGlobleExpe(LazGlobleExpe globleExpe) {
        LazGlobal.globleExpe = globleExpe;
    }

    public static String getLaunchType() {
        return launchType;
    }

    public static void setLaunchType(String launchType) {
        LazGlobal.launchType = launchType;
    }

    public static boolean isUnknownLaunch() {
        return LAUNCH_TYPE_UNKNOWN.equals(launchType);
    }

    public static boolean isLinkLaunch() {
        return LAUNCH_TYPE_LINK.equals(launchType);
    }

    public static boolean isPushLaunch() {
        return LAUNCH_TYPE_OTHER.equals(launchType);
    }

    public static boolean isMainLaunch() {
        return LAUNCH_TYPE_MAIN.equals(launchType);
    }
    public static boolean isMainUnknownLaunch() {
        return LAUNCH_TYPE_MAIN_UNKNOWN.equals(launchType);
    }
    public static boolean isOtherLaunch() {
        return LAUNCH_TYPE_EXTERNAL.equals(launchType);
    }

    public static void setLaunchDetail(String launchDetail) {
        LazGlobal.launchDetail = launchDetail;
    }

    public static String getLaunchDetail() {
        return launchDetail;
    }

    public static void setLaunchComponent(String launchComponent) {
        LazGlobal.launchComponent = launchComponent;
    }

    public static String getCurrProcessName() {
        // With application unset and no cached name, getSystemService is called on null and throws
        // NullPointerException.
        return resolveProcessName(application);
    }

    public static boolean getIsNewStartup() {
        // Returns true unconditionally, whatever the start-up state.
        return true;
    }

    public static String getLaunchComponent() {
        return launchComponent;
    }

    public static void setShowShopSelect(boolean show) {
        showShopSelect = show;
    }

    public static boolean getShowShopSelect() {
        return showShopSelect;
    }

    public static void setShowSplash(boolean show) {
        showSplash = show;
    }

    public static boolean getShowSplash() {
        return showSplash;
    }

    public static boolean isMainProcess() {
        return LazGlobal.checkMainProcess(application);
    }

    public static String getABFlag() {
        return SpeedSwitchFacade.getDataTrackId(LazGlobal.application);
    }

  public static String getUuidString() {
    // Created on first use and kept in a static field, so one value serves the whole process life;
    // nothing here resets it.
    if(TextUtils.isEmpty(uuid)){
      uuid = UUID.randomUUID().toString();
    }
    return uuid;
  }

  public static boolean isNormalStartupFinish() {
    return normalStartupFinish;
  }

  public static void setNormalStartupFinish(boolean normalStartupFinish) {
    LazGlobal.normalStartupFinish = normalStartupFinish;
  }
}
