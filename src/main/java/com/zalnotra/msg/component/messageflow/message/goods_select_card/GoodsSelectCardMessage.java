/*
 * Handles events on goods selection card messages by passing every event unchanged to
 * BaseMessageHandler.onEvent, so it adds no behavior of its own.
 */
package com.zalnotra.msg.component.messageflow.message.goods_select_card;

import android.content.Context;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.taobao.message.uicommon.model.Event;

public final class GoodsSelectCardMessage extends BaseMessageHandler {
    public GoodsSelectCardMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        return super.onEvent(event);
    }
}
