/*
 * Image-load success listener for the gallery that takes no action on the loaded result and always
 * returns false.
 */
package com.alvavia.android.pdp.sections.gallery;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class GalleryImageSuccessListener implements IPhenixListener {
    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent successEvent = (SuccPhenixEvent) event;
        return false;
    }
}
