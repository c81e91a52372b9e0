/*
 * Binds the shared RichMessageEventListener behaviour to TPCContent messages; the constructor only
 * passes the dialog helper to that superclass.
 */
package com.zalnotra.msg.ui.component.messageflow.message.tpcard;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class TpcBaseComponent extends RichMessageEventListener<TPCContent> {

    public TpcBaseComponent(MessageActionDialogHelper messageActionDialogHelper) {
        super(messageActionDialogHelper);
    }

}
