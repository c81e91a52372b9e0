/*
 * Creates the text views that a TextSwitcher alternates between, each a single-line, horizontally
 * centered FontTextView styled from the owning PaymentLoadingBar's resources.
 */
package com.zalnotra.android.trade.kit.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

final class LoadingMessageFactory implements ViewSwitcher.ViewFactory {

    final PaymentLoadingBar owner;

    final Context context;

    /**
     * The owner supplies the resources, and the context is used to construct each view.
     */
    LoadingMessageFactory(PaymentLoadingBar owner, Context context){
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final View makeView() {
        TextView messageView = new FontTextView(this.context);
        // getDimensionPixelSize already returns pixels, so the size is set in px units to avoid
        // scaling it a second time.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.owner.getResources().getDimensionPixelSize(R.dimen.fontsize_support_medium));
        messageView.setTextColor(this.owner.getResources().getColor(R.color.colour_darkbackground_info));
        messageView.setLines(1);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        return messageView;
    }

}
