/*
 * Decides when the entry activity moves on to the landing page: it waits for the BlockTaskCallback
 * signal or a 15-second timeout, and defers the move while the activity is paused.
 * awaitInitBeforeEnterHP starts the wait; the init listener and timeout task call back into
 * onInitDone and onTimeout, which either navigate now or record a flag that onResume acts on.
 * goToLanding cancels the timeout and runs navigateToActivity on the main thread, posting it to
 * the front of the main queue when called from another thread.
 */
package com.zalnotra.android.app_init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.homepage.second.viewholder.style.DeferredTaskRunnable;
import com.alvavia.android.login.user.receiver.FinishTask;
import com.zalnotra.activities.StateManager;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.utils.MainThreadHandler;

import java.lang.ref.WeakReference;

public final class LandingPageLauncher {
    /**
     * Static, so once any launcher has gone to landing, later launchers in the same process skip
     * the wait.
     */
    private static boolean landingStarted = false;

    /**
     * Weak so a pending timeout or listener does not keep the activity reachable; navigation is
     * skipped once the reference is cleared.
     */
    private WeakReference<Activity> activityRef;
    private boolean sleeping = false;
    private boolean initDone = false;
    private boolean timedOut = false;

    private final PageTimeoutTask timeoutTask = new PageTimeoutTask(this);
    private final PageResumeListener initListener = new PageResumeListener(this);

    public static void onInitDone(LandingPageLauncher page) {
        if (page.sleeping) {
            AppLogger.info("LaunchLog", "Startup navigation should wait when app sleeping: initDone");
            // When called from complete(), done is already set, so this records the flag for
            // onResume to act on.
            if (BlockTaskCallback.getIntance().isDone()) {
                page.initDone = true;
                ApmTimer
                        .end("event_wait_blocktask_to_landing");
            }
        } else {
            AppLogger.info("LaunchLog", "Startup navigation when init done received.");
            AppLogger.info("LaunchLog", "tryGotoLandingPage initDone=" + BlockTaskCallback.getIntance().isDone());
            if (BlockTaskCallback.getIntance().isDone()) {
                AppLogger.info("LaunchLog", "Try goto landing page satisfied.");
                page.goToLanding();
            } else {
                AppLogger.info("LaunchLog", "Try goto landing page unsatisfied.");
            }
        }
    }

    public static void onTimeout(LandingPageLauncher page) {
        if (page.sleeping) {
            AppLogger.info("LaunchLog", "Startup navigation should wait when app sleeping: timeout");
            page.timedOut = true;
            ApmTimer
                    .end("event_wait_blocktask_to_landing");
        } else {
            AppLogger.info("LaunchLog", "Startup navigation when timeout.");
            page.goToLanding();
        }
    }

    private void navigateToActivity() {
        Activity enterActivity = null;
        if (activityRef != null) {
            enterActivity = activityRef.get();
        }
        // Nothing happens, not even ending the APM timer, when the activity is gone or finishing.
        if (enterActivity != null && !enterActivity.isFinishing()) {
            // An intent with a data string is routed as an external link; without one the normal
            // launch route runs asynchronously.
            if(!TextUtils.isEmpty(enterActivity.getIntent().getDataString())){
                LauncherRouter.handleExternalLink(enterActivity);

                // In entrance mode the entry activity is kept; otherwise it is closed, with the
                // transition animation suppressed.
                if (!enterActivity.isFinishing() && !StateManager.getInstance().isEnterEntrance()) {
                    enterActivity.finish();
                }
                enterActivity.overridePendingTransition(0, 0);
            }else{
                LauncherRouter.routeLaunch(enterActivity,true);
            }
            ApmTimer
                    .end("event_wait_blocktask_to_landing");
        }

    }

    public final void onResume() {
        AppLogger.info("LaunchLog", "Resume going. sleep=" + this.sleeping + " init=" + this.initDone + " timeout=" + this.timedOut);
        // Navigates only if a trigger arrived while paused; e.g. pause, then timeout sets
        // timedOut, then resume navigates here.
        if (sleeping && (initDone || timedOut)) {
            AppLogger.info("LaunchLog", "Startup navigation when resume.");
            goToLanding();
        }
        this.sleeping = false;
    }

    public LandingPageLauncher(Activity enterPage) {
        activityRef = new WeakReference<Activity>(enterPage);
    }

    public static void removeInitListener(LandingPageLauncher page) {
        BlockTaskCallback.getIntance().removeListener(page.initListener);
    }

    public static void navigateIfActive(LandingPageLauncher page) {
        page.navigateToActivity();
    }

    public final void onPause() {
        AppLogger.info("LaunchLog", "Pause going.");
        sleeping = true;
    }

    public final void awaitInitBeforeEnterHP() {
        AppLogger.info("LaunchLog", "Enter awaitInitBeforeEnterHP");
        ApmTimer.begin("event_wait_blocktask_to_landing");
        if (landingStarted || BlockTaskCallback.getIntance().isDone()) {
            AppLogger.info("LaunchLog", "Startup navigation immediately when hot relaunch EnterActivity.");
            goToLanding();
        } else {
            // Timeout is posted before the listener is added; whichever fires first while resumed
            // calls goToLanding.
            MainThreadHandler.mainHandler.postDelayed(timeoutTask, 15000L);
            BlockTaskCallback.getIntance().setListener(initListener);
        }
    }

    public final void goToLanding() {
        landingStarted = true;
        Handler handler = MainThreadHandler.mainHandler;
        // Cancels the pending timeout so a later timeout does not navigate a second time.
        handler.removeCallbacks(timeoutTask);
        TaskExecutor.postUi(new FinishTask(this, 1));
        boolean inMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (inMainThread) {
            navigateToActivity();
        } else {
            handler.postAtFrontOfQueue(new DeferredTaskRunnable(this,1));
        }
    }

}
