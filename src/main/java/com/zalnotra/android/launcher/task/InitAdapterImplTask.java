/*
 * Registers adapter implementations at most once per loaded class. On the first run it builds the
 * shop-service and launcher-router adapters, stores a CutFollowImpl in AdapterHolder, and installs
 * an OrganAccessor whose answers come live from SearchUrlFilter. Later runs return at once, but
 * the timing helper still records each run with TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.net.Uri;

import com.zalnotra.android.adapter.AdapterHolder;
import com.zalnotra.android.adapter.OrganAccessor;
import com.zalnotra.android.adapter.impl.CutFollowImpl;
import com.zalnotra.android.adapter.impl.LauncherRouterAdapterImpl;
import com.zalnotra.android.adapter.impl.ShopServiceAdapterImpl;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.search.SearchUrlFilter;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
/**
 * Init the impl of adapters if necessary.
 */
public class InitAdapterImplTask extends BaseLauncherTask {

    /**
     * A static flag shared by every instance. It is set before any registration, so if a later
     * step throws, a second run will not retry the registration.
     */
    private static boolean sInit = false;

    public InitAdapterImplTask() {
        super("task_init_adpter_impl");
    }

    final void runOriginal() {
        if (sInit) {
            return;
        }
        sInit = true;

        AdapterHolder holder = AdapterHolder.getInstance();
        /** shop service adpater **/
        new ShopServiceAdapterImpl();
        holder.setCutFollowImpl(new CutFollowImpl());
        new LauncherRouterAdapterImpl();
        // The accessor does not cache anything. Each call asks SearchUrlFilter again, so a changed
        // switch or filter takes effect on the next query.
        holder.setOrganAccessor(new OrganAccessor() {
            @Override
            public boolean isOrganAllowed() {
                return SearchUrlFilter.getInstance(LazGlobal.application).isSwitchOn();
            }

            @Override
            public boolean isPassToSearch(Uri uri) {
                // The result is the negation of shouldIgnoreUri. A URI the filter ignores gives
                // false, and any other URI gives true.
                return !SearchUrlFilter.getInstance(LazGlobal.application).shouldIgnoreUri(uri);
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
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(InitAdapterImplTask _this) {
            // Even the early-return path through sInit reaches trackTask, so repeat runs are
            // tracked with near-zero duration.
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
