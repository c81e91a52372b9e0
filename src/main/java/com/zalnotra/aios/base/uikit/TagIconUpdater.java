/*
 * Applies a loaded tag bitmap as the left compound drawable of the hint view's current TextView,
 * sized from the icon's height and the bitmap's aspect ratio.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.search.HintInfo;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zaldelio.android.R;

final class TagIconUpdater implements Runnable {
    final TagIconLoadListener owner;
    final Drawable drawable;

    @Override
    public final void run() {
        if (AiosLog.enabled) {
            AiosLog.info("SimpleAutoLoopHintView", "showTagIcon, original tagUrl = " + this.owner.icon.imgUrl);
        }
        HintInfo.Icon currentTagIcon = this.owner.view.getCurrentTagIcon();
        // Hints rotate while the image loads, so the drawable is applied only if the current tag
        // icon still has the same imgUrl as the one requested; otherwise it is dropped.
        if (currentTagIcon != null && this.owner.icon.imgUrl.equals(currentTagIcon.imgUrl)) {
            SimpleAutoLoopHintView view = this.owner.view;
            Drawable drawable = this.drawable;
            // Halves the icon height before adapting it to the screen; for example, a height of 60
            // becomes 30 before scaling.
            int tagHeight = currentTagIcon.height / 2;

            Context context = view.getContext();
            int dimension = ScreenUtils2.getAdaptDimensionPixelSize(context, tagHeight);
            if (drawable != null) {
                if (AiosLog.enabled) {
                    AiosLog.debug("SimpleAutoLoopHintView", "updateTagDrawable, drawable = " + drawable);
                }
                TextView textView = (TextView) view.getCurrentView();
                // Caps the tag at the hint view's measured height, which is 0 before the first
                // measure and then gives a zero-size drawable.
                int tagTargetHeight = Math.min(view.getMeasuredHeight(), dimension);
                int tagTargetWidth = 0;
                // With no intrinsic height the width stays 0, which avoids a division by zero.
                if (drawable.getIntrinsicHeight() > 0) {
                    // The width keeps the bitmap's aspect ratio, so a 90x40 bitmap gives 2.25 *
                    // height.
                    tagTargetWidth = Math.round((float) drawable.getIntrinsicWidth() * tagTargetHeight / drawable.getIntrinsicHeight());
                }
                drawable.setBounds(0, 0, tagTargetWidth, tagTargetHeight);
                textView.setCompoundDrawablePadding(view.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_3dp));
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    TagIconUpdater(TagIconLoadListener owner, BitmapDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

}
