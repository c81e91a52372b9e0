/*
 * Implements the Facebook SDK initialization callback and only writes a debug log line when the
 * SDK reports it is ready.
 */
package com.zalnotra.android.share.platform.facebook;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.facebook.FacebookSdk;

/**
 * FacebookSdk init
 */
final class FacebookSdkInitCallback implements FacebookSdk.InitializeCallback {

    /**
     * Invoked by the SDK after sdkInitialize finishes, so the log marks completion, not the start
     * of init.
     */
    @Override
    public void onInitialized() {
        AppLogger.debug("SHARE_SDK", "initFB SDK success");
    }
}
