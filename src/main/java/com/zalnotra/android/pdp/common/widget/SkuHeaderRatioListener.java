/*
 * Image-load success listener for SkuHeaderView that reshapes the header image to the loaded
 * bitmap's aspect ratio.
 */
package com.zalnotra.android.pdp.common.widget;

import android.graphics.drawable.BitmapDrawable;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class SkuHeaderRatioListener implements com.taobao.phenix.intf.event.a_2 {
    final SkuHeaderView header;

    SkuHeaderRatioListener(SkuHeaderView header) {
        this.header = header;
    }

    @Override
    public boolean onHappen(PhenixEvent event) {
        // The cast requires that only success events reach this listener.
        SuccPhenixEvent e = (SuccPhenixEvent) event;
        BitmapDrawable bitmapDrawable = e.getDrawable();
        if (bitmapDrawable != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)header.imageView.getLayoutParams();
            // Width over height as a float string, e.g. 600x800 gives "0.75"; it is stored as the
            // ConstraintLayout dimension ratio and the params are set again so layout picks it up.
            float realRatio = ((float)bitmapDrawable.getIntrinsicWidth()*1.0f)/bitmapDrawable.getIntrinsicHeight();
            layoutParams.dimensionRatio = String.valueOf(realRatio);
            header.imageView.setLayoutParams(layoutParams);
        }
        return true;
    }
}
