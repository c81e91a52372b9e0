/*
 * Binds a chat conversation row from a ConversationBO onto the common row layout, using the
 * inherited bindRow and row views. Any other message falls back to the inherited template binding.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.fastinbox.msg.adapter.bo.ConversationBO;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zaldelio.android.R;

/** A chat conversation row (card 9000002): seller avatar, name, last message, unread dot. */
public final class ConversationViewHolder extends TemplateRowViewHolder {

    private ConversationViewHolder(View view) {
        super(view);
    }

    public static ConversationViewHolder create(Context context, ViewGroup parent) {
        return new ConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.laz_msg_recycler_item_common, parent, false));
    }

    @Override
    public void bindData(MessageVO data) {
        // A message that is not a ConversationBO gets the template binding of the parent class.
        if (!(data instanceof ConversationBO)) {
            super.bindData(data);
            return;
        }
        ConversationBO conversation = (ConversationBO) data;
        bindRow(data, conversation.title, conversation.content, null);
        // setBubble shows the dot for 0, so unReadNum 3 maps to 0 and shows it, while unReadNum 0
        // maps to 1 and hides it.
        setBubble(bubbleView, conversation.unReadNum > 0 ? 0 : 1);
        if (iconImage != null) {
            iconImage.setImageUrl(conversation.imageUrl);
        }
    }
}
