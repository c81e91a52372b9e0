/*
 * Launcher task "task_open_phenix_avfs" that, when preloading is on, gets every disk cache from
 * Phenix's disk cache builder and calls a() on each. The flag is fixed at construction: the
 * no-argument constructor leaves it true, the boolean one sets it. run goes through
 * _lancet.trackRun, which times runOriginal and reports to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.phenix.cache.disk.b_2;
import com.taobao.phenix.intf.Phenix;

import java.util.Collection;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class OpenPhenixAvfsCacheTask extends BaseLauncherTask {

    /**
     * Defaults to true, so only new OpenPhenixAvfsCacheTask(false) turns the body into a no-op,
     * and that task is still tracked.
     */
    private boolean mIsPreLoad = true;

    public OpenPhenixAvfsCacheTask() {
        super("task_open_phenix_avfs");
    }

    public OpenPhenixAvfsCacheTask(boolean isPreLoad) {
        super("task_open_phenix_avfs");
        mIsPreLoad = isPreLoad;
    }

    final void runOriginal() {
        if (!mIsPreLoad) {
            return;
        }
        Collection<b_2> caches = Phenix.instance().diskCacheBuilder().a().getAll();
        // A null or empty collection skips the loop, and null entries inside it are passed over.
        if (caches != null && caches.size() > 0) {
            for (b_2 cache : caches) {
                if (cache != null) {
                    cache.a();
                }
            }
        }
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(OpenPhenixAvfsCacheTask task) {
        long startTime = System.currentTimeMillis();
        task.runOriginal();
        try {
          TaskTracker.trackTask(startTime,task,0);
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
      }
    }
}
