/*
 * Sizes a shop logo from the drawable the image loader delivers, for logos whose URL did not yield
 * dimensions. onHappen scales the width to the fixed height kept from the constructor, shows the
 * view and assigns the URL, and hides the view when no drawable arrives or the arithmetic throws.
 */
package com.alvavia.android.trade.core.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class LogoSizeListener implements com.taobao.phenix.intf.event.a_2 {
    final TUrlImageView logoView;
    final int logoHeight;
    final String logoUrl;

    LogoSizeListener(TUrlImageView logoView, int logoHeight, String logoUrl) {
        this.logoView = logoView;
        this.logoHeight = logoHeight;
        this.logoUrl = logoUrl;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent e = (SuccPhenixEvent) event;
        if (e != null && e.getDrawable() != null) {
            Drawable drawable = ((SuccPhenixEvent) event).getDrawable();
            try {
                int originWidth = drawable.getIntrinsicWidth();
                int originHeight = drawable.getIntrinsicHeight();
                // Width keeps the aspect ratio at the fixed height: a 120 by 60 drawable with
                // logoHeight 54 gives 54 * 120 / 60 = 108. A zero intrinsic height throws
                // ArithmeticException, which the catch turns into a hidden logo.
                int imgWidth = this.logoHeight * originWidth / originHeight;
                ViewGroup.LayoutParams p = this.logoView.getLayoutParams();
                p.width = imgWidth;
                p.height = this.logoHeight;
                this.logoView.setVisibility(View.VISIBLE);
                this.logoView.setImageUrl(this.logoUrl);
            } catch (Exception ex) {
                this.logoView.setVisibility(View.GONE);
            }
            return true;
        } else {
            this.logoView.setVisibility(View.GONE);
        }
        return false;
    }
}
