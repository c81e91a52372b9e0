/*
 * A Phenix event listener that ignores the event it receives and returns true; TagIconTextView
 * attaches one to each tag icon request through l().
 */
package com.zalnotra.android.component.recommendation.view;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.a_2;

final class ImageFailureListener implements a_2 {
    @Override
    public final boolean onHappen(PhenixEvent event) {
        return true;
    }
}
