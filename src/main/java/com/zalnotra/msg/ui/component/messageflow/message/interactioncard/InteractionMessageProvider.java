/*
 * Event listener for interaction card messages; it only fixes the content type to
 * InteractionContent and passes the dialog helper to RichMessageEventListener.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interactioncard;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class InteractionMessageProvider extends RichMessageEventListener<InteractionContent> {

    public InteractionMessageProvider(MessageActionDialogHelper mDialogHelper) {
        super(mDialogHelper);
    }

}
