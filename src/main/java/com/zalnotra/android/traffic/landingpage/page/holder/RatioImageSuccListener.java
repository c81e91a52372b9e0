/*
 * After a successful load, gives the RatioImageView the bitmap's aspect ratio and then shows the
 * drawable; a null event or drawable is ignored.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import com.taobao.android.pissarro.view.RatioImageView;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class RatioImageSuccListener implements com.taobao.phenix.intf.event.a_2 {
    final RatioImageView imageView;

    RatioImageSuccListener(RatioImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent succEvent = (SuccPhenixEvent) event;
        if (succEvent != null && succEvent.getDrawable() != null) {
            // Multiplying by 1.0f forces float division, so a 300×200 bitmap gives 1.5 rather than
            // 1, and a zero height yields Infinity instead of throwing.
            float ratio = 1.0f * succEvent.getDrawable().getBitmap().getWidth() /
                    succEvent.getDrawable().getBitmap().getHeight();
            imageView.setOrientation(1);
            imageView.setRatio(ratio);
            imageView.setImageDrawable(succEvent.getDrawable());
        }
        return true;
    }
}
