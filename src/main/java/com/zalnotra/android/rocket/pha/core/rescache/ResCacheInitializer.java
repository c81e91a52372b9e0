/*
 * Collects per-page cache and rendering measurements and commits them to AppMonitor. The
 * constructor registers the page_pha/rescache measure set of fifteen names with a pageName
 * dimension. onReport stores each value under its page. onError posts a task to PhaManager's
 * handler that commits that page's values as one record and then drops them.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.PhaReportListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResCacheInitializer implements PhaReportListener {

    /**
     * Maps each page name to a map of measure name to its latest reported value.
     */
    private ConcurrentHashMap measures;

    static void removePage(ResCacheInitializer resCacheInitializer, String pageName) {
        resCacheInitializer.measures.remove(pageName);
    }

    @Override
    public final void onReport(Number value, String measureTableName, String measureName) {
        // The inner map is created on the first report for a page. Reporting the same measure
        // again overwrites its value.
        if (measures.get(measureTableName) == null) {
            measures.put(measureTableName, new ConcurrentHashMap());
        }
        Map measure = (Map) measures.get(measureTableName);
        if (measure != null) {
            measure.put(measureName, value);
        }
    }

    // 在handler线程提交该页面收集的数据,然后清除
    @Override
    public final void onError(final String measureTableName) {
        // The task runs later on the handler's thread, so values reported after onError but before
        // the task runs are also committed.
        PhaManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    Map measure = (Map) measures.get(measureTableName);
                    // A page with nothing reported commits nothing, and the finally block still
                    // removes it.
                    if (measure == null || measure.size() == 0) {
                        return;
                    }
                    DimensionValueSet pageNameDimension = DimensionValueSet.create();
                    pageNameDimension.setValue("pageName", measureTableName);
                    MeasureValueSet measureForCommit = MeasureValueSet.create();
                    Iterator iterator = measure.entrySet().iterator();
                    while (iterator.hasNext()) {
                        //noinspection unchecked
                        Map.Entry next = (Map.Entry) iterator.next();
                        // Values are cast to Long, so any other Number type throws
                        // ClassCastException. The catch handles it, and nothing is committed for
                        // that page.
                        Long value = (Long) next.getValue();
                        measureForCommit.setValue((String) next.getKey(), value.longValue());
                    }
                    AppMonitor.Stat.commit("page_pha", "rescache", pageNameDimension, measureForCommit);
                } catch (Exception e) {
                    e.getMessage();
                    AggregateMonitor.triggerDebugHookOnceWithName("Monitor");
                } finally {
                    // Runs on success, on failure and on early return alike, so each onError
                    // leaves no data behind for that page.
                    removePage(ResCacheInitializer.this, measureTableName);
                }
            }
        });
    }

    public ResCacheInitializer() {
        String[] measureArray = {
                "cacheRequestAllPkgsTime",
                "cacheProcessAllTime",
                "cacheMemRatio",
                "cacheZcacheRatio",
                "cacheNetworkRatio",
                "cacheDiskCacheRatio",
                "fsMtopTime",
                "fsModuleCacheTime",
                "fsModuleExecuteTime",
                "fsModuleDataManageTime",
                "fsRenderTime",
                "fsAllTime",
                "fsBundleExecTime",
                "fsBundleNetworkTime",
                "fsBundleRenderTime"
        };
        measures = new ConcurrentHashMap();
        // Registration errors are swallowed, so construction never fails because of AppMonitor.
        // measures is created first, so the instance stays usable.
        try {
            DimensionSet pageNameDimension = DimensionSet.create();
            pageNameDimension.addDimension("pageName");
            MeasureSet measure = MeasureSet.create();
            for (String measureName: measureArray) {
                measure.addMeasure(new Measure(measureName));
            }
            AppMonitor.register("page_pha", "rescache", measure, pageNameDimension);
        } catch (Exception ignored) {
        }
    }
}
