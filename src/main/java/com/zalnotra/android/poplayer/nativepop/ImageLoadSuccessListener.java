/*
 * Success callback for the pop image load: it puts the loaded drawable into the image view, then
 * shows the pop and counts a read, so display and read counting wait until the image is ready.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.widget.ImageView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageLoadSuccessListener implements com.taobao.phenix.intf.event.a_2 {
    final PopImageView owner;
    final ImageView imageView;

    ImageLoadSuccessListener(PopImageView owner, TUrlImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        // The cast means only success events may reach this listener.
        SuccPhenixEvent imgEvent = (SuccPhenixEvent) event;
        this.imageView.setImageDrawable(imgEvent.getDrawable());
        this.owner.displayMe();
        this.owner.increaseReadTimes();
        return false;
    }
}
