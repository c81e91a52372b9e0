/*
 * Handles a click on a product-guide card by opening the card's action URL through Dragon, started
 * with the event's context. Other event names are ignored here.
 */
package com.zalnotra.msg.ui.component.messageflow.message.goods_select;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public final class GoodsSelectMessageListener extends RichMessageEventListener<GoodsSelectContent> {

    public GoodsSelectMessageListener(MessageActionDialogHelper presenter) {
        super(presenter);
    }

    /**
     * This does not call super.onEvent, so the base listener's handling never runs for any event
     * on this listener, and the result is always false.
     */
    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "click_event_goods_select_card":
                // Context, object type and content type are checked before casting, so a malformed
                // event is skipped instead of throwing.
                if (event.context != null && event.object instanceof MessageVO && ((MessageVO) event.object).content instanceof GoodsSelectContent) {
                    GoodsSelectContent content = (GoodsSelectContent) ((MessageVO) event.object).content;
                    //打开actionUrl
                    if (!TextUtils.isEmpty(content.actionUrl)) {
                        // A null or empty actionUrl opens nothing.
                        Dragon.fromUrl(event.context, content.actionUrl).start();
                    }
                }
                break;
        }
        return false;
    }

}
