/*
 * Binds the generic rich-message event listener to FollowContent and passes the dialog helper
 * through, adding no behavior of its own.
 */
package com.zalnotra.msg.ui.component.messageflow.message.follow;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class FollowMessageListener extends RichMessageEventListener<FollowContent> {

    public FollowMessageListener(MessageActionDialogHelper presenter) {
        super(presenter);
    }
}
