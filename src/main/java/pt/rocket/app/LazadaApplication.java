/*
 * Prepares the application process. attachBaseContext runs SDK-gated detectors, records start
 * times in the main process, passes a locale-adjusted context to the superclass and MultiDex,
 * enables split installs outside isolated processes, and then hooks the activity thread. onCreate
 * initializes the ServiceLocator and runs onApplicationCreateReal only when ActivityThreadHook
 * reports a start from an activity. onApplicationCreateReal handles cold-start logging and session
 * reset, the ABI check, the superclass onCreate and the wrapper's onCreate, in that order.
 */
package pt.rocket.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.base.LazBaseApplication;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.utils.OmUtils;
import com.zalnotra.android.utsession.ZaldelioUTSessionIdProvider;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;

import java.util.concurrent.atomic.AtomicBoolean;

import pt.rocket.utils.ABICheckUtils;

public class LazadaApplication extends LazBaseApplication implements ActivityThreadHook.IApplicationDelegate {
    private static final String TAG = "LazadaApplication";
    public static LazadaApplication INSTANCE;
    /**
     * Wall-clock start time, set only in the main process; LazGlobal.appStartTime is taken from
     * uptimeMillis instead, so the two cannot be compared directly.
     */
    public static long sAppStartTime;

    @Override
    protected void attachBaseContext(Context base) {
        // Failures in detection or timing are reported and swallowed so attaching continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                BlackCodeObserver.start(base);
                XposedDetector.startDetecting(base);
            }
            if (LazGlobal.checkMainProcess(base)) {
                AppLogger.logError(TAG, "lazExternal: app attach");
                LazGlobal.appStartTime = SystemClock.uptimeMillis();
                sAppStartTime = System.currentTimeMillis();
            }
        } catch (Throwable exp) {
            MrvLogger.reportException("launcher", "LazadaApplication.attachBaseContext", exp);
        }
        try {
            LazGlobal.application = this;
            LazGlobal.getCurrProcessName();
            LazGlobal.coldStart = Log.isLoggable("mobilepref", Log.DEBUG);
        } catch (Throwable th) {
        }
        // The locale-adjusted context, not base, is what the superclass, MultiDex and every later
        // step receive.
        Context base2 = I18NMgt.getInstance(base).setLocale(base);
        super.attachBaseContext(base2);
        MultiDex.install(base2);
        int bundleVer = AppBundle.bundleVersion;
        // Stays false if Process.isIsolated throws, so split installs are still set up when
        // enabled.
        boolean isIsolateProcess = false;
        try {
            isIsolateProcess = Process.isIsolated();
        } catch (Throwable th2) {
        }
        if (!isIsolateProcess && AppBundle.isSplitInstallEnabled()) {
            com.google.android.play.core.splitcompat.a_2.a(base2);
        }
        LazadaApplicationImpl.attachBaseContext(base2);
        // Runs after the implementation attach; onCreate later asks ActivityThreadHook whether the
        // start came from an activity.
        ActivityThreadHook.hookActivityThread(this);
        afterAttachBaseContext();
    }

    @Override
    public void onApplicationCreateReal() {
        AtomicBoolean currSession = OmUtils.coldStart;
        // Only the main process marks a cold start and clears the session time; other processes
        // just log the current flag.
        if (LazGlobal.isMainProcess()) {
            OmUtils.coldStart.set(true);
            AppLogger.logInfo("OmUtils", "onColdStart---coldStart:" + OmUtils.coldStart + "----" + LazGlobal.getCurrProcessName() + "---currentThread:" + Thread.currentThread() + "---isOtherChannel");
            ZaldelioUTSessionIdProvider.clearSessionTime();
        } else {
            StringBuilder stringBuilder = UtTrackHelper.startBuilder("onColdStart---coldStart:").append(OmUtils.coldStart).append("----").append(LazGlobal.getCurrProcessName());
            AppLogger.logInfo("OmUtils", stringBuilder.append("---currentThread:").append(Thread.currentThread()).append("---isOtherChannel").toString());
        }
        ABICheckUtils.checkABICompatibleAndShowTips(this);
        AppBundle.setApplication(this);
        super.onCreate();
        LazadaApplicationWrapper.onCreate(this);
    }

    /**
     * super.onCreate is not called here; it runs only inside onApplicationCreateReal, so when that
     * call is skipped the superclass setup is skipped too.
     */
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onCreate() {
        LazGlobal.homeShowTime = SystemClock.uptimeMillis();
        ServiceLocator.init(this);
        // The real creation runs here only when the process was started from an activity.
        if (ActivityThreadHook.isStartFromActivity()) {
            onApplicationCreateReal();
        }
        LazGlobal.homeReadyTime = SystemClock.uptimeMillis();
    }
}
