/*
 * Event listener for presale card messages; it receives the message_click_content events that
 * PreSaleCardRenderer raises when a button is tapped. onEvent returns false on every path.
 */
package com.zalnotra.msg.ui.component.messageflow.message.presale;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public final class PreSaleMessageProvider extends RichMessageEventListener<PreSaleContent> {

    public PreSaleMessageProvider(MessageActionDialogHelper mDialogHelper) {
        super(mDialogHelper);
    }

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                // A null event object returns false before the tag is read.
                final MessageVO<PreSaleContent> data = (MessageVO<PreSaleContent>) event.object;
                if (data == null) {
                    return false;
                }

                // arg0 holds the button tag that the renderer's click listeners set; an empty tag
                // skips the comparisons.
                String presaleClickEvent = (String) event.arg0;
                if (!TextUtils.isEmpty(presaleClickEvent)) {
                    if (presaleClickEvent.equals("click_event_presale_vieworder")) {

                    } else if (presaleClickEvent.equals("click_event_presale_paynow")) {

                    }
                }

                break;
            default:break;
        }
        return false;
    }

}
