/*
 * Wires crash reporting and remote configuration at launch. It sets a crash listener on
 * MotuCrashReporter and registers CrashApi info callbacks, gated by a multi-process
 * shared-preference flag. It then marks CrashApi as international through reflection and makes
 * sure the thread-pool wrapper is loaded. In the main process only, it registers parsers, listens
 * to four Orange namespaces and initialises CpxManager with an environment that supplies the user
 * id, thread launching and error reporting.
 */
package com.zalnotra.android.launcher.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.CpxEnvironment;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.init.CrashReportListener;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.ThreadPoolFactory;
import com.zalnotra.android.traffic.landingpage.MainThreadUtils;
import com.zalnotra.android.utils.LogSwitch;
import com.zalnotra.android.utils.PoplayerPrefetchManagerUtils;
import com.zalnotra.android.utils.PrefetchSwitchUtils;
import com.zalnotra.core.crash.CrashReporter;
import com.zalnotra.parserprovider.ParserProvider;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.g_2;
import com.uc.crashsdk.export.CrashApi;

import java.lang.reflect.Method;
import java.util.Map;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class InitConfigTask extends BaseLauncherTask {

    public InitConfigTask() {
        super("s_initconfig");
    }

    final void runOriginal() {

        // The crash listener is installed first, so it is in place before the later, riskier setup
        // steps.
        MotuCrashReporter.getInstance().setCrashCaughtListener(new CrashReportListener());
        Context app = application;
        // Defaults to true. If the preference is absent or reading it throws, the callbacks below
        // are still registered.
        boolean anrReport = true;
        try {
            // MODE_MULTI_PROCESS makes Android re-check the file, so a value written by another
            // process is seen here.
            SharedPreferences sharedPreferences = app.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
            anrReport = sharedPreferences.getBoolean("lzd_crash_rt", true);
        } catch (Throwable e) {

        }
        if (anrReport) {
            CrashApi instance = CrashApi.getInstance();
            // When CrashApi.getInstance() returns null, no info callbacks are registered at all.
            if (instance != null) {
                // The ANR callback with flag 1 << 20 (1048576) is added only when PopLayerConstants.isCrashSdkAnrEnabled() is true.
                // The native callback with flag 1 is always added while reporting is on.
                boolean anrv2 = PopLayerConstants.isCrashSdkAnrEnabled();
                if (anrv2) {
                    instance.registerInfoCallback("AnrReport", 1 << 20, new CrashReportListener(1 << 20));
                }

                instance.registerInfoCallback("NativeReport", 1
                        , new CrashReportListener(1));
            }
        }

        // Runs regardless of the anrReport flag; the reflective call works on its own CrashApi
        // lookup.
        setCrashReporterToInternational();

        new Object() {

            public void onThreadPoolBlock(String threadPoolName, String msg) {
                CrashReporter.reportException(LazGlobal.application, threadPoolName, msg, null, null, null);
            }

        };
        // Runs in every process, unlike the block below, which is limited to the main process.
        ThreadPoolFactory.ensureWrapperLoaded();

        if (LazGlobal.isMainProcess()) {
            ParserProvider.getInstance().registerParsers();
            // The listener covers four namespaces, but only "common_switch" triggers work. For
            // example, an update to "lazada_shop" or "laz_message_group" falls through with
            // nothing done.
            OrangeConfig.getInstance().registerListener(
                    new String[]{"trade_core_downgrade_h5", "lazada_shop","laz_message_group","common_switch"}, new g_2() {
                        @Override
                        public void onConfigUpdate(String s, boolean b) {
                            if(TextUtils.equals("laz_message_group",s)){
                            }else if(TextUtils.equals("common_switch",s)){
                                LogSwitch.getInstance().updateSwitchAsync();
                                // If "swtich_pre_mtop" is missing from "common_switch", getConfig
                                // returns the default String.valueOf(1), which is "1".
                                PrefetchSwitchUtils.setPrefetchMtopSwitch(
                                    OrangeConfig.getInstance().getConfig("common_switch","swtich_pre_mtop", String.valueOf(1)));
                                PoplayerPrefetchManagerUtils.getInstance().setEnablePrefectch();
                            }
                        }
                    });
            // CpxManager gets the alternate Orange app key and keep-alive interval together with
            // an environment object whose methods report their own failures instead of throwing
            // them.
            CpxManager.getInstance().init(application, new CpxEnvironment() {
                @Override
                public String getUserId() {
                    // Starts as the empty string, so a logged-out user or a failed account lookup
                    // both yield "".
                    String userId = "";
                    try {
                        if (LazAccountProvider.getInstance().isLoggedIn()) {
                            userId = LazAccountProvider.getInstance().getId();
                        }
                    } catch (Throwable e) {
                        // A lookup failure is reported under "cps_getuserid" with the exception
                        // message, and the empty id is still returned.
                        CrashReporter.reportException(application, "cps_getuserid", e.getMessage(), e, null, null);
                    }
                    return userId;
                }

                @Override
                public void execute(Runnable runnable, String threadName) {
                    // The threadName argument is not passed on; every runnable goes to
                    // MainThreadUtils.runOnNewThread.
                    MainThreadUtils.runOnNewThread(runnable);
                }

                @Override
                public void report(Context context, String errorType, String errorCode, Throwable e, Thread mainThread, Map<String, Object> extras) {
                    try {
                        // Any failure while reporting is swallowed, so reporting an error never
                        // raises a second one into CpxManager.
                        CrashReporter.reportException(context, errorType, errorCode, e, mainThread, extras);
                    } catch (Throwable ex) {
                    }
                }

                public void switchPage(String errorType, long startTime) {
                }
            }, OrangeServerConfig.appKeyAlt, OrangeServerConfig.keepAliveIntervalMs);
        }
    }

    /**
     * Looks up CrashApi.getInstance and updateCustomInfo(Bundle) by reflection and passes a Bundle
     * with "mIsInternational" set to true. Any Exception, such as a missing method, is ignored,
     * and a null instance skips the update.
     */
    private void setCrashReporterToInternational() {
        try {
            int version = CrashApi.e;
            Method getInstance = CrashApi.class.getDeclaredMethod("getInstance");
            Object crashApiMock = getInstance.invoke(null);
            if (null != crashApiMock) {
                Method updateCustomInfo = CrashApi.class.getDeclaredMethod("updateCustomInfo", Bundle.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("mIsInternational", true);
                updateCustomInfo.invoke(crashApiMock, bundle);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(InitConfigTask _this) {
            // Only trackTask failures are caught here. An exception thrown by runOriginal, for
            // example from ParserProvider, escapes run() untracked.
            long time = System.currentTimeMillis();
            _this.runOriginal();
            try {
                TaskTracker.trackTask(time, _this, 0);  // 把自己传递进这个方法
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }

    }
}
