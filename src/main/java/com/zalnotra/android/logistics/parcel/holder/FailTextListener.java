/*
 * Listens for a Phenix image-load event, casts it to FailPhenixEvent, and puts the plain text it
 * was built with back into its TextView, then returns true.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.widget.TextView;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class FailTextListener implements com.taobao.phenix.intf.event.a_2 {
    final TextView view;
    final String text;

    FailTextListener(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        FailPhenixEvent failEvent = ((FailPhenixEvent) event);
        view.setText(text);
        return true;
    }

}
