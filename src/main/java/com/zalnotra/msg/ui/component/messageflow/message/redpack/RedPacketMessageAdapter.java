package com.zalnotra.msg.ui.component.messageflow.message.redpack;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.CardMessageView;

/**
 * Card view for RedPacketCard content; all behaviour comes from CardMessageView with the given
 * dialog helper.
 */
public final class RedPacketMessageAdapter extends CardMessageView<RedPacketCard> {
    public RedPacketMessageAdapter(MessageActionDialogHelper messageActionDialogHelper) {
        super(messageActionDialogHelper);
    }
}
