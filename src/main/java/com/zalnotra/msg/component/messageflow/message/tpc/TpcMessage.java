/*
 * Handles a content click on an unpaid-order card: when the message and its content exist, the
 * TPCContent's toPayAPPUrl4Buyer is opened with Dragon and a paynow click event with seller and
 * buyer ids is sent through TrackUtils. The click is consumed even when either is null.
 */
package com.zalnotra.msg.component.messageflow.message.tpc;

import android.content.Context;
import android.taobao.windvane.jsbridge.k_2;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public final class TpcMessage extends BaseMessageHandler {
    public TpcMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null && messageVO.content != null) {
                    Dragon.fromUrl(context, ((TPCContent) messageVO.content).toPayAPPUrl4Buyer).start();

                    // UT
                    TPCContent content = (TPCContent) messageVO.content;
                    // The seller id is sent under the key _p_slr and the buyer id under buyer_uid;
                    // _p_slr is the same seller key that the pre-sale card uses.
                    TrackUtils.sendControlEvent("single_chat", "singlechat_orderunpaid.paynow_click",
                            k_2.c("_p_slr", content.sellerId,
                                    "buyer_uid", content.buyerUserId), TrackUtils.join("a2a4p", "single_chat", "orderunpaid", "paynow"));
                }
                return true;
        }
        return super.onEvent(event);
    }
}
