/*
 * Receives a finished tag-icon load for one pair of SimpleAutoLoopHintView and HintInfo.Icon. It
 * hands a TagIconUpdater to UiUtils.runOnUiThread, and that updater decides whether the icon still
 * applies.
 */
package com.zalnotra.aios.base.uikit;

import android.graphics.drawable.BitmapDrawable;

import com.zalnotra.aios.base.search.HintInfo;
import com.zalnotra.aios.base.utils.UiUtils;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class TagIconLoadListener implements IPhenixListener {
    final SimpleAutoLoopHintView view;
    final HintInfo.Icon icon;

    TagIconLoadListener(SimpleAutoLoopHintView view, HintInfo.Icon icon) {
        this.view = view;
        this.icon = icon;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        // The event is cast without a check, so this listener must only be registered for success
        // events; any other event type throws here.
        SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) event;
        BitmapDrawable drawable = succPhenixEvent.getDrawable();
        if (drawable != null && !succPhenixEvent.b()) {
            UiUtils.runOnUiThread(new TagIconUpdater(this, drawable));
        }
        PhenixTicket ticket = succPhenixEvent.getTicket();
        if (ticket != null && !ticket.a()) {
            ticket.b();
        }
        return true;
    }

}
