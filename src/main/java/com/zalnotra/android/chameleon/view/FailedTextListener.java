/*
 * Phenix image-load listener used for the failure case: when the event arrives it puts the text
 * given at construction into the text view and returns true.
 */
package com.zalnotra.android.chameleon.view;

import com.zalnotra.core.view.FontTextView;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

final class FailedTextListener implements IPhenixListener {
    final FontTextView view;
    final String text;

    FailedTextListener(FontTextView _view, String _text) {
        this.view = _view;
        this.text = _text;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        FailPhenixEvent _event = (FailPhenixEvent) event;
        view.setText(text);
        return true;
    }
}
