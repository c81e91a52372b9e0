/*
 * Base for rich message views drawn inside a chat bubble, with separate left and right layouts.
 * setHost must run before rows are typed or bound, because it creates the BubbleMessageViewHelper
 * that picks the layout type and binds the shared row parts. updateData stores the list used for
 * divider decisions. Each bind shows the shared parts and sets the bubble background. It then
 * inflates the subclass content layout into the bubble stub and calls bindContent. Content clicks
 * go out as message_click_content events to every registered listener.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.view.ViewStub;

import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.msgflow.message.MessageListAware;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.Iterator;
import java.util.List;

public abstract class BaseBubbleMessageView<RichMessageContent extends MessageContent, Holder extends MessageViewHolder> extends MessageView<RichMessageContent, Holder> implements MessageListAware<RichMessageContent> {
    protected List<MessageVO> messages;
    protected BubbleMessageViewHelper bubbleHelper;

    public BaseBubbleMessageView(String tag) {
        super();
        this.tag = tag;
    }

    @Override
    public int getItemType(int position, MessageVO message) {
        // The layout type comes wholly from the bubble helper, which stays null until setHost has
        // run.
        return this.bubbleHelper.getLayoutType(message);
    }

    @Override
    public final void updateData(List<MessageVO> messages) {
        this.messages = messages;
    }

    @Override
    public void setHost(Host host) {
        super.setHost(host);
        this.bubbleHelper = this.createBubbleHelper(host);
    }

    /**
     * Subclasses may override this to use other left and right layouts; the current tag is passed
     * along.
     */
    protected BubbleMessageViewHelper createBubbleHelper(Host host) {
        return new BubbleMessageViewHelper(host,
            this.getListenerList(), R.layout.chatting_item_abs_rich_content_msg_left,
            R.layout.chatting_item_abs_rich_content_msg_right,
            this.tag);
    }

    protected abstract void bindContent(MessageViewHolder holder, MessageVO<RichMessageContent> message);

    protected abstract int getContentLayoutRes();

    @Override
    public void trackMessage(Holder holder, MessageVO<RichMessageContent> message, int position) {
        super.trackMessage(holder, message, position);
        if (holder != null) {
            BubbleMessageViewHelper helper = this.bubbleHelper;
            helper.bindView(holder, message);
            // Divider state is decided from the list last given to updateData together with this
            // row's position.
            BubbleMessageViewHelper.updateDividers(holder, this.messages, position);
            // Direction 0 gets chatfrom_error_bg when status is 2 and chatfrom_bg otherwise; any
            // other direction gets chatto_bg.
            if (message.direction == 0) {
                if (message.status == 2) {
                    holder.tvContent.setBackgroundResource(R.drawable.chatfrom_error_bg);
                } else {
                    holder.tvContent.setBackgroundResource(R.drawable.chatfrom_bg);
                }
            } else {
                holder.tvContent.setBackgroundResource(R.drawable.chatto_bg);
            }

            try {
                // Inflating replaces the stub in the layout, so a recycled holder finds no stub
                // here and only bindContent runs.
                ViewStub stub = (ViewStub) holder.tvContent.findViewById(R.id.tv_viewstub_item);
                if (stub != null) {
                    stub.setLayoutResource(this.getContentLayoutRes());
                    stub.inflate();
                }

                this.bindContent(holder, message);
            } catch (Exception exception) {
                return;
            }
        }

    }

    /**
     * Listener return values are ignored, so every listener receives the event.
     */
    protected final void dispatchContentClick(MessageVO message) {
        Event event = new Event("message_click_content", message);
        Iterator iterator = this.getListenerList().iterator();

        while(iterator.hasNext()) {
            ((EventListener)iterator.next()).onEvent(event);
        }

    }

    @Override
    public final void setTag(String tag) {
        super.setTag(tag);
        // Before setHost there is no helper yet, so only this view's own tag changes.
        if (this.bubbleHelper != null) {
            this.bubbleHelper.setTag(tag);
        }
    }
}
