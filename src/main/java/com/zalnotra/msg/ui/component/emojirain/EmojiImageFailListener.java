/*
 * Fail listener for emoji image requests: it casts the event to FailPhenixEvent and returns false,
 * taking no other action.
 */
package com.zalnotra.msg.ui.component.emojirain;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class EmojiImageFailListener implements com.taobao.phenix.intf.event.a_2 {
    @Override
    public final boolean onHappen(PhenixEvent phenixEvent) {
        FailPhenixEvent e = (FailPhenixEvent)phenixEvent;
        return false;
    }
}
