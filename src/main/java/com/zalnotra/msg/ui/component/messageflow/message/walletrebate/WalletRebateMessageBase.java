/*
 * Ties the shared rich-message event handling of RichMessageEventListener to WalletRebateCard
 * content and passes the dialog helper to the superclass.
 */
package com.zalnotra.msg.ui.component.messageflow.message.walletrebate;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class WalletRebateMessageBase extends RichMessageEventListener<WalletRebateCard> {

    public WalletRebateMessageBase(MessageActionDialogHelper bubbleHelper) {
        super(bubbleHelper);
    }
}
