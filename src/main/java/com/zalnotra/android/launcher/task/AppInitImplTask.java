/*
 * General app startup work runs in a fixed order. It refreshes the apdid environment, sets up the
 * Adjust tracker and global tracker params, and marks a cold start. In automation builds it marks
 * the intro as seen and enables WebView debugging on devices not judged to be emulators. It then
 * posts a StartupTask on a named background thread. On API 23 and below it swaps the Typeface
 * defaults to serif faces for a listed set of Samsung and ASUS models. Finally it requests the
 * OAID and stores a non-empty result as a UT global property.
 */
package com.zalnotra.android.launcher.task;

import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.oaid.OaidCallback;
import com.zalnotra.android.oaid.OaidHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.AdjustManager;
import com.zalnotra.app_init.StartupTask;
import com.zalnotra.core.Config;
import com.zalnotra.core.alipay.ApdidTokenManager;
import com.zalnotra.core.service.shop.ShopManager;
import com.zalnotra.core.tracker.TrackerSetup;
import com.zalnotra.core.tracker.UserTrackMgr;
import com.zalnotra.core.utils.AppUtilsImpl;
import com.zalnotra.core.utils.LazRes;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;

import pt.rocket.app.LazadaApplication;

import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class AppInitImplTask extends BaseLauncherTask {
    public AppInitImplTask() {
        super("task_appinit_impl");
    }

    final void run$___twin___() {
        //初始化apdid数据
        ApdidTokenManager.getInstance().updateEnvironment();

        //adjust 统计初始化
        AdjustManager.INSTANCE.initDefaultTracker();

        // The global tracker params are set before the cold start is marked with UserTrackMgr.
        TrackerSetup.initGlobalParams();
        UserTrackMgr.getInstance().markColdStart();

        if (Config.AUTOMATION) {
            // 去掉自动化初次打开介绍
            SharedPrefHelper.putInt("introStarCount", 1);
            boolean isEmulator = false;
            // 如果是真机就打开webview的debug
            try {
                // The build fields are joined with spaces and lowercased, so each marker below
                // matches case-insensitively anywhere in the string. For example, a MODEL of
                // "Android SDK built for x86" matches both "sdk" and "x86".
                String deviceInfo = ((Build.FINGERPRINT + " " + Build.DEVICE + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.HARDWARE).toLowerCase());
                // A single hit is enough: a marker in the build string, a network operator name
                // equal to "android", or an existing /init.goldfish.rc file.
                isEmulator = deviceInfo.contains("generic")
                        || deviceInfo.contains("unknown")
                        || deviceInfo.contains("emulator")
                        || deviceInfo.contains("sdk")
                        || deviceInfo.contains("genymotion")
                        || deviceInfo.contains("x86")
                        || deviceInfo.contains("goldfish")
                        || deviceInfo.contains("test-keys")
                        || "android".equalsIgnoreCase(((TelephonyManager) LazadaApplication.INSTANCE.getSystemService("phone")).getNetworkOperatorName())
                        || new File("/init.goldfish.rc").exists();
            } catch (Throwable t) {
                // If detection throws, isEmulator stays false, so WebView debugging gets enabled.
                MrvLogger.reportException("launcher", "AppInitImpl.isEmulator", t);
            }

            if (!isEmulator) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        if (ShopManager.getInstance().isShopSelected() || ShopManager.getInstance().isShopSelected()) {
            AppUtilsImpl.getInstance();
            LazRes.getStringFromArrayAtIndexOrConfValue(R.array.mob_api_servers, 0, Config.MOBAPI_SERVER_URL);
            LazRes.getResources().getConfiguration().locale.getLanguage();
        }

        // StartupTask(0) runs on a background thread named "post_appinit_facebookid"; this method
        // does not wait for it.
        TaskExecutor.postBgNamed(new StartupTask(0), "post_appinit_facebookid");

        // 处理三星字体crash
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Only exact model names in these lists trigger the patch, after a prefix check of
            // "SM-" or "ASUS_". For example, "SM-G532G" matches, while "SM-G532M" does not.
            boolean isSamsungBug = false;
            boolean isAsusTypefaceBug = false;

            String curMobile = Build.MODEL;
            if(curMobile!=null && curMobile.startsWith("SM-")) {
                isSamsungBug=("SM-G532G".equals(curMobile)
                        || "SM-G532F".equals(curMobile)
                        || "SM-J200G".equals(curMobile)
                        || "SM-J700F".equals(curMobile)
                        || "SM-J210F".equals(curMobile)
                        || "SM-A300H".equals(curMobile)
                        || "SM-J200H".equals(curMobile)
                        || "SM-G531F".equals(curMobile));
            } else if (null != curMobile && curMobile.startsWith("ASUS_")) { //华硕的某些系统也有问题
                isAsusTypefaceBug = "ASUS_Z00ED".equals(curMobile)
                        || "ASUS_Z00RD".equals(curMobile)
                        || "ASUS_X00AD".equals(curMobile)
                        || "ASUS_X007D".equals(curMobile);
            }

            if (isSamsungBug || isAsusTypefaceBug) {
                try {
                    // The patch applies only when SERIF exists and asking for bold sans-serif
                    // returns the very same object as Typeface.DEFAULT_BOLD.
                    Typeface originTypeface = Typeface.create("sans-serif", Typeface.BOLD);

                    if (Typeface.SERIF != null && originTypeface != null) {
                        if (originTypeface == Typeface.DEFAULT_BOLD) {
                            // DEFAULT and DEFAULT_BOLD are static fields written through
                            // reflection with setAccessible(true), so code that reads them
                            // afterwards gets serif faces.
                            Field fdDefault = Typeface.class.getDeclaredField("DEFAULT");
                            fdDefault.setAccessible(true);
                            fdDefault.set(null, Typeface.SERIF);

                            Typeface serifBold = Typeface.create("serif", Typeface.BOLD);
                            Field fdDefaultBold = Typeface.class.getDeclaredField("DEFAULT_BOLD");
                            fdDefaultBold.setAccessible(true);
                            fdDefaultBold.set(null, serifBold);

                            // sDefaults is indexed by style constant, so slot 2 is ITALIC (2) and
                            // slot 3 is BOLD|ITALIC (3); slots 0 and 1 are left as they are.
                            Field fdSDefaults = Typeface.class.getDeclaredField("sDefaults");
                            fdSDefaults.setAccessible(true);
                            Typeface[] sDefaults = (Typeface[]) fdSDefaults.get(null);
                            // The array is changed only when it has exactly four entries, and each
                            // slot only when Typeface.create returned non-null.
                            if (null != sDefaults && 4 == sDefaults.length) {
                                Typeface serifItalic = Typeface.create("serif", Typeface.ITALIC);
                                Typeface serifBoldItalic = Typeface.create("serif",
                                        Typeface.BOLD | Typeface.ITALIC);
                                if (null != serifItalic) {
                                    sDefaults[2] = serifItalic;
                                }
                                if (null != serifBoldItalic) {
                                    sDefaults[3] = serifBoldItalic;
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Fields already written before a reflection failure stay written; the failure
                    // is reported to MrvLogger and startup continues.
                    MrvLogger.reportException("launcher", "AppInitImpl.handleTypefaceCrash", t);
                }
            }
        }

        /* oaid */
        OaidHelper.requestOaid(new OaidCallback() {
            @Override
            public void onResult(String oaid) {
                // Null or empty OAIDs are ignored, so the global property is set only for a real
                // value.
                if (!TextUtils.isEmpty(oaid)) {
                    // 设置oaid为全局数据
                    UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("oaid", oaid);
                }
            }
        });
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(AppInitImplTask _this) {
            long start = System.currentTimeMillis();
            _this.run$___twin___();
            try {
                TaskTracker.trackTask(start, _this, 0);
            } catch (Throwable th) {
                MrvLogger.reportException("launcher", "TaskLancet.run", th);
            }
        }
    }
}
