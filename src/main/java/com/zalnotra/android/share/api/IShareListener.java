/*
 * Callbacks for a share's outcome, each one naming the platform; onCancel may receive a null
 * platform.
 */
package com.zalnotra.android.share.api;

import androidx.annotation.Nullable;

/**
 * Share result callback
 */
public interface IShareListener {
    void onSuccess(ShareRequest.SHARE_PLATFORM platform);

    void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platform);

    void onError(ShareRequest.SHARE_PLATFORM platform, Throwable throwable);
}
