/*
 * Decides at startup whether the installed APK set carries native code for the app's primary CPU
 * ABI, and ends the process when it does not. checkABICompatible reads the hidden primaryCpuAbi
 * field of ApplicationInfo and compares it with the names of the split APKs that sit next to the
 * base APK. checkABICompatibleAndShowTips runs that check only in the main process and reports
 * failures instead of throwing.
 */
package pt.rocket.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;

import java.io.File;
import java.lang.reflect.Field;

public class ABICheckUtils {
    private static final String TAG = "ABICheckUtils";

    /**
     * Checks whether the installed split APKs match the primary CPU ABI of the app.
     */
    public static boolean checkABICompatible(Context context) {
        // Returns false only when the native library directory is missing or empty, or when split
        // APKs exist and none has the ABI in its name; every lookup failure yields true.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (null == applicationInfo) {
            return true;
        }
        File soFileDirectory = new File(applicationInfo.nativeLibraryDir);
        if (!soFileDirectory.exists()) {
            return false;
        }
        // An empty native library directory counts as incompatible, just like a missing one.
        if (soFileDirectory.list() == null || soFileDirectory.list().length == 0) {
            return false;
        }

        String aPrimaryAbi = null;
        try {
            Field primaryCpuAbi = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
            primaryCpuAbi.setAccessible(true);
            aPrimaryAbi = (String) primaryCpuAbi.get(applicationInfo);
        } catch (Throwable t) {
            // primaryCpuAbi is not public API; if reflection fails, the check gives up and treats
            // the app as compatible.
            MrvLogger.reportException("launcher","ABICheckUtils.checkABICompatible",t);
            return true;
        }
        if (null == aPrimaryAbi) {
            return true;
        }
        // The ABI is rewritten with underscores, so "arm64-v8a" becomes "arm64_v8a", and is then
        // matched as a substring of split file names.
        aPrimaryAbi = aPrimaryAbi.replace("-", "_");

        String aSourcePath = context.getApplicationInfo().sourceDir;
        if (!TextUtils.isEmpty(aSourcePath)) {
            boolean isRequiredABIExisted = false;
            try {
                String[] aApkNames = new File(aSourcePath).getParentFile().list();
                // if config split APKs exist, one of them has to be built for the primary ABI
                if (aApkNames != null) {
                    for (String aName : aApkNames) {
                        boolean aIsConfigAPK = !TextUtils.isEmpty(aName) && aName.startsWith("split_") && aName.endsWith(".apk");
                        // Each "split_*.apk" raises the flag, and the first one whose name
                        // contains the ABI clears it and stops the loop, so a later split cannot
                        // raise it again. With only "split_config.xxhdpi.apk" the result is false;
                        // adding "split_config.arm64_v8a.apk" makes it true; with no split files
                        // it is true.
                        if (aIsConfigAPK) {
                            isRequiredABIExisted = true;
                            if (aName.contains(aPrimaryAbi)) {
                                isRequiredABIExisted = false;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                MrvLogger.reportException("launcher","ABICheckUtils.checkABICompatible",t);
                return true;
            }
            return !isRequiredABIExisted;
        }
        return true;
    }

    /**
     * Runs the ABI check only in the main process and kills the current process when the check
     * fails. Other processes, and any throwable, give true.
     */
    public static boolean checkABICompatibleAndShowTips(Context context) {
        try {
            boolean ret = true;
            if (LazGlobal.checkMainProcess(context)) {
                ret = checkABICompatible(context);
                AppLogger.info(TAG, "isABICompatible : " + ret);
                if (!ret) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            return ret;
        }catch (Throwable t){
            MrvLogger.reportException("launcher","ABICheckUtils.checkABICompatibleAndShowTips",t);
        }
        return true;
    }
}
