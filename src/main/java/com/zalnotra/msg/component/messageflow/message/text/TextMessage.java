/*
 * Passes every event on a text message unchanged to BaseMessageHandler.onEvent and adds no
 * handling of its own.
 */
package com.zalnotra.msg.component.messageflow.message.text;

import android.content.Context;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.taobao.message.uicommon.model.Event;

public final class TextMessage extends BaseMessageHandler {
    public TextMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        return super.onEvent(event);
    }
}
