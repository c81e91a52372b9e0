/*
 * Tap handler for an http or https link in a system message. It opens the parsed Uri through the
 * owning SystemMessageView's pageHandler.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import android.net.Uri;
import android.view.View;

import com.zalnotra.msg.ui.component.messageflow.message.text.ClickableLinkSpan;
import com.taobao.message.uicommon.model.PageInfo;

final class UrlClickSpan extends ClickableLinkSpan {
    final Uri uri;
    final SystemMessageView messageView;
    UrlClickSpan(SystemMessageView messageView, Uri uri) {
        this.messageView = messageView;
        this.uri = uri;
    }
    @Override
    public void onClick(View widget) {
        if (messageView.pageHandler != null) {
            // The Uri is wrapped in a PageInfo and passed with null as the second argument. The
            // tap is ignored when no pageHandler was supplied.
            messageView.pageHandler.open(new PageInfo(uri), null);
        }
    }
}
