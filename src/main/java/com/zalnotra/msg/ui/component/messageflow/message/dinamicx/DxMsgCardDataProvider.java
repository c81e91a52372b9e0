/*
 * Empty message content object that DxMsgCardView's createContent returns for any non-null data
 * map.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

public final class DxMsgCardDataProvider implements MessageContent {
    public DxMsgCardDataProvider() {
    }
}
