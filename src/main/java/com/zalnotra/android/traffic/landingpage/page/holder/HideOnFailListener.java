/*
 * Hides the given RatioImageView when an image load fails and returns true.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.view.View;

import com.taobao.android.pissarro.view.RatioImageView;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class HideOnFailListener implements com.taobao.phenix.intf.event.a_2 {
    final RatioImageView imageView;

    HideOnFailListener(RatioImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        FailPhenixEvent e = (FailPhenixEvent) event;
        // GONE rather than INVISIBLE, so the failed image also stops taking space in the layout.
        imageView.setVisibility(View.GONE);
        return true;
    }
}
