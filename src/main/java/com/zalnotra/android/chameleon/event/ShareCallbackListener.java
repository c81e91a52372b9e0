package com.zalnotra.android.chameleon.event;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;

/**
 * Maps share results to toasts with the messages captured from the share event. Cancel and error
 * pass type 4, success passes 1.
 */
final class ShareCallbackListener implements IShareListener {
    final ShareEventHandler this$0;
    final Context val$context;
    final String val$shareSuccessMsg;
    final String val$shareCancelMsg;
    final String val$shareErrorMsg;

    @Override
    public final void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platform) {
        ShareEventHandler.showToast(this$0, val$context, val$shareCancelMsg, 4);
    }

    @Override
    public final void onError(ShareRequest.SHARE_PLATFORM platform, Throwable error) {
        ShareEventHandler.showToast(this$0, val$context, val$shareErrorMsg, 4);
    }

    @Override
    public final void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
        ShareEventHandler.showToast(this$0, val$context, val$shareSuccessMsg, 1);
    }

    ShareCallbackListener(ShareEventHandler this$0, Context val$context, String val$shareSuccessMsg, String val$shareCancelMsg, String val$shareErrorMsg) {
        this.this$0 = this$0;
        this.val$context = val$context;
        this.val$shareSuccessMsg = val$shareSuccessMsg;
        this.val$shareCancelMsg = val$shareCancelMsg;
        this.val$shareErrorMsg = val$shareErrorMsg;
    }
}
