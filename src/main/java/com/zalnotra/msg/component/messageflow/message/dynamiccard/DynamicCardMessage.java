/*
 * Routes content clicks on template cards to one of three app URLs chosen by arg0: the left
 * button, the right button, or, for any other value including none, the pay URL. Navigation
 * happens only when the message, its content and the chosen URL are all present; content clicks
 * are always reported handled and other events go to the base handler.
 */
package com.zalnotra.msg.component.messageflow.message.dynamiccard;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public final class DynamicCardMessage extends BaseMessageHandler {

    public DynamicCardMessage(Context context) {
        super(context);
    }

    @Override
    public final boolean onEvent(Event e) {
        switch (e.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) e.object;
                Object event = e.arg0;
                // The content must be a TPCContent; each branch casts it again before reading its
                // URL.
                if (event == "click_event_tpc_left") {
                    if (messageVO != null && messageVO.content != null
                            && !TextUtils.isEmpty(((TPCContent) messageVO.content).buttonLeftUrlAPP)) {
                        Dragon.fromUrl(context, ((TPCContent) messageVO.content).buttonLeftUrlAPP).start();
                    }
                } else if (event == "click_event_tpc_right") {
                    if (messageVO != null && messageVO.content != null
                            && !TextUtils.isEmpty(((TPCContent) messageVO.content).buttonRightUrlAPP)) {
                        Dragon.fromUrl(context, ((TPCContent) messageVO.content).buttonRightUrlAPP).start();
                    }
                } else {
                    if (messageVO != null && messageVO.content != null
                            && !TextUtils.isEmpty(((TPCContent) messageVO.content).toPayAPPUrl4Buyer)) {
                        Dragon.fromUrl(context, ((TPCContent) messageVO.content).toPayAPPUrl4Buyer).start();
                    }
                }
                // Returning true even when nothing was opened keeps the base handler from seeing
                // content clicks.
                return true;

            default:
                return super.onEvent(e);
        }
    }
}
