/*
 * Fetches the Play install referrer for the ReferrerDispatcher flow. registerCallback opens an
 * InstallReferrerClient connection, and its ReferrerStateListener later delivers the result to the
 * callback. If building or connecting throws, the callback is told of failure at once, with no
 * data.
 */
package com.zalnotra.android.cpx;

import android.app.Application;
import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;

public final class InstallReferrerFetcher extends ReferrerDispatcher {

    private Context context;

    public InstallReferrerFetcher(Application context) {
        this.context = context;
    }

    @Override
    public int getSource() {
        return 0;
    }

    @Override
    public void registerCallback(final ReferrerCallback callback) {
        System.currentTimeMillis();
        try {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new ReferrerStateListener(this, referrerClient, callback));
            System.currentTimeMillis();
        }catch (Throwable e) {
            notifyCallback(false, null, callback);
        }
    }
}
