/*
 * Message-flow listener for interaction-card content, constructed with the dialog helper its
 * superclass needs.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionContent;
import com.taobao.message.uicommon.model.MessageVO;

public final class InteractionCardComponent extends RichMessageEventListener<InteractionContent> {

    public InteractionCardComponent(MessageActionDialogHelper dialogHelper) {
        super(dialogHelper);
    }

    /**
     * Long-click behavior is unchanged: the override only delegates to RichMessageEventListener
     * and marks the method final.
     */
    @Override
    protected final void showLongClickMenu(MessageVO<InteractionContent> message) {
        super.showLongClickMenu(message);
    }
}
