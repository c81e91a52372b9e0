/*
 * Wraps a remote listener so that each request's elapsed time is measured and reported before the
 * result is passed on. The constructor starts the timer with SystemClock.uptimeMillis. A success
 * or error callback stops it and sends the duration, with the stored API name, scene, size and
 * args, to ApiCostReporter. It then notifies the optional statistics listener and, last of all,
 * the real listener.
 */
package com.zalnotra.android.order_manager.core.statistics.mtop;

import android.os.SystemClock;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LazOMUltronRemoteListenerWrapper extends AbsUltronRemoteListener {

    private AbsUltronRemoteListener realListener;
    private AbsUltronRemoteListener statistics;
    private String apiName;
    private String bizScene;
    private int bizSize;
    private Map<String, String> args;
    private long netWorkStartTime;
    /**
     * Sentinel meaning either that no timing is running or that no valid duration was measured.
     */
    public final long INVALID_TIME = -1;

    public LazOMUltronRemoteListenerWrapper(AbsUltronRemoteListener realListener, AbsUltronRemoteListener statistics, String apiName, String bizScene, int bizSize, Map<String, String> args) {
        netWorkStartTime = INVALID_TIME;
        this.realListener = realListener;
        this.statistics = statistics;
        this.apiName = apiName;
        this.bizScene = bizScene;
        this.bizSize = bizSize;
        this.args = args;
        startCostTime();
    }

    /**
     * Returns this so calls can be chained. After a reset, endCostTime returns -1 until
     * startCostTime runs again.
     */
    public LazOMUltronRemoteListenerWrapper clearCostTime() {
        netWorkStartTime = INVALID_TIME;
        return this;
    }

    public long endCostTime() {
        long totalTime = INVALID_TIME;

        // Only a positive start counts as a running timer, and the reset below makes each
        // measurement one-shot. For example, a start of 1000 and an end of 1250 give 250, and a
        // second call then gives -1.
        if (netWorkStartTime > 0) {
            long end = SystemClock.uptimeMillis();
            // If the clock has not moved forward, the result stays -1 instead of reporting zero or
            // a negative time.
            if (end > netWorkStartTime) {
                totalTime = end - netWorkStartTime;
            }

            clearCostTime();
        }

        return totalTime;
    }

    @Override
    public void onResultSuccess(JSONObject result) {
        // Cost is reported before either listener runs, so the timing does not include their work.
        ApiCostReporter.getInstance()
                .reportSuccess(apiName, bizScene, bizSize, args, endCostTime());

        if (statistics != null) {
            statistics.onResultSuccess(result);
        }

        if (realListener != null) {
            realListener.onResultSuccess(result);
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errType) {
        ApiCostReporter.getInstance()
                .reportError(apiName, bizScene, bizSize, args, errType, endCostTime());

        if (statistics != null) {
            statistics.onResultError(mtopResponse, errType);
        }

        if (realListener != null) {
            realListener.onResultError(mtopResponse, errType);
        }
    }

    /**
     * Overwrites any earlier start time, so timing restarts from now.
     */
    public void startCostTime() {
        netWorkStartTime = SystemClock.uptimeMillis();
    }
}
