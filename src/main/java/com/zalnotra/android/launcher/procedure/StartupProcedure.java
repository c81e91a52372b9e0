/*
 * Drives app startup as chained phases of task groups. onCreate starts the init and before-splash
 * groups, and the after-launch groups start once startup is reported finished. The idle groups
 * start after the after-launch chain ends and the main looper is idle. Subclasses supply the init,
 * before-splash, after-launch and deferred groups through factories that the constructor calls
 * once; runIdleTasks builds the idle groups itself. Finish signals from the APM interactive
 * listener or the startup listener registry are posted to the main thread and handled once by
 * BootFinishRunnable. When a monitor exists, activity creation and these phase changes close and
 * open named timing groups, tracked through the stage field.
 */
package com.zalnotra.android.launcher.procedure;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.app_init.ChannelStubService;
import com.zalnotra.android.apm.ApmPageMonitor;
import com.zalnotra.android.apm.HpInteractiveListener;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.startup.StartupListenerRegistry;
import com.zalnotra.android.launcher.NamedTaskGroup;
import com.zalnotra.android.launcher.task.SlsUploadPerfDataTask;
import com.zalnotra.android.monitor.MonitorSwitch;
import com.zalnotra.android.monitor.ProcedureMonitor;
import com.zalnotra.android.monitor.TimedProcedureMonitor;
import com.zalnotra.android.task.DagTask;
import com.zalnotra.android.task.TaskGroup;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.threadpool.ThreadPoolFactory;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.core.Config;

import java.util.ArrayList;

public abstract class StartupProcedure implements Procedure, Application.ActivityLifecycleCallbacks {

    boolean finished = false;
    /**
     * Current phase: -1 until onCreate has launched the init work, then 0. It becomes 1 and then 2
     * on the next two activity creations, but only while a monitor exists. finishStartup sets it
     * to 3 and runIdleTasks sets it to 4. reportIdle acts only at 4.
     */
    private int stage = -1;
    /**
     * 1 means no monitor. 2 means Config.SHOW_APMLOG produced a plain ProcedureMonitor, and 3
     * means MonitorSwitch produced a TimedProcedureMonitor. Only level 3 makes finishStartup split
     * off the interactive-to-idle group.
     */
    private int monitorLevel = 1;
    private static final int STAGE_BEFORE_SPLASH = 0;
    private static final int STAGE_AFTER_SPLASH = 1;
    protected static final int STAGE_AFTER_LAUNCH = 3;
    private static final int STAGE_IDLE = 4;
    /**
     * The finish, idle scheduling and idle report paths all go through this main-looper handler.
     * In those paths, stage, finished and the monitor groups are therefore changed on the main
     * thread.
     */
    private @NonNull
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * May be called on a worker thread, so it only posts the finish to the main thread.
     */
    HpInteractiveListener apmListener = new HpInteractiveListener() {
        @WorkerThread
        @Override
        public final void onFinish(boolean normalStartup) {
            StartupProcedure.postFinish(StartupProcedure.this, normalStartup);
        }
    };

    /**
     * Attached to the last after-launch group. It first posts to the main thread and then
     * registers an IdleHandler there, so runIdleTasks starts only when the main queue next has no
     * pending work. Returning false from queueIdle removes the handler after one run.
     */
    private DagTask.TaskListener taskFinishListener = new DagTask.TaskListener() {
        @Override
        public final void onTaskFinished(DagTask task) {
            task.getTaskName();
            // run the idle tasks once the main looper has nothing else to do
            mainHandler.post(new Runnable() {
                public final void run() {
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        public final boolean queueIdle() {
                            StartupProcedure.runIdleTasks(StartupProcedure.this);
                            return false;
                        }
                    });
                }
            });
        }
    };
    /**
     * Registered with StartupListenerRegistry in onCreate and removed again by BootFinishRunnable.
     */
    StartupListenerRegistry.StartupListener startupListener = new StartupListener();

    private ArrayList<TaskGroup> initTasks;
    private TaskGroup beforeSplashTask;
    private ArrayList<TaskGroup> afterLaunchTasks;
    private TaskGroup deferredTask;
    ProcedureMonitor monitor;

    /**
     * onInteractive does nothing. onStartupFinish ends startup through the same postFinish path
     * that apmListener uses.
     */
    final class StartupListener implements StartupListenerRegistry.StartupListener {
        public final void onInteractive() {
        }

        public final void onStartupFinish(boolean success) {
            StartupProcedure.postFinish(StartupProcedure.this, success);
        }
    }

    /**
     * Both listeners may call this, and each call posts its own BootFinishRunnable. The finished
     * flag turns the later run into a no-op, so the first run to execute decides normalFinish.
     */
    static final void postFinish(StartupProcedure procedure, boolean normalFinish) {
        procedure.mainHandler.post(new BootFinishRunnable(procedure, normalFinish));
    }

    static void finishStartup(StartupProcedure procedure, boolean normalFinish) {
        // At level 3, the running monitor group is closed here and group_interactive_to_main_idle
        // is opened; the endGroup posted by reportIdle later closes it.
        if (procedure.monitorLevel == 3 && procedure.monitor != null) {
            procedure.monitor.endGroup();
            procedure.monitor.startGroup("group_interactive_to_main_idle");
        }
        LazGlobal.setNormalStartupFinish(normalFinish);
        procedure.stage = STAGE_AFTER_LAUNCH;
        // Lowers the global pool priority from the 10 set in onCreate to 5 before after-launch
        // work starts.
        ThreadPoolFactory.setGlobalThreadPoolPriority(5);
        if (procedure.afterLaunchTasks != null && !procedure.afterLaunchTasks.isEmpty()) {
            // Only the first after-launch group is executed here; onCreate linked the later ones
            // behind it with addNextTask.
            procedure.afterLaunchTasks.get(0).execute();
        }
        Intent intent = new Intent("com.zalnotra.android.BOOT_FINISH");
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get the intent.
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }
    /**
     * Builds the idle groups fresh on each call, links them in order and marks them non-blocking.
     * It then attaches TaskChainListener to the last group before executing the first. Stage
     * becomes 4 even when the list is null or empty.
     */
    static void runIdleTasks(StartupProcedure procedure) {

        procedure.stage = STAGE_IDLE;
        ArrayList<TaskGroup> idleTasks = procedure.createIdleTasks();
        if (idleTasks != null && !idleTasks.isEmpty()) {
            DagTask preTask = null;
            for (TaskGroup task : idleTasks) {
                if (preTask != null) {
                    preTask.addNextTask(task);
                }
                task.setBlockWaitingPreTask(false);
                task.evaluation(null);
                preTask = task;
            }
            // preTask is non-null here because the list was checked as non-empty and the loop
            // assigned it at least once.
            preTask.addTaskListener(new TaskChainListener(procedure));
        }
        if (idleTasks != null && !idleTasks.isEmpty()) {
            idleTasks.get(0).execute();
        }
    }

    static void reportIdle(StartupProcedure procedure) {
        // Does nothing without a monitor or outside stage 4.
        if (procedure.monitor != null && procedure.stage == STAGE_IDLE) {
            procedure.mainHandler.post(new MonitorReportRunnable(procedure));
        }
    }

    /**
     * onPreInit and the factories run inside this constructor, before any subclass field
     * initialisers, so overrides must not depend on subclass instance state.
     */
    public StartupProcedure() {
        onPreInit();
        // MonitorSwitch takes precedence over SHOW_APMLOG. With neither set, monitor stays null,
        // the activity callbacks are not registered and every monitor branch is skipped.
        if (MonitorSwitch.isEnabled()) {
            this.monitor = new TimedProcedureMonitor(5000);
            this.monitorLevel = 3;
            LazGlobal.application.registerActivityLifecycleCallbacks(this);
        } else if (Config.SHOW_APMLOG) {
            this.monitor = new ProcedureMonitor();
            this.monitorLevel = 2;
            LazGlobal.application.registerActivityLifecycleCallbacks(this);
        }
        this.initTasks = createInitTasks();
        this.beforeSplashTask = createBeforeSplashGroup();
        this.afterLaunchTasks = createAfterLaunchTasks();
        this.deferredTask = createDeferredTask();
    }

    protected void onPreInit() {
    }

    protected abstract ArrayList<TaskGroup> createInitTasks();

    protected abstract ArrayList<TaskGroup> createAfterLaunchTasks();

    protected abstract NamedTaskGroup createBeforeSplashGroup();

    protected TaskGroup createDeferredTask() {
        return null;
    }

    protected abstract ArrayList<TaskGroup> createIdleTasks();

    protected boolean isParallelStartup() {
        LandingPageManager.getInstance();
        return true;
    }

    public void onCreate() {
        // Processes other than the main one start ChannelStubService. Any Throwable from the start
        // is swallowed so that startup continues.
        if (!LazGlobal.isMainProcess()) {
            Context context = LazGlobal.application;
            try {
                context.startService(new Intent(context, ChannelStubService.class));
            } catch (Throwable th) {
            }
        }
        System.currentTimeMillis();
        if (this.initTasks != null && !this.initTasks.isEmpty()) {
            DagTask preTask = null;
            for (TaskGroup task : this.initTasks) {
                if (preTask != null) {
                    preTask.addNextTask(task);
                }
                // The result of isParallelStartup is passed to setBlockWaitingPreTask for every
                // init group.
                task.setBlockWaitingPreTask(isParallelStartup());
                task.evaluation(null);
                preTask = task;
            }
            // The before-splash group is linked behind the last init group only when init groups
            // exist; otherwise it is not linked to anything.
            if (this.beforeSplashTask != null) {
                preTask.addNextTask(this.beforeSplashTask);
            }
            preTask.addTaskListener(new ThreadPriorityCallback());
        }
        if (this.beforeSplashTask != null) {
            this.beforeSplashTask.setBlockWaitingPreTask(isParallelStartup());
            this.beforeSplashTask.evaluation(null);
        }
        System.currentTimeMillis();
        if (this.afterLaunchTasks != null && !this.afterLaunchTasks.isEmpty()) {
            if ((Config.SHOW_APMLOG || Config.TEST_ENTRY)) {
                this.afterLaunchTasks.get(this.afterLaunchTasks.size() - 1).addChildTask(new SlsUploadPerfDataTask());
            }
            // Finish listeners are registered only when after-launch groups exist, since finishing
            // is what starts them. While a landing page is loading, LandingPageFinishCallback is
            // set instead of registering apmListener.
            StartupListenerRegistry.getInstance().addListener(this.startupListener);
            if (!LandingPageManager.getInstance().isLoading()) {
                ApmPageMonitor.getInstance().addInteractiveListener(this.apmListener);
            } else {
                LandingPageManager.getInstance().setLoadCallback(new LandingPageFinishCallback(this));
            }
            DagTask preTask2 = null;
            // After-launch groups are linked and evaluated here but not executed; finishStartup
            // executes the first one.
            for (TaskGroup task2 : this.afterLaunchTasks) {
                if (preTask2 != null) {
                    preTask2.addNextTask(task2);
                }
                task2.setBlockWaitingPreTask(false);
                task2.evaluation(null);
                preTask2 = task2;
            }
            if (preTask2 != null) {
                preTask2.addTaskListener(this.taskFinishListener);
            }
        }
        System.currentTimeMillis();
        if (this.initTasks != null && !this.initTasks.isEmpty()) {
            // Init work runs at global pool priority 10 until finishStartup lowers it.
            ThreadPoolFactory.setGlobalThreadPoolPriority(10);
            // In parallel mode every init group is executed from here. On a main-process cold
            // start, each group's execute() time is logged in uptime milliseconds at Log priority
            // 6 under the tag mobilepref, for example cmd=csv#group_init_first,time=12.
            if (isParallelStartup()) {
                for (TaskGroup task3 : this.initTasks) {
                    if (task3 != null) {
                        long currentTimeMillis = SystemClock.uptimeMillis();
                        task3.execute();
                        if (LazGlobal.coldStart && LazGlobal.isMainProcess()) {
                            Log.println(6, "mobilepref", new StringBuilder("cmd=csv#").append(task3.getTaskName()).append(",time=").append(SystemClock.uptimeMillis() - currentTimeMillis).toString());
                        }
                    }
                }
            } else {
                this.initTasks.get(0).execute();
            }
        }
        System.currentTimeMillis();
        // Stage 0 is what lets the next onActivityCreated open group_splash.
        this.stage = STAGE_BEFORE_SPLASH;
        // In sequential mode the before-splash group is not executed from here.
        if (isParallelStartup() && this.beforeSplashTask != null) {
            long currentTimeMillis2 = SystemClock.uptimeMillis();
            this.beforeSplashTask.execute();
            if (LazGlobal.coldStart && LazGlobal.isMainProcess()) {
                Log.println(6, "mobilepref", new StringBuilder("cmd=csv#").append(this.beforeSplashTask.getTaskName()).append(",time=").append(SystemClock.uptimeMillis() - currentTimeMillis2).toString());
            }
        }
        System.currentTimeMillis();
        if (this.deferredTask != null) {
            // A subclass-supplied deferred group is evaluated and executed on a pool thread
            // through TaskRunnable.
            TaskExecutor.executeOnPool((byte) 1, new TaskRunnable(this.deferredTask));
        }
        System.currentTimeMillis();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The stage advances only while a monitor exists. The first activity created after
        // onCreate closes the current group and opens group_splash, and the next closes that and
        // opens group_home_to_interactive. Activities created after that change nothing.
        if (this.monitor != null) {
            if (this.stage == STAGE_BEFORE_SPLASH) {
                if (this.monitor != null) {
                    this.monitor.endGroup();
                    this.monitor.startGroup("group_splash");
                }
                this.stage = STAGE_AFTER_SPLASH;
            } else if (this.stage == STAGE_AFTER_SPLASH) {
                if (this.monitor != null) {
                    this.monitor.endGroup();
                    this.monitor.startGroup("group_home_to_interactive");
                }
                this.stage = 2;
            }
        }
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityResumed(Activity activity) {
    }

    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns true only when FLAG_DEBUGGABLE is set. A clear bit, or any exception while reading
     * ApplicationInfo, gives false.
     */
    protected static boolean isDebuggable(Application application) {
        boolean debuggable = true;
        try {
            ApplicationInfo applicationInfo = application.getApplicationInfo();
            // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
            String.valueOf((applicationInfo.flags & 2) != 0);
            if ((applicationInfo.flags & 2) != 0) {
                return debuggable;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
