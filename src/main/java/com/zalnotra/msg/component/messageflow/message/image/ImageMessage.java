/*
 * Handles a content click on an image message by opening ImageDetailActivity for the clicked
 * MessageVO and reporting the event consumed. Any other event name goes to BaseMessageHandler.
 */
package com.zalnotra.msg.component.messageflow.message.image;

import android.content.Context;

import com.zalnotra.msg.activity.ImageDetailActivity;
import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public final class ImageMessage extends BaseMessageHandler {
    public ImageMessage(Context context) {
        super(context);
    }

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                ImageDetailActivity.start(context, messageVO);
                // Returning true marks the click handled, so the base handler does not also see
                // it.
                return true;
        }
        return super.onEvent(event);
    }
}
