/*
 * Base for message views that read the whole message list: updateData keeps the latest list in the
 * public messageDOS field for subclasses to use.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import com.taobao.message.opensdk.component.msgflow.message.MessageListAware;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;

public abstract class BaseMessageView<T, Holder extends MessageViewHolder> extends MessageView<T, Holder>
        implements MessageListAware<T> {
    public List<MessageVO> messageDOS;

    @Override
    public final void updateData(List<MessageVO> messageDOS) {
        this.messageDOS = messageDOS;
    }
}
