/*
 * Image-load failure listener for the gallery that does no work with the event and returns false
 * for every failure.
 */
package com.alvavia.android.pdp.sections.gallery;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

final class GalleryImageFailListener implements IPhenixListener {
    @Override
    public final boolean onHappen(PhenixEvent event) {
        FailPhenixEvent failEvent = (FailPhenixEvent) event;
        return false;
    }
}
