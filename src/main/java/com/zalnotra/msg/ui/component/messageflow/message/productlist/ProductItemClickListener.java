/*
 * Reports a tap on one product row to every listener the renderer holds, as a
 * "message_click_content" event about the whole message whose arg0 marks a product-list item click
 * and whose arg1 carries that product's app URL.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import java.util.List;
import android.view.View;

import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

final class ProductItemClickListener implements View.OnClickListener {
    final ProductListRenderer owner;
    final MessageVO message;
    final ProductInfo product;

    ProductItemClickListener(ProductListRenderer owner,
                                    MessageVO message,
                                    ProductInfo prod) {
        this.owner = owner;
        this.message = message;
        this.product = prod;
    }

    @Override
    public void onClick(View v) {
        // A fresh Event is built for each listener, so one listener changing its event cannot
        // affect what the next receives.
        for (EventListener listener : (List<EventListener>) owner.getListenerList()) {
            Event<MessageVO> msgEvent = new Event<MessageVO>("message_click_content", message);
            msgEvent.arg0 = "click_event_productlist_item";
            msgEvent.arg1 = product.getProdUrlForAPP();
            listener.onEvent(msgEvent);
        }
    }
}
