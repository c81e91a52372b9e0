/*
 * Run from the executor pool after a successful connection, it copies the referrer string,
 * install-begin time and click time into a ReferrerData and reports success through the fetcher.
 * If reading throws, this task sends no callback. The client connection is then ended in every
 * case.
 */
package com.zalnotra.android.cpx;

import com.android.installreferrer.api.ReferrerDetails;

final class ReferrerDetailsTask implements Runnable {

    final ReferrerStateListener listener;

    ReferrerDetailsTask(ReferrerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ReferrerDetails response = listener.client.getInstallReferrer();
            ReferrerData data = new ReferrerData();
            data.referrer = response.getInstallReferrer();
            data.installBegin = response.getInstallBeginTimestampSeconds();
            data.clickTime = response.getReferrerClickTimestampSeconds();
            listener.fetcher.notifyCallback(true, data, listener.callback);
            response.getInstallReferrer();
            response.getInstallBeginTimestampSeconds();
            response.getReferrerClickTimestampSeconds();
        }catch (Throwable e) {
        }
        try {
            listener.client.endConnection();
        }catch (Throwable e) {
        }
    }
}
