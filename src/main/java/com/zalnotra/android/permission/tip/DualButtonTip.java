/*
 * Shows a non-cancelable two-button permission prompt and reports the user's choice to a
 * DynaPermission listener as accepted or rejected. DualButtonTipBuilder collects the title and
 * button texts, and build creates the tip. showTip then builds the dialog, and each button
 * dismisses it before calling notifyAgree or notifyDisagree. The listener is held only weakly, so
 * if it has been collected the choice goes unreported.
 */
package com.zalnotra.android.permission.tip;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.permission.DynaPermission;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public final class DualButtonTip {
    private final Context context;
    private final String title;
    private String agreeText;
    private String disagreeText;
    /**
     * Set anew on each showTip. It is null before the first show, and until then the notify
     * methods do nothing.
     */
    private WeakReference<DynaPermission> listenerRef;

    DualButtonTip(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public final void setAgreeText(String agreeText) {
        this.agreeText = agreeText;
    }

    public final void setDisagreeText(String disagreeText) {
        this.disagreeText = disagreeText;
    }

    public static final class DualButtonTipBuilder {
        private final Context context;
        private String agreeText;

        private String disagreeText;

        private String title;

        private DualButtonTipBuilder(Context context) {
            this.context = context;
        }

        public final void setAgreeText(String agreeText) {
            this.agreeText = agreeText;
        }

        public final void setDisagreeText(String disagreeText) {
            this.disagreeText = disagreeText;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        /**
         * A null title becomes an empty string, and empty texts are not copied. showTip then falls
         * back to the default agree and disagree string resources.
         */
        public final DualButtonTip build() {
            String tipTitle = title == null ? "" : title;
            DualButtonTip dualButtonTip = new DualButtonTip(context, tipTitle);
            if (!TextUtils.isEmpty(agreeText)) dualButtonTip.setAgreeText(agreeText);
            if (!TextUtils.isEmpty(disagreeText)) dualButtonTip.setDisagreeText(disagreeText);
            return dualButtonTip;
        }

        public static DualButtonTipBuilder create(Context context) {
            return new DualButtonTipBuilder(context);
        }
    }

    public final void notifyDisagree() {
        DynaPermission l = listenerRef != null ? listenerRef.get() : null;
        if (l != null) {
            l.onTipRejected();
        }
    }

    public final void notifyAgree() {
        DynaPermission l = listenerRef != null ? listenerRef.get() : null;
        if (l != null) {
            l.onTipAccepted();
        }
    }

    public final void showTip(DynaPermission listener) {
        listenerRef = new WeakReference<>(listener);
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setMessageLeftAligned(title);
        // Agree sits in the left slot and disagree in the right. The texts are read at show time,
        // so setters called after build still take effect.
        builder.setLeftButtonText(!TextUtils.isEmpty(agreeText) ? agreeText : context.getString(R.string.button_permission_agree));
        builder.setRightButtonText(!TextUtils.isEmpty(disagreeText) ? disagreeText : context.getString(R.string.button_permission_disagree));
        builder.setButtonOrientation(LinearLayout.VERTICAL);
        builder.setLeftCallback((view, dialog) -> {
            // Only a dialog that is still showing is dismissed and reported, which keeps a
            // callback on an already-closed dialog from reaching the listener.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                notifyAgree();
            }
        });
        builder.setRightCallback((view, dialog) -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                notifyDisagree();
            }
        });
        // Cancellation is turned off on the builder and again on the created dialog, so back
        // presses and outside taps cannot close it without a choice.
        builder.setCancelable(false);
        LazDialog dialog = builder.create(context);
        dialog.setLeftButtonPrimary();
        dialog.setRightButtonStyle("secondary");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }
}
