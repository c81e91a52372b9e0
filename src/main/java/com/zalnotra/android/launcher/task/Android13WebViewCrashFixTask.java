/*
 * On API level 30 and above, this posts work to the UI thread unless AnrSwitch returns 1 for
 * "arise_web_view_crash_fix". That work builds a WebView in the last tracked activity, loads a
 * tiny base64 HTML page into it and attaches it as a 1x1 view in the activity's content frame. The
 * public run goes through the _lancet helper, which calls run$___twin___ and then hands the start
 * time to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalnotra.android.anr.AnrSwitch;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.List;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class Android13WebViewCrashFixTask extends BaseLauncherTask {
    private static final String TAG = "Android13";

    public Android13WebViewCrashFixTask() {
        super("task_android_13_web_view_fix");
    }

    private void preRenderWebView() {

        // A result of 1 for this key switches the pre-render off entirely, so nothing is posted.
        if (1 == AnrSwitch.getIntPref(1, "arise_web_view_crash_fix", LazGlobal.application)) {
            return;
        }

        // Creating the WebView and adding it to the view hierarchy happen inside a runnable posted
        // with TaskExecutor.postUi, not on the thread that runs this task.
        TaskExecutor.postUi(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity currentActivity = null;
                    List<Activity> activityTasks = LifecycleManager.getInstance().getActivityTasks();
                    activityTasks.size();
                    if (activityTasks.size() > 0) {
                        // The last entry of the lifecycle list is treated as the current activity;
                        // an empty list means nothing is rendered.
                        currentActivity = activityTasks.get(activityTasks.size() - 1);
                        currentActivity.getLocalClassName();
                        currentActivity.isDestroyed();
                        // Only an activity that is not yet destroyed gets the view.
                        if (!currentActivity.isDestroyed()) {
                            WebView webView = new WebView(currentActivity);
                            String data = "<html><body style='width:1px;height:1px'>&nbsp;</body></html>";
                            // The HTML is base64-encoded with NO_PADDING because loadData is told
                            // the data encoding is "base64".
                            String encodedHtml = Base64.encodeToString(data.getBytes(), Base64.NO_PADDING);
                            webView.loadData(encodedHtml, "text/html", "base64");
                            FrameLayout mContentParent = (FrameLayout)currentActivity.findViewById(android.R.id.content);
                            // A 1x1 pixel size anchored to the bottom-end corner keeps the view in
                            // the hierarchy while taking up almost no space.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
                            params.gravity = Gravity.BOTTOM | Gravity.END;
                            webView.setLayoutParams(params);
                            mContentParent.addView(webView);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while building or attaching the view is caught here and not
                    // rethrown.
                    e.toString();
                }
            }
        });
    }

    final void run$___twin___() {
        // Pre-rendering only happens when SDK_INT is R (30) or higher; on older devices the task
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            preRenderWebView();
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
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(Android13WebViewCrashFixTask _this) {
            // The start time is taken before the task body so TaskTracker can measure the run.
            // Errors from tracking are reported to MrvLogger, while an exception from the body
            // itself is not caught here.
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
