/*
 * Connects the dialog helper to RichMessageEventListener for ShareContent and overrides the
 * content-click hook.
 */
package com.zalnotra.msg.ui.component.messageflow.message.sharecard;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class ShareContentProvider extends RichMessageEventListener<ShareContent> {
    public ShareContentProvider(MessageActionDialogHelper helper) {
        super(helper);
    }

    /**
     * The empty body means a content click on a share card runs no code here.
     */
    @Override
    protected final void onContentClicked() {
    }
}
