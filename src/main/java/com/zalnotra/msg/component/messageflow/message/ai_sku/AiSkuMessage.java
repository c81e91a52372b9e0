/*
 * Passes every message event unchanged to the base handler, so only the shared avatar-click
 * handling applies to these messages.
 */
package com.zalnotra.msg.component.messageflow.message.ai_sku;

import android.content.Context;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.taobao.message.uicommon.model.Event;

public final class AiSkuMessage extends BaseMessageHandler {

    public AiSkuMessage(Context context) {
        super(context);
    }

    @Override
    public final boolean onEvent(Event event) {
        return super.onEvent(event);
    }
}
