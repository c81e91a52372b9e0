/*
 * Carries out application onCreate: unless the safe-mode check returns true, it sets process-wide
 * state, registers monitors and optional diagnostic tasks, then runs the startup task graph
 * through executeStartupTask. The main process runs a judge group, made of UI-thread apply and
 * context tasks plus security and AMDC tasks unless a remote feature switch turns them off,
 * chained to a procedure-create group; other processes run only the create group. A static flag
 * keeps the graph to one run per process, and runSafeModeStat reports success for the level the
 * safe-mode SDK returns when it is non-negative.
 */
package pt.rocket.app;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.taobao.windvane.util.ConfigHelper;
import android.util.Log;

import anet.channel.strategy.dispatch.AmdcRuntimeInfo;
import anet.channel.strategy.dispatch.DispatchConstants;

import com.ali.ha.fulltrace.a_2;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.app_init.SharedPrefsCrashHandler;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.NamedTaskGroup;
import com.zalnotra.android.launcher.procedure.ProcedureManager;
import com.zalnotra.android.launcher.task.AMDCConfgTask;
import com.zalnotra.android.launcher.task.AnrTrackTask;
import com.zalnotra.android.launcher.task.ApplyChangeTask;
import com.zalnotra.android.launcher.task.JacocoTask;
import com.zalnotra.android.launcher.task.LaunchSwitchTask;
import com.zalnotra.android.launcher.task.ProcedureCreateTask;
import com.zalnotra.android.launcher.task.SecurityTask;
import com.zalnotra.android.launcher.task.StartupContextInitTask;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.monitor.MonitorHelper;
import com.zalnotra.android.task.DagTask;
import com.zalnotra.android.task.TaskGroup;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.app_init.StartupTask;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.ContextProvider;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

public class LazadaApplicationWrapper {
    private static final String TAG = "LazadaApplicationWrappe";
    /**
     * Set only after the groups have executed and the procedure's onCreate has returned, so a call
     * that throws part way leaves it false.
     */
    private static boolean isExecuteStartup;

    private static TaskGroup configMainProcessJudgeGroup() {
        TaskGroup namedTaskGroup = new NamedTaskGroup("group_startup_judge");
        namedTaskGroup.addChildTask(new ApplyChangeTask().setIsUiThread(true));
        namedTaskGroup.addChildTask(new LaunchSwitchTask());
        // Security and AMDC tasks are added, without waiting on their execution, in test or debug
        // builds or whenever the disableFourthLauncher feature is not enabled.
        if (Config.TEST_ENTRY || Config.DEBUG || !ConfigHelper.isCommonFeatureEnabled("disableFourthLauncher")) {
            DagTask waitForExecute = new SecurityTask().setWaitForExecute(false);
            DagTask waitForExecute2 = new AMDCConfgTask().setWaitForExecute(false);
            namedTaskGroup.addChildTask(waitForExecute);
            namedTaskGroup.addChildTask(waitForExecute2);
        }
        namedTaskGroup.addChildTask(new StartupContextInitTask().setIsUiThread(true));
        namedTaskGroup.evaluation(null);
        return namedTaskGroup;
    }

    public static void executeStartupTask() {
        com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(a_2.a("executeStartupTask:"), isExecuteStartup, TAG);
        if (!isExecuteStartup) {
            if (LazGlobal.isMainProcess()) {
                TaskGroup configMainProcessJudgeGroup = configMainProcessJudgeGroup();
                TaskGroup configProcedureCreatGroup = configProcedureCreatGroup(true);
                // Chaining makes the create group follow the judge group; both are still executed
                // explicitly, judge group first.
                configMainProcessJudgeGroup.addNextTask(configProcedureCreatGroup);
                configMainProcessJudgeGroup.execute();
                configProcedureCreatGroup.execute();
            } else {
                // Other processes skip the judge tasks and run only procedure creation, with its
                // block timeout left on.
                configProcedureCreatGroup(false).execute();
            }
            // The procedure's onCreate runs after the groups, in every process.
            ProcedureManager.getProcedure().onCreate();
            isExecuteStartup = true;
        }
    }

    public static void runSafeModeStat() {
        reportSafeModeStat();
    }

    private static TaskGroup configProcedureCreatGroup(boolean noBlockTimeout) {
        TaskGroup namedTaskGroup = new NamedTaskGroup("group_startup_create");
        namedTaskGroup.addChildTask(new ProcedureCreateTask().setIsUiThread(true));
        if (noBlockTimeout) {
            // Main-process calls pass true, removing the block timeout for this group.
            namedTaskGroup.disableBlockTimeout();
        }
        namedTaskGroup.evaluation(null);
        return namedTaskGroup;
    }

    private static void reportSafeModeStat() {
        try {
            int c = com.uc.sdk.safemode.a_2.e().c();
            // A non-negative level is reported with success 1; a negative value sends nothing, and
            // failures are logged under the onCreate label.
            if (c >= 0) {
                LazSafeModeCallback.statSafeMode(c, 1);
            }
        } catch (Throwable th) {
            MrvLogger.reportException("launcher", "LazadaApplicationWrapper.onCreate", th);
        }
    }

    public static void onCreate(LazadaApplication lazadaApplication) {
        // When this check returns true, onCreate does nothing at all.
        if (!com.uc.sdk.safemode.a_2.e().a()) {
            try {
                DagTask.mNeedThrowExecuteException = !(!Config.DEBUG && !Config.TEST_ENTRY && Config.VERSION_NAME.split("\\.").length == 3);
            } catch (Exception e) {
                MrvLogger.reportException("launcher", "LazadaApplicationWrapper.onCreate", e);
            }
            // The shared-preferences crash handler is added only on API 25 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                ThreadIgnoreHandler.getInstance().addExceptionHandlerListener(new SharedPrefsCrashHandler());
            }
            // Both globals are set before the monitors and startup tasks below run.
            LazadaApplication.INSTANCE = lazadaApplication;
            ContextProvider.INSTANCE = lazadaApplication;
            MonitorHelper.init(lazadaApplication);
            // Three dispatch hosts are registered, and dispatch traffic is then forced onto HTTPS.
            DispatchConstants.setAmdcServerDomain(new String[]{"amdc.storefront.example", "amdc-wapa.storefront.example", "amdc-waptest.storefront.example"});
            AmdcRuntimeInfo.setForceHttps(true);
            if (LazGlobal.isMainProcess()) {
                // A Handler created without a looper argument binds to the calling thread's
                // looper; StartupTask(1) runs 5000 ms later, main process only.
                new Handler().postDelayed(new StartupTask(1), 5000);
            }
            if (Config.IS_OPEN_ANR_TRACK) {
                try {
                    // The ANR tracking and Jacoco tasks are each optional and isolated: any
                    // Throwable is reported without stopping onCreate.
                    new AnrTrackTask(lazadaApplication).run();
                } catch (Throwable th) {
                    MrvLogger.reportException("launcher", "LazadaApplicationWrapper.onCreate", th);
                }
            }
            if (Config.IS_OPEN_JACOCO) {
                try {
                    new JacocoTask(lazadaApplication).run();
                } catch (Throwable th2) {
                    MrvLogger.reportException("launcher", "LazadaApplicationWrapper.onCreate", th2);
                }
            }
            LifecycleManager.getInstance().register(lazadaApplication);
            UserAuthorizeMgr.getInstance().setUserAuthorizeProxy(CookieAuthorHelper.getInstance().getProxy());
            // The startup graph runs last, after lifecycle and authorization registration.
            executeStartupTask();
            if (!LazGlobal.coldStart || !LazGlobal.isMainProcess()) {
                SystemClock.uptimeMillis();
                Application application = LazGlobal.application;
            } else {
                // On a cold start of the main process, logs the milliseconds from homeShowTime to
                // now, e.g. 1200 ms gives cmd=csv#onCreate,time=1200.
                Log.e("mobilepref", "cmd=csv#onCreate,time=" + (SystemClock.uptimeMillis() - LazGlobal.homeShowTime));
            }
        }
    }
}
