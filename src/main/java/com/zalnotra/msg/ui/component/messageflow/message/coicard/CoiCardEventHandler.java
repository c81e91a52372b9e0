/*
 * Receives content-click events from the card renderer in this package and checks the message and
 * the action type carried in arg0.
 */
package com.zalnotra.msg.ui.component.messageflow.message.coicard;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public final class CoiCardEventHandler extends RichMessageEventListener<CoiContent> {


    public CoiCardEventHandler(MessageActionDialogHelper messageActionDialogHelper) {
        super(messageActionDialogHelper);
    }

    @Override
    public final boolean onEvent(Event event) {
        // Every path returns false. A null message or an empty action returns at once, and the
        // change and confirm branches are empty and fall through to default, so no event is
        // reported as handled.
        switch(event.name) {
            case "message_click_content":
                final MessageVO message = (MessageVO)event.object;
                if (message == null) {
                    return false;
                } else {
                    // The renderer's buttons set arg0 to click_event_change or
                    // click_event_confirm.
                    String actionType = (String) event.arg0;
                    if (TextUtils.isEmpty(actionType)) {
                        return false;
                    } else if (actionType.equals("click_event_change")) {

                    } else if (actionType.equals("click_event_confirm")) {
                    }
                }
            default:
                return false;
        }
    }

}
