/*
 * Reports each share outcome (success, error or cancel) by writing a fixed message under the
 * "ShareModuleDelegate" tag. The platform and the error are not included in the log. It serves as
 * ShareModuleDelegate's default listener.
 */
package com.alvavia.android.pdp.core.presenter;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;

final class ShareResultLogger implements IShareListener {
    ShareResultLogger(){}

    @Override
    public final void onSuccess(ShareRequest.SHARE_PLATFORM share_platform) {
        AppLogger.log("ShareModuleDelegate","share success");
    }

    @Override
    public final void onError(ShareRequest.SHARE_PLATFORM share_platform, Throwable throwable) {
        // The throwable is dropped; only the fixed text is logged.
        AppLogger.log("ShareModuleDelegate","share error");
    }

    @Override
    public final void onCancel(@Nullable ShareRequest.SHARE_PLATFORM share_platform) {
        AppLogger.log("ShareModuleDelegate","share cancel");
    }

}
