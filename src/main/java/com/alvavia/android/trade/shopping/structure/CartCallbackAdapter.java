/*
 * Routes a cart request-pool completion and a dialog button click to static handlers, passing
 * along the single target object given at construction. Each callback casts that target to the
 * type its handler expects, so an adapter must be built with a target matching the callback it
 * will receive, or the cast throws ClassCastException.
 */
package com.alvavia.android.trade.shopping.structure;

import android.view.View;

import com.alvavia.android.trade.shopping.contract.multiplerequest.CartRequestInfo;
import com.alvavia.android.trade.shopping.contract.multiplerequest.MultipleRequestPool;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.myaccount.LazUserFeedbackActivity;

public final class CartCallbackAdapter implements MultipleRequestPool.RequestCompletionCallback,
        ImageLoaderUtil.ImageLoadListener, LazDialog.ButtonClickCallback {
    public final Object target;

    public CartCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final void onRequestCompleted(CartRequestInfo requestInfo) {
        CartRepo.CacheUltronRemoteListener.handleAsyncFinish((CartRepo.CacheUltronRemoteListener) target, requestInfo);
    }

    @Override
    public final void onButtonClick(View view, LazDialog dialog) {
        LazUserFeedbackActivity.confirmExit((LazUserFeedbackActivity) target, view, dialog);
    }
}
