/*
 * Gathers per-key measurements and commits them as one AppMonitor record under page_pha /
 * tab_frame. The constructor registers the url_key dimension and the fs_time and render_result
 * measures. onReport files each number under its key and measure name. onError posts a task to the
 * PhaManager handler that reads the key's values, commits them and drops the key. Only values
 * stored before that task reads the key go into its commit.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.PhaReportListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TabFrameMonitor implements PhaReportListener {

    /**
     * Maps each reported key, committed as url_key, to a map of measure name to Number; a key
     * lives from its first report until its onError task finishes.
     */
    private ConcurrentHashMap<String, Map> measures = new ConcurrentHashMap<>();

    /**
     * Locks the monitor as onReport does, so a removal cannot fall between onReport's null check
     * and its put.
     */
    static void removeEntry(TabFrameMonitor tabFrameMonitor, String str) {
        synchronized (tabFrameMonitor) {
            tabFrameMonitor.measures.remove(str);
        }
    }

    public TabFrameMonitor() {
        try {
            DimensionSet create = DimensionSet.create();
            create.addDimension("url_key");

            MeasureSet create2 = MeasureSet.create();
            create2.addMeasure("fs_time");
            create2.addMeasure("render_result");

            // Any exception from registration is swallowed, so it does not stop construction.
            AppMonitor.register("page_pha", "tab_frame", create2, create);
        } catch (Exception ex) {}
    }

    @Override
    public final void onReport(Number number, String str, String str2) {
        // The lock makes create-if-absent plus put one step per monitor, and a later report for
        // the same key and measure overwrites the earlier one. Example: onReport(120L, "k",
        // "fs_time") then onReport(1, "k", "render_result") leaves k mapped to {fs_time=120,
        // render_result=1}. A null number would make ConcurrentHashMap.put throw.
        synchronized (this) {
            if (this.measures.get(str) == null) {
                this.measures.put(str, new ConcurrentHashMap());
            }
            Map map = this.measures.get(str);
            if (map != null) {
                map.put(str2, number);
            }
        }
    }

    @Override
    public final void onError(final String str) {
        // The commit runs later on the PhaManager handler, not in the caller, and the key's map is
        // read at that point.
        PhaManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    Map map = TabFrameMonitor.this.measures.get(str);
                    // A missing or empty map commits nothing but still reaches the removal in
                    // finally.
                    if (map != null && map.size() != 0) {
                        DimensionValueSet create = DimensionValueSet.create();
                        create.setValue("url_key", str);
                        MeasureValueSet create2 = MeasureValueSet.create();
                        Object valueOf = map.get("fs_time");
                        // fs_time is accepted as Long or Integer and render_result only as
                        // Integer; any other type leaves that measure unset. With the example
                        // above, the commit carries url_key=k, fs_time=120 and render_result=1.
                        if (valueOf instanceof Long) {
                            create2.setValue("fs_time", ((Long) valueOf).longValue());
                        } else if (valueOf instanceof Integer) {
                            create2.setValue("fs_time", ((Integer) valueOf).intValue());
                        }
                        Object valueOf2 = map.get("render_result");
                        if (valueOf2 instanceof Integer) {
                            create2.setValue("render_result", ((Integer) valueOf2).intValue());
                        }

                        AppMonitor.Stat.commit("page_pha", "tab_frame", create, create2);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Failures while building or committing are not rethrown; they only fire the
                    // named debug hook.
                    AggregateMonitor.triggerDebugHookOnceWithName("Monitor");
                } finally {
                    // Runs after success, skip or failure alike, so every onError clears its key
                    // and the next report starts a fresh map.
                    TabFrameMonitor.removeEntry(TabFrameMonitor.this, str);
                }
            }
        });
    }
}
