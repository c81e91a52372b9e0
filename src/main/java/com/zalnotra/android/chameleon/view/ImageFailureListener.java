/*
 * Logs a failed image load through the owning rich-text node's logger and then returns true.
 */
package com.zalnotra.android.chameleon.view;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.PhenixEventListener;

final class ImageFailureListener implements PhenixEventListener {
    final MainTitleRichTextWidgetNode host;

    ImageFailureListener(MainTitleRichTextWidgetNode host) {
        this.host = host;
    }

    @Override
    public final boolean onHappen(PhenixEvent phenixEvent) {
        // The cast requires a failure event; any other event type here throws ClassCastException.
        this.host.logger.e("load image failed: %s", ((FailPhenixEvent)phenixEvent).toString());
        return true;
    }
}
