/*
 * A loading spinner shown in a dialog whose window wraps the spinner and does not dim the screen
 * behind it. The back key cancels it but touches outside do not; show and dismiss start and stop
 * the spinner's animation around the dialog's own show and dismiss.
 */
package com.alvavia.android.payment.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

public final class LoadingDialog extends AppCompatDialog implements BasicWidget {

    private LazLoadingBar loadingBar;

    public LoadingDialog(Context context) {
        super(context, R.style.ArisePaymentLoadingDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        this.loadingBar = new LazLoadingBar(context, null);
        setContentView(this.loadingBar);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wl);

    }

    @Override
    public final void dismiss() {
        this.loadingBar.stopLoadingAnimation();
        super.dismiss();
    }

    @Override
    public final void show() {
        // The animation starts only after super.show has attached the content view to its window.
        super.show();
        this.loadingBar.startLoadingAnimation();
    }
}
