/*
 * Callback handed to each tab image request. When the event carries a drawable and passes the
 * event's own check, it puts the image in the holder's icon and hides the title. It then handles
 * the event's ticket and returns true.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class TabImageCallback implements com.taobao.phenix.intf.event.a_2 {
    /**
     * Holder of the tab whose icon and title this callback updates.
     */
    final BaseRcmdTabView.CustomTabHolder holder;
    @Override
    public final boolean onHappen(PhenixEvent phenixEvent) {
        // Every event is cast to SuccPhenixEvent, so only that event type may be delivered here.
        SuccPhenixEvent event = (SuccPhenixEvent) phenixEvent;
        BitmapDrawable drawable = event.getDrawable();
        if(drawable != null && !event.b()) {
            BaseRcmdTabView.CustomTabHolder holder = this.holder;
            if(holder.mCustomIcon != null) {
                holder.mCustomIcon.setImageDrawable(drawable);
                this.holder.mCustomIcon.setVisibility(View.VISIBLE);
            }

            if(this.holder.mCustomTitle != null) {
                this.holder.mCustomTitle.setVisibility(View.GONE);
            }
        }

        PhenixTicket ticket = event.getTicket();
        if(ticket != null && !ticket.a()) {
            ticket.b();
        }
        return true;
    }

    TabImageCallback(BaseRcmdTabView.CustomTabHolder holder) {
        super();
        this.holder = holder;
    }
}
