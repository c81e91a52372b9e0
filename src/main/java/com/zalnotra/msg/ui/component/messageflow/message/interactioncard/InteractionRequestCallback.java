/*
 * Result listener that the interaction card's row taps hand over with each action request.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interactioncard;

import com.taobao.message.kit.network.ResultListener;

import java.util.Map;

final class InteractionRequestCallback implements ResultListener {

    @Override
    public final void onResult(int code, Map<String, Object> result) {
        // The response is not used.
    }
}
