/*
 * Runnable that sends one bonus data request synchronously with the shared prefetch handler. It
 * reports the outcome to an optional NativeDataListener through onLeaveKeeperData. Success passes
 * the response body and an error passes null, so a null argument is the only sign of failure the
 * listener gets.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.traffic.landingpage.MtopRequestExecutor;
import com.zalnotra.android.traffic.landingpage.PrefetchHelper2;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends a BonusDataRequest built with null for both arguments, so this request carries no URL
 * parameters. Its result is reported through onLeaveKeeperData.
 */
final class BonusDataRequestTask implements Runnable {
    BonusDataRequestTask(long startTime, NativeDataListener listener) {
        this.startTime = startTime;
        this.listener = listener;
    }

    final long startTime;
    /**
     * May be null, in which case the result is dropped; both callbacks check it.
     */
    final NativeDataListener listener;

    @Override
    public final void run() {
        // executeSync blocks the thread that calls run, so this runnable should be run off the
        // main thread.
        new MtopRequestExecutor(new BonusDataRequest(null, null), new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                Objects.toString(mtopResponse);
                System.currentTimeMillis();
                if (BonusDataRequestTask.this.listener != null) {
                    // Neither the error text nor the response is forwarded; only the null tells
                    // the listener the request failed.
                    BonusDataRequestTask.this.listener.onLeaveKeeperData(null);
                }
            }

            @Override
            public void onResultSuccess(JSONObject out) {
                System.currentTimeMillis();
                Objects.toString(out);
                if (BonusDataRequestTask.this.listener != null) {
                    BonusDataRequestTask.this.listener.onLeaveKeeperData(out);
                }
            }
        }, PrefetchHelper2.getPrefetchHandler()).executeSync();
    }
}
