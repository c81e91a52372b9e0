/*
 * Base for rich message views without sender info, using one no-sender layout for both sides. As
 * in the bubble base, setHost builds the BubbleMessageViewHelper that types rows and binds shared
 * parts, and updateData supplies the list for dividers. Each bind inflates the subclass content
 * into the stub before calling bindContent. Unlike the bubble base, it sets no bubble background,
 * and its setHost and bind are final.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.msgflow.message.MessageListAware;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;

public abstract class BaseNoSenderMessageView<RichMessageContent extends MessageContent, Holder extends MessageViewHolder> extends MessageView implements MessageListAware<RichMessageContent> {
    protected List<MessageVO> messages;
    protected BubbleMessageViewHelper bubbleHelper;

    public BaseNoSenderMessageView(String tag) {
        super();
        this.tag = tag;
    }

    @Override
    public final int getItemType(int position, final MessageVO message) {
        return this.bubbleHelper.getLayoutType(message);
    }

    @Override
    public final void updateData(List messages) {
        this.messages = messages;
    }

    @Override
    public final void trackMessage(RecyclerView.ViewHolder viewHolder, final MessageVO message, int position) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        super.trackMessage(holder, message, position);
        if (viewHolder != null) {
            BubbleMessageViewHelper helper = this.bubbleHelper;
            helper.bindView(holder, message);
            // Dividers use the list last passed to updateData and this row's position.
            BubbleMessageViewHelper.updateDividers(holder, this.messages, position);

            try {
                // The stub is inflated at most once per holder, since inflating removes it; errors
                // from inflation or bindContent are swallowed.
                ViewStub stub = (ViewStub) holder.tvContent.findViewById(R.id.tv_viewstub_item);
                if (stub != null) {
                    stub.setLayoutResource(this.getContentLayoutRes());
                    stub.inflate();
                }

                this.bindContent(holder, message);
                return;
            } catch (Exception exception) {
                return;
            }
        }

    }

    @Override
    public final void setHost(Host host) {
        super.setHost(host);
        // The same no-sender layout is given for both the left and the right argument, so both
        // sides render with one layout.
        this.bubbleHelper = new BubbleMessageViewHelper(host,
            this.getListenerList(),
            R.layout.chatting_item_abs_rich_content_msg_no_sender,
            R.layout.chatting_item_abs_rich_content_msg_no_sender,
            this.tag);
    }

    protected abstract void bindContent(MessageViewHolder holder, MessageVO<RichMessageContent> message);

    protected abstract int getContentLayoutRes();
}
