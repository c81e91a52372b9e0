/*
 * Once an image loads, sets the holder's aspect ratio to the picture's width over height and
 * returns true; a null drawable changes nothing. The holder's applyRatio writes that ratio into
 * the image view's layout params.
 */
package com.alvavia.android.pdp.sections.image;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSuccessListener implements IPhenixListener {
    final ImageSectionProvider.ImageSectionVH holder;

    ImageSuccessListener(ImageSectionProvider.ImageSectionVH imageSectionVH) {
        this.holder = imageSectionVH;
    }

    @Override
    public final boolean onHappen(PhenixEvent succPhenixEvent) {
        BitmapDrawable drawable = ((SuccPhenixEvent) succPhenixEvent).getDrawable();
        if (drawable != null) {
            float intrinsicWidth = drawable.getIntrinsicWidth();
            // For example, a 600 by 400 drawable gives a ratio of 1.5.
            intrinsicWidth *= 1.0f;
            float intrinsicHeight = drawable.getIntrinsicHeight();
            holder.applyRatio(Float.valueOf(intrinsicWidth / intrinsicHeight));
        }
        return true;
    }
}
