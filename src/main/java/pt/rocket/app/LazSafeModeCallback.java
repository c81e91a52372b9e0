/*
 * Supplies the callbacks a safe-mode SDK drives after repeated crashes: isLastTimeCrash decides
 * whether the previous launch died, getWelcomeView gives the screen shown meanwhile, and three
 * escalating recovery steps run. The first step only brings up a minimal monitoring and tracking
 * stack and reports level 0. The second also deletes a list of names under the app's data
 * directory and reports level 1. The third shows a dialog offering the store page and reports
 * level 2. All three share initForSafeModeProcess, which a static flag limits to one setup per
 * process, and afterRecoveryJob then waits and closes the activity.
 */
package pt.rocket.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.analytics.core.Variables;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.ut.UtHelper;
import com.zalnotra.core.utils.ContextProvider;
import com.zaldelio.android.R;
import com.uc.sdk.safemode.callback.RecoveryViewCallback;
import com.uc.sdk.safemode.callback.a_2;

import java.io.File;
import java.util.ArrayList;

import mtopsdk.mtop.domain.EnvModeEnum;

public class LazSafeModeCallback implements a_2, RecoveryViewCallback {
    private static final String TAG = "LazSafeModeCallback";
    /**
     * Process-wide guard for initForSafeModeProcess; it is set before the setup runs, so a setup
     * that throws part way is not attempted again.
     */
    private static boolean mHasInit;

    /**
     * crashLevel is 0, 1 or 2 from the recovery tiers here and success is the success flag; tiers
     * report 0, a later successful start reports 1.
     */
    public static void statSafeMode(int crashLevel, int success) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "statSafeMode:" + crashLevel + " suc:" + success);
        // Both values travel as strings, so a first-step report becomes suc="0" and
        // crash_level="0".
        ReportParams params = new ReportParams();
        params.set("suc", String.valueOf(success));
        params.set("crash_level", String.valueOf(crashLevel));
        ReportSinks.getAppMonitorReporter().report(params, "laz_safemode", "laz_safemode");
    }

    @Override
    public void tryRecoverySecondTime(Context context) {
        // Entries are names relative to the app's data directory, the base passed to the deletion
        // call below.
        ArrayList arrayList = new ArrayList();
        arrayList.add("crash");
        arrayList.add("crashsdk");
        arrayList.add("Alvin2.xml");
        arrayList.add("ContextData.xml");
        arrayList.add("04c5204388f3de72ebd035eaf3b73d55");
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.b(arrayList, "c77ef9c368c70c247685ed4dbfc1a2cd", "c0014d60519157b13f18d128ca9d9d6d.xml", "b2be389bc704aa821ed40ea00a846194", "ut.db");
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.b(arrayList, "utdid.db", "app_SGLib", "crash_repeat_com_zalnotra_android_channel.sp", "crash_repeat_com_zalnotra_android.sp");
        int safeModeFlag = com.uc.sdk.safemode.utils.a_2.b;
        // Deletes the listed files below the app's data directory
        com.uc.sdk.safemode.utils.a_2.a(arrayList, new File(context.getApplicationInfo().dataDir));
        // Setup uses the global application rather than the passed context, and runs before
        // statSafeMode so the monitoring stack is up when the level-1 report is sent.
        initForSafeModeProcess(LazGlobal.application);
        statSafeMode(1, 0);
    }

    private void fetchHotPatch(Application application) {
    }

    @Override
    public void afterRecoveryJob(Activity activity, int i) {
        // The mode decides the pause: 0 waits 5000 ms, 1 waits 500 ms, and any other value skips
        // the wait.
        if (i == 0) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // An interrupted sleep is only reported; the method still goes on to finish the
                // activity.
                MrvLogger.reportException("launcher", "LazSafeModeCallback.afterRecoveryJob", e);
            }
        } else if (i == 1) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                MrvLogger.reportException("launcher", "LazSafeModeCallback.afterRecoveryJob", e);
            }
        }
        // Mode 2 leaves the activity open; every other mode finishes it when an activity is given.
        if (i != 2 && activity != null) {
            activity.finish();
            // Zero animation resources remove the exit transition so the close is not animated.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public View getWelcomeView(Context context, int i) {
        try {
            // Builds a full-screen splash poster, center-cropped inside a FrameLayout; the mode
            // argument is not consulted.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.splash_poster);
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        } catch (Throwable th) {
            // Any failure while building the splash, such as a missing resource, falls back to a
            // plain white view so a view is always returned.
            View view = new View(context);
            view.setBackgroundColor(Color.WHITE);
            MrvLogger.reportException("launcher", "LazSafeModeCallback.getWelcomeView", th);
            return view;
        }
    }

    /**
     * Any Throwable during setup is reported and swallowed, so each recovery step still reaches
     * its statSafeMode call even when setup fails.
     */
    public void initForSafeModeProcess(Application application) {
        if (!mHasInit) {
            mHasInit = true;
            try {
                ContextProvider.INSTANCE = application;
                // The environment is fixed to ONLINE mode in this path.
                EnvInstance.getInstance(application, EnvModeEnum.ONLINE).initialize();
                AppMonitor.init(application);
                Variables.getInstance().f(application);
                UtHelper.init(application);
                // STAT is a static constant, so these setters change it for every user of it in
                // the process.
                EventType eventType = EventType.STAT;
                eventType.setTriggerCount(0);
                eventType.setOpen(true);
                eventType.setDefaultSampling(10000);
                eventType.setStatisticsInterval(0);
                AppMonitor.setSampling(10000);
            } catch (Throwable th) {
                MrvLogger.reportException("launcher", "LazSafeModeCallback.initForSafeModeProcess", th);
            }
        }
    }

    @Override
    public boolean isLastTimeCrash() {
        // Java crashes are checked first; the native check runs only when no Java crash was
        // recorded, so the result is true if either kind occurred.
        boolean isLastTimeJavaCrashed = RepeatCrashHandler.getInstance().isLastTimeJavaCrashed(LazGlobal.application);
        return isLastTimeJavaCrashed ? isLastTimeJavaCrashed : RepeatCrashHandler.getInstance().isLastTimeNativeCrashed(LazGlobal.application);
    }

    @Override
    public void tryRecoveryFirstTime(Context context) {
        // Lightest step: nothing is deleted, only setup and a level-0 report.
        initForSafeModeProcess(LazGlobal.application);
        statSafeMode(0, 0);
        fetchHotPatch(LazGlobal.application);
    }

    private static void openStorePage(Context context, DialogInterface dialogInterface, int i) {
        // Tries the market: URI first; if starting it throws, for instance when no app handles
        // that scheme, the web store URL for the same package is opened instead.
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            MrvLogger.reportException("launcher", "LazSafeModeCallback.tryRecoveryThirdTime", e);
        }
        // Either way the dialog is dismissed and the hosting activity finished; context must be an
        // Activity or the cast throws.
        dialogInterface.dismiss();
        ((Activity) context).finish();
    }

    @Override
    public void tryRecoveryThirdTime(Context context) {
        // Last step: nothing is deleted, and the user chooses between the store page and closing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String string = context.getResources().getString(R.string.safemode_download_new_version);
        Dialog create = builder.setTitle(context.getResources().getString(R.string.safemode_title)).setMessage(string).setNegativeButton(R.string.safemode_cancel, (dialogInterface, which) -> closeDialog(context, dialogInterface, which)).setPositiveButton(R.string.safemode_ok, (dialogInterface, which) -> openStorePage(context, dialogInterface, which)).create();
        // Not cancelable, so back presses and outside taps cannot dismiss it; only a button closes
        // it, and both finish the activity.
        create.setCancelable(false);
        create.show();
        // Setup and the level-2 report run right after show() returns, without waiting for the
        // user's choice.
        initForSafeModeProcess(LazGlobal.application);
        statSafeMode(2, 0);
    }

    private static void closeDialog(Context context, DialogInterface dialogInterface, int i) {
        // Cancel path: closes the dialog and finishes the activity, again requiring an Activity
        // context.
        dialogInterface.dismiss();
        ((Activity) context).finish();
    }
}
