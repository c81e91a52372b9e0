/*
 * Generic handler that turns a content click into a typed callback: the message's content is cast
 * to the subclass's content type and passed to onRichContentClick. onEvent is final, so subclasses
 * customise only that callback, and it returns false for every event, leaving them unconsumed.
 */
package com.zalnotra.msg.component.messageflow.message.base;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.a_2;

public abstract class RichMessageHandler<RichMessageContent extends MessageContent> extends a_2 implements EventListener {

    protected Context context;

    public RichMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                // The content must be an instance of RichMessageContent or the cast throws; a null
                // MessageVO skips the callback.
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    onRichContentClick((RichMessageContent) messageVO.content);
                }
                break;
            case "message_long_click_content":
                messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    MessageContent content = (MessageContent) messageVO.content;
                }
                break;
        }
        return false;
    }

    protected abstract void onRichContentClick(RichMessageContent richContent);

}
