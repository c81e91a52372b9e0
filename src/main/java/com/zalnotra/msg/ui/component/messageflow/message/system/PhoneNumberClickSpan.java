/*
 * Tap handler for a phone number found in a system message. On a click it builds one
 * "message_click_span" event per listener registered on the owning SystemMessageView, carrying the
 * message, code 100 in arg0 and the tapped number in arg1.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import java.util.List;
import android.taobao.windvane.util.DisplayUtils;
import android.view.View;

import com.zalnotra.msg.ui.component.messageflow.message.text.ClickableLinkSpan;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

final class PhoneNumberClickSpan extends ClickableLinkSpan {
    final String phoneNumber;
    final MessageVO message;
    final SystemMessageView messageView;
    /**
     * SystemMessageView creates this span only for a span text that fully matches Patterns.PHONE,
     * so phoneNumber is that matched text as shown.
     */
    PhoneNumberClickSpan(SystemMessageView messageView, MessageVO message, String phoneNumber) {
        this.messageView = messageView;
        this.message = message;
        this.phoneNumber = phoneNumber;
    }
    @Override
    public void onClick(View widget) {
        DisplayUtils.log(2, "SystemMessageView", "phone num clicked");
        Event<MessageVO> event;
        // The listener list comes back untyped and is cast unchecked. A fresh Event is built
        // inside the loop, so each listener gets its own instance rather than one shared object.
        for (EventListener eventListener : (List<EventListener>) messageView.getListenerList()) {
            event = new Event<MessageVO>("message_click_span", message);
            event.arg0 = 100;
            event.arg1 = phoneNumber;
            eventListener.onEvent(event);
        }
    }
}
