/*
 * Dialog with a title, a content text and an icon inflated from a layout, shown full width with
 * the screen dimmed behind it. One click handler serves both the icon tap and the dialog's
 * dismissal, through DismissClickListener.
 */
package com.zalnotra.android.trade.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alvavia.android.payment.klarna.KlarnaCancelClickListener;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class PaymentWaitingDialog extends AppCompatDialog {

    public PaymentWaitingDialog(Context context,
                                String strLoadTitle,
                                String strLoadContent,
                                View.OnClickListener clickEvent) {
        super(context, 0);
        // Any exception in setup is swallowed, and the remaining steps are skipped.
        try {
            // Back presses and outside touches do not close the dialog.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            View inflate = LayoutInflater.from(context).inflate(R.layout.laz_payment_waiting_loading, null, false);
            TextView loadTitle = (FontTextView) inflate.findViewById(R.id.tv_loading_title);
            TextView loadContent = (FontTextView) inflate.findViewById(R.id.tv_loading_content);
            TUrlImageView icon = (TUrlImageView) inflate.findViewById(R.id.tv_loading_icon);
            // Empty or null strings keep whatever text the layout defines.
            if (!TextUtils.isEmpty(strLoadTitle)) {
                loadTitle.setText(strLoadTitle);
            }
            if (!TextUtils.isEmpty(strLoadContent)) {
                loadContent.setText(strLoadContent);
            }

            String closeIcon = "";

            if (!TextUtils.isEmpty(closeIcon)) {
                icon.setImageUrl(closeIcon);
            }
            icon.setOnClickListener(clickEvent);
            setContentView(inflate);
            // The handler also runs on each dismiss with the icon as the view, so a handler that
            // dismisses the dialog is called twice per icon tap.
            setOnDismissListener(new DismissClickListener(clickEvent, icon));
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The screen behind is dimmed by 70% and the window is transparent, matches the
            // parent's width and wraps its height.
            getWindow().setDimAmount(0.7f);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(attributes);
        } catch (Exception e) {
        }


    }

}
