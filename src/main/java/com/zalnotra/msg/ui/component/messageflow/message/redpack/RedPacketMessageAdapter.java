package com.zalnotra.msg.ui.component.messageflow.message.redpack;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

/**
 * Card view for RedPacketCard content; all behaviour comes from RichMessageEventListener with the given
 * dialog helper.
 */
public final class RedPacketMessageAdapter extends RichMessageEventListener<RedPacketCard> {
    public RedPacketMessageAdapter(MessageActionDialogHelper messageActionDialogHelper) {
        super(messageActionDialogHelper);
    }
}
