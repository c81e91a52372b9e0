/*
 * Installs a requested feature together with the dependency tasks the TaskGraph reports, running
 * one SplitInstallTask at a time and turning its events into per-caller progress, success and
 * error callbacks. install stores the caller's callback, resolveTasks merges the feature's tasks
 * into the shared pendingTasks queue in graph order, and startNextTask launches the first
 * uninstalled one on a pool thread. The task reports back through the main-looper handler with
 * message codes 1 to 5, and each success starts the next pending task. Between real reports,
 * scheduleProgress posts delayed code 6 ticks that raise progress by concurrency until it reaches
 * 99.
 */
package com.zalnotra.android.appbundle.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FeatureInstallManager {

  /**
   * True while a SplitInstallTask is running; startInstall then reports progress instead of
   * launching another task, and a failure or an empty queue clears it.
   */
  private boolean busy;

  private TaskGraph graph;

  /**
   * Last value given to scheduleProgress; dispatchProgress turns it into each caller's overall
   * percentage.
   */
  private DownloadProgress currentProgress;

  /**
   * Replacing it first releases the old task's handler, so late messages from that task are
   * dropped.
   */
  private SplitInstallTask currentTask;

  //current downloading part feature name
  private ArrayMap<String, List<FeatureTask>> featureTasks = new ArrayMap<>();

  /**
   * One callback per requested name; a second install of the same name replaces the first
   * callback, and entries are removed after success.
   */
  private ArrayMap<String, DownloadCallback> callbacks = new ArrayMap<>();

  /**
   * Shared by all requests and rebuilt by resolveTasks; installed tasks stay in it and
   * startNextTask skips them.
   */
  private ArrayList<FeatureTask> pendingTasks = new ArrayList<>();

  /**
   * Step added by each simulated tick and the margin below 100 at which ticking stops.
   */
  private int concurrency = 1;

  /**
   * Highest ticked value, capped at 99 by setMaxProgress; a reported progress replaces the tick
   * chain only when it is higher than this.
   */
  private int maxProgress = 0;

  public FeatureInstallManager(TaskGraph graph) {
    this.graph = graph;
  }

  /**
   * A null callback is not stored, so the install still runs but this caller gets no progress,
   * success or error.
   */
  public final void install(DownloadCallback callback, String featureName) {
    if (callback != null) {
      this.callbacks.put(featureName, callback);
    }
    startInstall(featureName);
  }

  public final void startInstall(String featureName) {
    try {
      // resolveTasks rebuilds pendingTasks before concurrency is computed from its size; any
      // exception goes to the catch below and reaches the stored callback as code -1.
      ArrayList<FeatureTask> currentFeatureTasks = resolveTasks(featureName);

      // calculate progress update, concurrency is [1, 2]
      this.concurrency = Math.max(1, Math.min(pendingTasks.size(), 2));

      featureTasks.put(featureName, currentFeatureTasks);
      trackEvent("features_add_download", featureName, currentFeatureTasks.toString(), findDependence(featureName));

      if (busy) {
        // When this check fails, busy is cleared and startInstall runs again, which then takes the
        // branch that calls startNextTask.
        if (!com.alibaba.analytics.core.network.d_2.i(LazGlobal.application)) {
          busy = false;
          startInstall(featureName);
          return;
        }
        // Another task is running: if everything this feature needs is already installed, report
        // success at once, otherwise push the current progress to all callers.
        boolean allInstalled = true;
        for (FeatureTask t : currentFeatureTasks) {
          if (t != null && !t.isInstalled()) {
            allInstalled = false;
            break;
          }
        }
        if (allInstalled) {
          DownloadCallback dc = callbacks.get(featureName);
          if (dc != null) {
            dc.onSuccess(featureName);
          }
          callbacks.remove(featureName);
          return;
        }
        dispatchProgress();
      } else {
        // A false result means no pending task is uninstalled, so everything needed is present and
        // success is reported right away.
        if (!startNextTask()) {
          DownloadCallback dc = callbacks.get(featureName);
          if (dc != null) {
            dc.onSuccess(featureName);
          }
          callbacks.remove(featureName);
        }
      }
    } catch (Exception e) {
      // The error is posted through postUi, while the success calls above run on the current
      // thread.
      String errorMsg = e.getMessage();
      DownloadCallback dc = callbacks.get(featureName);
      if (dc != null) {
        TaskExecutor.postUi(new ErrorNotifier(dc, featureName, -1, errorMsg));
      }
    }
  }

  /**
   * Receives the task's messages (1 started, 2 installed, 3 failed, 4 progress, 5 confirmation)
   * and the manager's own delayed 6 ticks, so every state change below runs on the main thread.
   */
  Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
    @Override
    public final boolean handleMessage(@NonNull Message msg) {
      switch (msg.what) {
        case 1: {
          // start
          DownloadProgress p = ((DownloadProgress) msg.obj);
          String featureName = p.getFeatureName();
          trackEvent("features_install_start", featureName, null, findDependence(featureName));

          // Each started task restarts ticking at 1, so the request's percentage advances from the
          // new task's share.
          maxProgress = 1;

          scheduleProgress(new DownloadProgress(featureName, maxProgress));
        }
        break;

        case 5: {
          // user confirmation required
          DownloadProgress p = ((DownloadProgress) msg.obj);
          String featureName = p.getFeatureName();
          SplitInstallInfo info = p.getSplitInstallInfo();
          trackEvent("features_install_confirmation", featureName, info == null ? "" : info.toString(), findDependence(featureName));
        }
        break;

        case 3: {
          // install failed
          busy = false;
          // Pending ticks are dropped so no progress follows the error; the queue is not advanced
          // after a failure.
          cancelProgressMessages(FeatureInstallManager.this);
          DownloadProgress p = ((DownloadProgress) msg.obj);
          dispatchError(FeatureInstallManager.this, p);
        }
        break;

        case 2: {
          // install succeeded
          DownloadProgress p = ((DownloadProgress) msg.obj);
          String featureName = p.getFeatureName();
          SplitInstallInfo info = p.getSplitInstallInfo();
          trackEvent("features_install_success", featureName, info == null ? "" : info.toString(), findDependence(featureName));

          cancelProgressMessages(FeatureInstallManager.this);
          // The next uninstalled task is started before 100 is reported, so busy is set again when
          // more work remains.
          startNextTask();
          if (isFeatureTracked(featureName)) {
            //feature is installed means the progress is 100%
            handler.sendMessage(handler.obtainMessage(4, new DownloadProgress(featureName, 100)));
          }
        }
        break;

        case 4: {
          // progress reported by the install task
          DownloadProgress p = (DownloadProgress) msg.obj;
          // Values at or below the ticked level are ignored so the bar never moves back; a higher
          // value restarts the tick chain from itself.
          if (p.getProgress() > maxProgress) {
            cancelProgressMessages(FeatureInstallManager.this);
            scheduleProgress(p);
          }
        }
        break;

        case 6:
          // delayed simulated progress step
          setMaxProgress(((DownloadProgress) msg.obj).getProgress());
          scheduleProgress((DownloadProgress) msg.obj);
          break;

        default:
          break;
      }
      return true;
    }
  });

  private void setMaxProgress(int maxProgress) {
    this.maxProgress = Math.min(maxProgress, 99);
  }

  /**
   * True only when the name has an entry in featureTasks, meaning it was requested through
   * startInstall itself.
   */
  private boolean isFeatureTracked(@NonNull String featureName) {
    if(TextUtils.isEmpty(featureName)) {
      return false;
    }

    if(featureTasks == null) {
      return false;
    }


    Set<String> featureNameSet = featureTasks.keySet();

    if(featureNameSet == null || featureNameSet.isEmpty()) {
      return false;
    }

    return featureNameSet.contains(featureName);
  }

  /**
   * Publishes progress, then chains one delayed tick of progress + concurrency. Example: with
   * concurrency 2 the ticks go 1, 3, …, 97, 99, and the chain stops because 99 >= 98; with
   * concurrency 1 it also stops at 99.
   */
  private void scheduleProgress(DownloadProgress progress) {
      this.currentProgress = progress;

      dispatchProgress();

      // When the check fails, ticking stops and SplitInstallInfo(6, 104) arrives as message 3
      // after ERROR_UPDATE_DELAY, taking the same path as a task failure.
      if (!com.alibaba.analytics.core.network.d_2.i(LazGlobal.application)) {
        handler.removeMessages(6);
        // status 6 = failed, 104 = network unavailable
        progress.setSplitInstallInfo(new SplitInstallInfo(6, 104, "network error"));
        handler.sendMessageDelayed(handler.obtainMessage(3, progress), ERROR_UPDATE_DELAY);
        return;
      }

      if (progress.getProgress() >= 100 - concurrency) {
        handler.removeMessages(6);
        return;
      }

      DownloadProgress updatedProgress = new DownloadProgress(progress.getFeatureName(), progress.getProgress() + concurrency);
      handler.sendMessageDelayed(handler.obtainMessage(6, updatedProgress), UPDATE_DELAY_MS);

  }

  /**
   * Takes the first non-null, uninstalled task in pendingTasks order, wraps it in a
   * SplitInstallTask whose host links back here, and runs it on the pool; returns false and clears
   * busy when none is left.
   */
  private boolean startNextTask() {
    FeatureTask task = null;

    // process tasks
    Iterator<FeatureTask> taskIterator = pendingTasks.iterator();

    while (taskIterator.hasNext()) {
      FeatureTask next = taskIterator.next();
      if (next == null) {
        continue;
      }
      if (next.isInstalled()) {
        // skip installed task
        continue;
      } else {
        // find task to install
        task = next;
        break;
      }
    }

    if (task != null) {
      busy = true;
      if (currentTask != null) {
        currentTask.releaseHandler();
        currentTask = null;
      }
      currentTask = new SplitInstallTask(task, new InstallTaskHost(this, task));
      TaskExecutor.executeOnPool((byte) 1, currentTask);
      return true;
    }

    busy = false;
    return false;
  }

  private static final long UPDATE_DELAY_MS = 300;
  private static final long ERROR_UPDATE_DELAY = 300;

  /**
   * Removes only the simulated tick messages; messages sent by the task stay queued.
   */
  static void cancelProgressMessages(FeatureInstallManager manager) {
    manager.handler.removeMessages(6);
  }

  /**
   * Reports to every caller whose task list contains the failed feature (matched by name), so all
   * requests sharing a dependency fail together. Nothing is sent when the progress has no
   * SplitInstallInfo, and callbacks are kept.
   */
  static void dispatchError(FeatureInstallManager manager, DownloadProgress progress) {
    String featureName = progress.getFeatureName();
    SplitInstallInfo info = progress.getSplitInstallInfo();
    if (info != null) {
      for (String key : manager.callbacks.keySet()) {
        List<FeatureTask> tasks = manager.featureTasks.get(key);
        if (tasks == null || tasks.isEmpty()) continue;
        if (tasks.contains(new FeatureTask(featureName))) {
          DownloadCallback dc = manager.callbacks.get(key);
          int errorCode = info.getErrorCode();
          String errorMsg = info.getErrorMsg();
          if (dc != null) {
            TaskExecutor.postUi(new ErrorNotifier(dc, key, errorCode, errorMsg));
          }
        }
      }
      trackEvent("features_install_error", featureName, info.toString(), manager.findDependence(featureName));
    }
  }

  /**
   * Returns the first non-null Activity from a caller whose own feature is in its task list; null
   * when none qualifies.
   */
  static Activity findActivity(FeatureInstallManager manager) {
    for (String key : manager.callbacks.keySet()) {
      List<FeatureTask> tasks = manager.featureTasks.get(key);
      if (tasks == null || tasks.isEmpty()) continue;
      if (tasks.contains(new FeatureTask(key))) {
        DownloadCallback dc = manager.callbacks.get(key);
        Activity activity = dc.getContext();
        if (activity != null) {
          return activity;
        }
      }
    }
    return null;
  }

  private static void trackEvent(String eventName, String featureName, String msg, ArrayMap<String, List<FeatureTask>> dependence) {
    HashMap<String, String> params = null;
    // The dependency map is attached as a string parameter only when it is non-empty; otherwise
    // params stays null.
    if (!dependence.isEmpty()) {
      params = new HashMap<>();
      params.put("dependenceInfo", dependence+"");
    }

    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
        "dynamic_feature_sdk",
        19999,
        eventName,
        featureName,
        msg,
        params
    );

    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  /**
   * Scales the current task's progress into each caller's overall percentage. Example: a request
   * of 4 tasks, current task at index 2 with progress 50 gives 100*2/4 + 50/4 = 50 + 12 = 62 using
   * integer division. Success fires only for the last task at exactly 100.
   */
  private void dispatchProgress() {
    DownloadProgress currentProgress = this.currentProgress;
    if(currentProgress == null) {
      return;
    }

    if(currentProgress.getProgress() > 100) {
      return;
    }

    for (String key : callbacks.keySet()) {
      String featureName = currentProgress.getFeatureName();
      List<FeatureTask> tasks = featureTasks.get(key);
      if (tasks == null || tasks.isEmpty()) continue;

      int currentTaskPosition = tasks.indexOf(new FeatureTask(featureName));
      int tasksSize = tasks.size();
      tasks.toString();

      if (currentTaskPosition >= 0 && tasksSize > 0) {
        int progress = (100 * currentTaskPosition) / tasksSize + currentProgress.getProgress() / tasksSize;
        Thread.currentThread().getName();
        // A result of 0 is not posted, so the first report a caller gets is at least 1.
        if (progress > 0) {
          DownloadCallback dc = callbacks.get(key);
          if (dc != null) {
            TaskExecutor.postUi(new ProgressNotifier(dc, key, progress));
          }
        }
      }
      if (currentTaskPosition == tasksSize - 1 && currentProgress.getProgress() == 100) {
        DownloadCallback dc = callbacks.get(key);
        if (dc != null) {
          dc.onSuccess(key);
        }
        callbacks.remove(key);
      }
    }
  }

  /**
   * Collects, for tracking, the requested features whose task lists contain featureName; the
   * result has zero or one entry, and an exception leaves it empty.
   */
  private ArrayMap<String, List<FeatureTask>> findDependence(@NonNull String featureName) {
    ArrayMap<String, List<FeatureTask>> dependenceMap = new ArrayMap<>();

    if(TextUtils.isEmpty(featureName)) {
      return dependenceMap;
    }

    if(featureTasks == null) {
      return dependenceMap;
    }


    Set<String> featureNameSet = featureTasks.keySet();

    if(featureNameSet == null || featureNameSet.size() == 0) {
      return dependenceMap;
    }

    try {
      // only the first registered feature is checked
      for (String key : featureNameSet) {
        List<FeatureTask> tasks = featureTasks.get(key);
        if (tasks != null && tasks.contains(new FeatureTask(featureName))) {
          dependenceMap.put(key, tasks);
        }
        break;
      }
    } catch (Exception e) {

    }

    return dependenceMap;

  }

  /**
   * Returns the bundle's needed tasks in graph.getTasks order and rebuilds pendingTasks as the old
   * pending tasks plus these, in the same order. Example: pending [B], graph [A, B, C], needed {A,
   * C} gives pendingTasks [A, B, C] and returns [A, C].
   */
  private ArrayList resolveTasks(String bundleName) throws Exception {
    Set<FeatureTask> tasks = graph.findDependencies(bundleName);

    ArrayList<FeatureTask> list = new ArrayList<>();
    ArrayList<FeatureTask> installBundleTasks = new ArrayList<>();

    list.addAll(pendingTasks);
    pendingTasks.clear();

    // add task to list which is sorted by tasks parallel/serial relationship
    for (FeatureTask task : graph.getTasks()) {
      if (list.contains(task)) {
        // add task(no need dependence check) which is in pending tasks to new queue.
        pendingTasks.add(task);
      }

      if (tasks.contains(task)) {
        pendingTasks.add(task);
        installBundleTasks.add(task);
      } else {
        continue;
      }
    }

    return installBundleTasks;
  }

}
