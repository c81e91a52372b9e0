/*
 * Wraps a caller's IShareListener so that every share outcome is forwarded, tracked and reported
 * to the server. Each of onError, onCancel and onSuccess first passes the event to the wrapped
 * listener when one was given. It then records the result through ShareTracker and may send a
 * ShareReportRequest built from the ShareRequest. The status field on the request's share info is
 * shared across these calls: onError reports only while it is still null and fills it with FAILED,
 * onCancel also needs it null but leaves it unset, and onSuccess always overwrites it.
 */
package com.zalnotra.android.share.core;

import android.taobao.windvane.cache.g_2;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.IOpenShareListener;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.StatusEnum;
import com.zalnotra.android.share.request.ShareReportRequest;

public final class ShareCallbackReporter implements IShareListener {
    private ShareRequest shareRequest;
    private IShareListener listener;
    private ShareReportRequest reportRequest;

    @Override
    public final void onError(ShareRequest.SHARE_PLATFORM SHARE_PLATFORM, Throwable e) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SHARE_CALLBACK","share failed to platform: " + SHARE_PLATFORM + " error: " + e);
        final IShareListener listener = this.listener;
        if (listener != null) {
            listener.onError(SHARE_PLATFORM, e);
        }
        // A null platform is tracked as UNDEFINED, so the tracker always receives a platform
        // value.
        ShareTracker.trackShareResult(SHARE_PLATFORM != null ? SHARE_PLATFORM.getValue() : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue(), "failed", shareRequest.getShareInfo());
        ShareTracker.trackShareError(new StringBuilder().append(SHARE_PLATFORM != null ? SHARE_PLATFORM.getValue() : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue()).append("").toString(), "SHARING_CHECK", e != null ? e.getMessage() : "unknown");
        // Setting FAILED inside the call means a later onError or onCancel on the same share info
        // sends no second report.
        if (this.shareRequest.getShareInfo() != null && this.shareRequest.getShareInfo().status == null) {
            this.reportRequest.sendRequest(this.shareRequest,
                    SHARE_PLATFORM,
                    (this.shareRequest.getShareInfo().status =
                                                                 StatusEnum.FAILED).getStatus(),
                    e != null ? e.getMessage() : null);
        }
    }

    /**
     * The reporter owns one ShareReportRequest, created here and reused by every callback.
     */
    public ShareCallbackReporter(final ShareRequest shareRequest, final IShareListener listener) {
        this.shareRequest = shareRequest;
        this.listener = listener;
        this.reportRequest = new ShareReportRequest();
    }

    @Override
    public final void onCancel(@Nullable ShareRequest.SHARE_PLATFORM SHARE_PLATFORM) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SHARE_CALLBACK","cancel share with platform: " + SHARE_PLATFORM);
        final IShareListener listener = this.listener;
        if (listener != null) {
            listener.onCancel(SHARE_PLATFORM);
        }
        ShareTracker.trackShareResult(SHARE_PLATFORM != null ? SHARE_PLATFORM.getValue() : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue(), "cancel", this.shareRequest.getShareInfo());
        if (this.shareRequest.getShareInfo() != null && !g_2.o(this.shareRequest.getShareInfo().getShareId()) && this.shareRequest.getShareInfo().status == null) {
            this.reportRequest.sendRequest(this.shareRequest, SHARE_PLATFORM, StatusEnum.CANCELED.getStatus(), null);
        }
    }

    @Override
    public final void onSuccess(final ShareRequest.SHARE_PLATFORM SHARE_PLATFORM) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SHARE_CALLBACK","share success to platform: " + SHARE_PLATFORM);
        final IShareListener listener = this.listener;
        if (listener != null) {
            // IOpenShareListener callers also receive the share info response held by the request.
            if (listener instanceof IOpenShareListener) {
                ((IOpenShareListener) listener).onSuccess(SHARE_PLATFORM, shareRequest.getShareInfoResponse());
            } else {
                listener.onSuccess(SHARE_PLATFORM);
            }
        }
        ShareTracker.trackShareResult(SHARE_PLATFORM != null ? SHARE_PLATFORM.getValue() : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue(), "success", this.shareRequest.getShareInfo());
        StatusEnum status = StatusEnum.SUCCESS;
        // Facebook, Twitter and Zalo successes are reported as SUCCESS_VERIFIED and every other
        // platform as plain SUCCESS, comparing platforms by getValue().
        if (ShareRequest.SHARE_PLATFORM.FACEBOOK.getValue() == SHARE_PLATFORM.getValue() || ShareRequest.SHARE_PLATFORM.TWITTER.getValue() == SHARE_PLATFORM.getValue() || ShareRequest.SHARE_PLATFORM.ZALO.getValue() == SHARE_PLATFORM.getValue()) {
            status = StatusEnum.SUCCESS_VERIFIED;
        }
        // Unlike the other callbacks, success replaces any earlier status before reporting it.
        if (this.shareRequest.getShareInfo() != null) {
            this.shareRequest.getShareInfo().status = status;
            this.reportRequest.sendRequest(this.shareRequest, SHARE_PLATFORM, status.getStatus(), null);
        }
    }
}
