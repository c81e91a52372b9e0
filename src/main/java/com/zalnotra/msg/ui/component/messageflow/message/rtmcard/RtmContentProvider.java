/*
 * Only passes the dialog helper to RichMessageEventListener bound to RtmContent; unlike the share
 * provider, it keeps the inherited onContentClicked.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rtmcard;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class RtmContentProvider extends RichMessageEventListener<RtmContent> {
    public RtmContentProvider(MessageActionDialogHelper helper) {
        super(helper);
    }
}
