/*
 * Shows a non-cancelable one-button notice and tells a DynaPermission listener when the user
 * acknowledges it. SingleButtonTipBuilder takes only a title, and build turns a null title into an
 * empty string. showTip stores the listener weakly, and the button dismisses the dialog and then
 * calls notifyListener.
 */
package com.zalnotra.android.permission.tip;

import android.content.Context;
import android.widget.LinearLayout;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.permission.DynaPermission;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public final class SingleButtonTip {
    private final Context context;
    private final String title;
    private WeakReference<DynaPermission> listenerRef;

    SingleButtonTip(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public static final class SingleButtonTipBuilder {
        private final Context context;

        private String title;

        private SingleButtonTipBuilder(Context context) {
            this.context = context;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final SingleButtonTip build() {
            String tipTitle = title == null ? "" : title;
            return new SingleButtonTip(context, tipTitle);
        }

        public static SingleButtonTipBuilder create(Context context) {
            return new SingleButtonTipBuilder(context);
        }
    }

    /**
     * Does nothing before showTip or after the listener has been collected.
     */
    public final void notifyListener() {
        DynaPermission l = listenerRef != null ? listenerRef.get() : null;
        if (l != null) l.onTipAcknowledged();
    }

    public final void showTip(DynaPermission listener) {
        listenerRef = new WeakReference<>(listener);
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setMessageLeftAligned(title);
        // The single button uses the right slot with a fixed label from a string resource, and no
        // left button text is set.
        builder.setRightButtonText(context.getString(R.string.button_permission_node));
        builder.setButtonOrientation(LinearLayout.VERTICAL);
        builder.setRightCallback((view, dialog) -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                notifyListener();
            }
        });
        // Cancellation is turned off both before and after creation, so only the button closes the
        // dialog.
        builder.setCancelable(false);
        LazDialog dialog = builder.create(context);
        dialog.setRightButtonStyle("tertiary");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }
}
