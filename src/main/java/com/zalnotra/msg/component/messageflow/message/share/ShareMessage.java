/*
 * Opens a share card's androidUrl with Dragon when RichMessageHandler reports a rich content
 * click. The handler casts the MessageContent it receives to ShareContent, so it expects share
 * content only, and a null content opens nothing.
 */
package com.zalnotra.msg.component.messageflow.message.share;

import android.content.Context;

import com.zalnotra.msg.component.messageflow.message.base.RichMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;
import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareContent;
import com.zalnotra.nav.Dragon;

public final class ShareMessage extends RichMessageHandler {
    public ShareMessage(Context context) {super(context);}

    @Override
    protected final void onRichContentClick(MessageContent content) {
        ShareContent shareContent = (ShareContent) content;
        if (shareContent != null) {
            Dragon.fromUrl(context, shareContent.androidUrl).start();
        }
    }
}
