/*
 * Base event handler for message views: it accepts only events whose object is a MessageVO and
 * reacts only to the head-image click, forwarding it to the host Context when that Context
 * implements AvatarClickListener. Subclasses override onEvent for their own events and fall back
 * to this one for the rest.
 */
package com.zalnotra.msg.component.messageflow.message.base;

import android.content.Context;

import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.a_2;

public abstract class BaseMessageHandler extends a_2 implements EventListener {
    protected Context context;

    public BaseMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent(Event event) {
        boolean handled = false;
        Object object = event.object;
        if (!(object instanceof MessageVO)) {
            return false;
        }

        MessageVO msgVO = (MessageVO) object;
        int direction = msgVO.direction;

        boolean isListenerSupported = context instanceof AvatarClickListener;
        switch (event.name) {
            case "message_click_headimg":
                if (context instanceof AvatarClickListener) {
                    // Direction 1 goes to the seller callback and 0 to the buyer one; any other
                    // value triggers neither, yet the event still counts as handled.
                    if (msgVO.direction == 1) {
                        ((AvatarClickListener) context).onSellerAvatarClick();
                    } else if (msgVO.direction == 0) {
                        ((AvatarClickListener) context).onBuyerAvatarClick();
                    }
                }
                handled = true;
                break;
        }

        return handled;
    }

}
