/*
 * Ties the shared rich-message event handling of RichMessageEventListener to WimoContent messages
 * and hands the dialog helper to the superclass unchanged.
 */
package com.zalnotra.msg.ui.component.messageflow.message.wimocard;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class WimoMessageBase extends RichMessageEventListener<WimoContent> {

    public WimoMessageBase(MessageActionDialogHelper msActionDialogHelper) {
        super(msActionDialogHelper);
    }
}
