/*
 * Runs once after layout to keep the shop name from running into the voucher button.
 */
package com.alvavia.android.trade.core.holder;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class ShopNameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShopHolder holder;

    ShopNameLayoutListener(ShopHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first because setLayoutParams below triggers another layout that would call it
        // again.
        holder.nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int iconLeft = holder.arrowView.getRight();
        int button = holder.voucherButton.getLeft();
        ViewGroup.LayoutParams p = holder.nameView.getLayoutParams();
        // When the arrow's right edge passes the button's left edge, the name shrinks by that
        // overlap plus a gap from a_2.d(context, 10). A 300 px name with arrow right 500 and
        // button left 460 gives 260 less the gap. Otherwise the name returns to wrap content.
        if (iconLeft > button) { // overlap
            RelativeLayout.LayoutParams x = (RelativeLayout.LayoutParams)p;
            x.width = holder.nameView.getWidth() - iconLeft + button - com.huawei.secure.android.common.encrypt.aes.a_2.d(holder.context, 10.0F);
        } else {
            RelativeLayout.LayoutParams x = (RelativeLayout.LayoutParams)p;
            x.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        holder.nameView.setLayoutParams(p);
    }
}
