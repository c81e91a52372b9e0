/*
 * Base for dialogs docked at the bottom of the screen. The constructor inflates the subclass
 * layout, lets the subclass bind it, then shows it full width with a transparent background and
 * closes on an outside touch. Because bindContentView runs inside this constructor, subclass field
 * initializers have not run yet when it is called.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zaldelio.android.R;

public abstract class BaseBottomDialog extends Dialog {
    protected abstract void bindContentView(View inflated);
    protected abstract int getLayoutResId();

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        // The feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        bindContentView(contentView);
        setContentView(contentView);
        // Read only after setContentView, which gives the view layout params; a view inflated with
        // a null root has none before that.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the width and wraps its
        // content's height.
        window.setLayout(-1, -2);
        window.setWindowAnimations(R.style.mrv_common_dialog_bottom);
        setCanceledOnTouchOutside(true);
    }
}
