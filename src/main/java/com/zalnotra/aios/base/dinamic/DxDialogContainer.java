/*
 * Shows rendered DX card content in a full-window dialog. bindData renders through a
 * SimpleDxContainer, which reports back to onRenderSuccess. showDialog marks a show as pending,
 * and the dialog opens once both the rendered view and the pending flag are present, whichever
 * arrives second. The host supplies the Activity and receives show, dismiss and cancel callbacks
 * through DxDialogListener. DX events sent under the "dxDialog" identifier arrive at onDxAction,
 * where "close" dismisses the dialog.
 */
package com.zalnotra.aios.base.dinamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.event.ReviewEventHandler;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.search.similar.SimilarFragmentCallback;
import com.zaldelio.android.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class DxDialogContainer implements OnDxRenderListener, DxActionListener {

    /**
     * Does the rendering, and is also the view moved into the dialog, because its render callback
     * passes itself as the container.
     */
    private final SimpleDxContainer dxContainer;
    /**
     * Applied to both back-key and outside-touch cancelling of each dialog built in
     * showDialogInner.
     */
    private boolean cancelable = false;
    /**
     * Set by showDialog and cleared once a dialog is built, so one showDialog call opens at most
     * one dialog even if rendering succeeds again later.
     */
    private boolean pendingShow = false;
    /**
     * The last successfully rendered view; null until the first onRenderSuccess.
     */
    private ViewGroup containerView;
    /**
     * Weak, so this object does not keep the dialog reachable by itself; null until the first
     * dialog is built.
     */
    private WeakReference<Dialog> dialogRef = null;

    /**
     * 与弹窗相关生命周期回调
     */
    private final DxDialogListener dialogListener;

    /**
     * Registers this object as the render listener and as the action listener under "dxDialog", so
     * events that SimpleDxContainer dispatches with that identifier reach onDxAction.
     */
    public DxDialogContainer(@NonNull Context context, @NonNull DxDialogListener dialogListener) {
        dxContainer = new SimpleDxContainer(context);
        dxContainer.registerEventHandler(4629729098451775477L, new ReviewEventHandler(1));
        dxContainer.setOnDxRenderListener(this);
        dxContainer.registerEventListener("dxDialog", this);
        this.dialogListener = dialogListener;
    }

    /* Begin OnDxRenderListener*/
    @Override
    public void onRenderSuccess(ViewGroup container) {
        // Storing the view before calling showDialogInner lets a showDialog call that came earlier
        // complete now.
        containerView = container;
        showDialogInner();
    }

    @Override
    public void onRenderFailed(int errorCode) {
        // Only logged: pendingShow stays set and no dialog opens until a later render succeeds.
        AiosLog.d("DxDialogContainer", "onRenderFailed: reason = " + errorCode);
    }
    /* End OnDxRenderListener*/

    /* Begin DxActionListener*/
    @Override
    public void onDxAction(JSONObject params, String eventName) {
        AiosLog.d("DxDialogContainer", "onDxEvent: eventName = " + eventName + ", eventParams = " + params);
        // TextUtils.equals tolerates a null eventName; events other than "close" are only logged.
        if (TextUtils.equals(eventName, "close")) {
            dismissDialog();
        }
    }
    /* End DxActionListener*/

    public void bindData(DxCardItem dialogCard, String identifier) {
        dxContainer.bindData(dialogCard, identifier);
    }

    public void dismissDialog() {
        // No-op when no dialog was built or the weak reference has been cleared; a failing dismiss
        // is logged rather than thrown.
        Reference<Dialog> ref = dialogRef;
        if (ref != null && ref.get() != null) {
            Dialog dialog = dialogRef.get();
            try {
                dialog.dismiss();
            } catch (Throwable t) {
                AiosLog.e("DxDialogContainer", "safeDismissDialog error", t);
            }
        }
    }

    public void setEventListener(SimilarFragmentCallback eventListener) {
        // Uses the same key as the constructor, so this callback takes the place of this container
        // as the listener for "dxDialog" events.
        dxContainer.registerEventListener("dxDialog", eventListener);
    }

    public void showDialog() {
        try {
            // The flag is set first so that, if rendering has not finished, onRenderSuccess opens
            // the dialog later. Example: showDialog followed by render success opens from
            // onRenderSuccess, while render success followed by showDialog opens here.
            pendingShow = true;
            showDialogInner();
        } catch (Throwable t) {
            AiosLog.e("DxDialogContainer", "showDialog error ", t);
        }
    }

    private void showDialogInner() {
        AiosLog.d("DxDialogContainer", "showDialogInner: mPendingShowDialog = " + pendingShow + ", mDxContainerView = " + containerView);

        // Both a show request and a rendered view are required.
        if (!pendingShow) return;
        if (containerView == null) return;

        Activity activity = dialogListener.getActivity();
        // With no Activity, pendingShow stays true, so a later showDialog or render success tries
        // again.
        if (activity == null) {
            AiosLog.d("DxDialogContainer", "showDialogInner: skipped because activity is null.");
            return;
        }

        final Dialog dialog = new DxContainerDialog(activity, containerView);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
            }
        });

        AiosLog.d("DxDialogContainer", "showDialogInner: activity " + activity);
        // Tags the DX root view with this object; this has no effect if rendering produced no root
        // view.
        dxContainer.setItemContainerTag(DxDialogContainer.this);

        // 已弹，先置空
        pendingShow = false;
        dialogRef = new WeakReference<>(dialog);
        // Runs on every dismiss, including after a cancel, because Android's Dialog.cancel also
        // dismisses.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onDismiss2();
                }
            }
        });
        // The window fills the screen with no padding, and the centered wrap-content frame set in
        // DxContainerDialog places the card in the middle.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        try {
            UiUtils.safeShowDialog(dialog.getContext(), dialog);

            // onShow fires only if the show call returned without throwing.
            if (dialogListener != null) {
                dialogListener.onShow();
            }
        } catch (Throwable t) {
            AiosLog.e("DxDialogContainer", "safeShowDialog error", t);
        }
    }

    /**
     * Dialog whose content is a full-size FrameLayout holding the rendered view, centered at its
     * own size.
     */
    final class DxContainerDialog extends Dialog {

        public DxContainerDialog(@NonNull Activity activity, View container) {
            super(activity, R.style.LazAiosDxDialog);
            // The rendered view may still sit in an earlier dialog's frame, and a View with a
            // parent cannot be added elsewhere, so it is detached first.
            fixContentViewParent(container);

            ViewGroup frameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            frameLayout.addView(container, params);
            setContentView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private void fixContentViewParent(View contentView) {
            if (contentView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) contentView.getParent();
                viewGroup.removeView(contentView);
            }
        }
    }

    /**
     * Dx容器弹窗生命周期回调
     */
    public interface DxDialogListener {

        /**
         * Returning null postpones showing.
         */
        Activity getActivity();

        void onShow();

        /**
         * Called from the dialog's dismiss listener.
         */
        void onDismiss2();

        /**
         * Called only when the dialog is cancelled, which depends on the cancelable setting.
         */
        void onCancel();
    }
}
