/*
 * Non-cancelable, undimmed, transparent dialog sized to its PaymentLoadingBar content. showLoading
 * shows the window and then fills the bar, and dismiss resets the bar so the next show starts
 * clear.
 */
package com.zalnotra.android.trade.kit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zaldelio.android.R;

public final class PaymentLoadingDialog extends AppCompatDialog {

    private PaymentLoadingBar loadingBar;

    public PaymentLoadingDialog(Context context) {
        super(context, R.style.PaymentLoadingDialog);
        // Any exception during setup silently skips the remaining steps.
        try {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
            this.loadingBar = new PaymentLoadingBar(context);
            this.setContentView(this.loadingBar);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // A color of 0 is fully transparent, so only the bar itself is visible.
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.getWindow().setDimAmount(0F);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(params);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void dismiss() {
        // The reset runs after the window closes and stops the animation, which would otherwise
        // keep looping.
        super.dismiss();
        this.loadingBar.reset();
    }

    public final void showLoading(CharSequence message, String lottie) {
        this.show();
        this.loadingBar.showLoading(message, lottie);
    }

}
