/*
 * Handles events for AISKU card messages through the shared rich-message event listener typed to
 * AISKUContent, adding nothing of its own.
 */
package com.zalnotra.msg.ui.component.messageflow.message.ai_sku;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class AISKUComponent extends RichMessageEventListener<AISKUContent> {

    public AISKUComponent(MessageActionDialogHelper messageActionDialogHelper) {
        super(messageActionDialogHelper);
    }

}
