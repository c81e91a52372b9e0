/*
 * Passes every event on an interaction message straight to BaseMessageHandler.onEvent and adds no
 * handling of its own.
 */
package com.zalnotra.msg.component.messageflow.message.interaction;

import android.content.Context;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.taobao.message.uicommon.model.Event;

public final class InteractionMessage extends BaseMessageHandler {
    public InteractionMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        return super.onEvent(event);
    }
}
