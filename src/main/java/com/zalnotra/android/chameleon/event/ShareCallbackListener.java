/*
 * Share result listener that shows one of three messages, fixed at construction, through
 * ShareEventHandler.showToast: one each for success, cancel and error. The platform argument is
 * ignored in every case. Cancel and error both pass 4 as the last argument, while success passes
 * 1.
 */
package com.zalnotra.android.chameleon.event;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;

final class ShareCallbackListener implements IShareListener {
    final ShareEventHandler handler;
    final Context context;
    final String shareSuccessMsg;
    final String shareCancelMsg;
    final String shareErrorMsg;

    @Override
    public final void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platform) {
        ShareEventHandler.showToast(handler, context, shareCancelMsg, 4);
    }

    @Override
    public final void onError(ShareRequest.SHARE_PLATFORM platform, Throwable error) {
        ShareEventHandler.showToast(handler, context, shareErrorMsg, 4);
    }

    @Override
    public final void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
        ShareEventHandler.showToast(handler, context, shareSuccessMsg, 1);
    }

    /**
     * Nothing is checked here; null messages or context are passed on to showToast unchanged.
     */
    ShareCallbackListener(ShareEventHandler handler, Context context, String shareSuccessMsg, String shareCancelMsg, String shareErrorMsg) {
        this.handler = handler;
        this.context = context;
        this.shareSuccessMsg = shareSuccessMsg;
        this.shareCancelMsg = shareCancelMsg;
        this.shareErrorMsg = shareErrorMsg;
    }
}
