/*
 * Fetches the install referrer from the Huawei referrer service and reports it through
 * notifyCallback as source 1. Devices whose brand is not HUAWEI or HONOR get an immediate failure
 * with no connection attempt. On a setup result of 0 the referrer text and its install-begin and
 * click timestamps, in seconds, are copied into a ReferrerData, and the connection is ended
 * whether or not reading worked. A non-zero setup result, a read error, a disconnect or a thrown
 * builder or connection error reports failure with null data.
 */
package com.zalnotra.android.cpx;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;
import com.zalnotra.core.Config;

/**
 * Reads the install referrer from the Huawei install referrer service.
 */
public final class HuaweiInstallReferrer extends ReferrerDispatcher {

    private Context appContext;

    public HuaweiInstallReferrer(Application context) {
        appContext = context;

    }

    /**
     * Source 1 is the value ModelCache.ReferrerHandler maps to the channelReferrer fields.
     */
    @Override
    public @ReferrerSource int getSource() {
        // channel referrer source
        return 1;
    }

    @Override
    public final void registerCallback(ReferrerCallback referrerCallback) {
        String brand = Build.BRAND;
        if (!(brand != null && (brand.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("HONOR")))) {
            notifyCallback(false, null, referrerCallback);
            return;
        }

        long timeBefore = System.currentTimeMillis();
        try {
            // Config.TEST_ENTRY switches the client's test mode.
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(appContext)
                    .setTest(Config.TEST_ENTRY).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public final void onInstallReferrerSetupFinished(int i) {
                    // Tracks whether success was reported, so a non-zero setup result or a read
                    // error leads to one failure call below.
                    boolean finished = false;

                    // 0: connection established
                    if (i == 0) {
                        finished = true;
                        try {
                            if (referrerClient != null) {
                                ReferrerDetails details = referrerClient.getInstallReferrer();
                                ReferrerData data = new ReferrerData();
                                data.referrer = details.getInstallReferrer();
                                data.installBegin = details.getInstallBeginTimestampSeconds();
                                data.clickTime = details.getReferrerClickTimestampSeconds();
                                notifyCallback(true, data, referrerCallback);
                            }
                        } catch (Throwable tr) {
                            // Cleared so the check after the try reports failure when reading the
                            // details throws.
                            finished = false;
                            a_2.f("CPX_UTILS", "Huawei getInstallReferrer Exception: ", tr);
                        } finally {
                            // Runs after both success and failure so the service connection is
                            // released; errors from closing are ignored.
                            try {
                                if (referrerClient != null) {
                                    referrerClient.endConnection();
                                }
                            } catch (Throwable tr) {
                            }
                        }
                    }

                    if (!finished) {
                        notifyCallback(false, null, referrerCallback);
                    }
                }

                @Override
                public final void onInstallReferrerServiceDisconnected() {
                    notifyCallback(false, null, referrerCallback);
                }
            });
            long timeAfter = System.currentTimeMillis();
        } catch (Throwable tr) {
            notifyCallback(false, null, referrerCallback);
        }

    }
}
