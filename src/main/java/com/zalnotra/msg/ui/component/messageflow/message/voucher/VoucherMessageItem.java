/*
 * Event listener for voucher message items; it adds no behaviour of its own and only passes the
 * dialog helper to RichMessageEventListener.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class VoucherMessageItem extends RichMessageEventListener<VoucherContent> {

    public VoucherMessageItem(MessageActionDialogHelper dialogHelper) {
        super(dialogHelper);
    }
}
