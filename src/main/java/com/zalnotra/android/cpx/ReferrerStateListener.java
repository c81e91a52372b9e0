/*
 * Receives the install referrer connection result and holds the fetcher, client and callback that
 * the later read needs. A successful setup hands a ReferrerDetailsTask to the TaskExecutor pool
 * instead of reading inside this callback. A disconnect reports failure to the callback.
 */
package com.zalnotra.android.cpx;

import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.threadpool.TaskExecutor;

final class ReferrerStateListener implements InstallReferrerStateListener {

    final InstallReferrerFetcher fetcher;
    final InstallReferrerClient client;
    final ReferrerCallback callback;

    ReferrerStateListener(InstallReferrerFetcher fetcher, InstallReferrerClient client, ReferrerCallback callback) {
        this.fetcher = fetcher;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        fetcher.notifyCallback(false, null, callback);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        String reason = "";
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                ReferrerDetailsTask task = new ReferrerDetailsTask(this);
                TaskExecutor.executeOnPool((byte) 1, task);
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                reason = "InstallReferrer not supported";
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                reason = "Unable to connect to the service";
                break;
            default:
                reason = "responseCode not found.";
                break;

        }
        // Non-OK codes only log a warning and do not invoke the callback; reason stays empty only
        // for OK.
        if (!TextUtils.isEmpty(reason)) {
            AppLogger.warn("CPX_UTILS", reason);
        }
    }

}
