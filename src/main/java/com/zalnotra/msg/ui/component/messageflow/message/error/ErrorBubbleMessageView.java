/*
 * Shows a placeholder text bubble for any message, since canHandle accepts every message. setHost
 * builds the bubble helper with plain text bubble layouts, and getItemType, createViewHolder and
 * trackMessage all use that helper, so setHost must run before them. trackMessage binds the
 * bubble, picks a background by direction and fills the text view with the localized unknown
 * message type string.
 */
package com.zalnotra.msg.ui.component.messageflow.message.error;

import android.graphics.Color;
import android.taobao.windvane.util.d_2;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.List;

/**
 * error message view
 *
 */
public final class ErrorBubbleMessageView extends MessageView {

    private PageHandler pageHandler;

    /**
     * Null until setHost runs; recreated on each setHost call with the current tag.
     */
    private BubbleMessageViewHelper bubbleHelper;

    public ErrorBubbleMessageView(@NonNull PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    /**
     * Sets the tag that setHost later passes to the helper; the other constructor leaves tag as
     * inherited.
     */
    public ErrorBubbleMessageView(PageHandler pageHandler,String tag){
        this.pageHandler=pageHandler;
        this.tag=tag;
    }

    @Override
    public int getItemType(int adapterPosition, MessageVO data) {
        return bubbleHelper.getLayoutType(data);
    }

    @Override
    public void trackMessage(RecyclerView.ViewHolder viewHolder, MessageVO messageVO, int position) {
        MessageViewHolder holder = (MessageViewHolder)viewHolder;
        super.trackMessage(holder,messageVO,position);
        if(holder == null) return;
        bubbleHelper.bindView(holder,messageVO);

        // Direction 0 gets the incoming bubble background, any other direction the outgoing one.
        if (messageVO.direction == 0) {
            holder.tvContent.setBackgroundResource(R.drawable.chatfrom_bg_text);
        } else {
            holder.tvContent.setBackgroundResource(R.drawable.chatto_bg);
        }
        holder.tvContent.setClickable(false);

        // getHost must already return the host given to setHost, so this also needs setHost first.
        String contentStr = getHost().getViewContext().getResources().
                getString(R.string.lazada_im_unknown_msg_type);
        try{
            Object content = null;
            if(!TextUtils.isEmpty((String)content)){
                SpannableString spannableString = new SpannableString(contentStr);

                //add span and onclick listener
                ClickableSpan clickableSpan = new ErrorNoOpSpan();
                spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), contentStr.length() - 4, contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan, contentStr.length() - 4, contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView tvContent = (TextView)holder.findCachedView(R.id.tv_chatcontent_real);
                tvContent.setText(spannableString);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // The text view is looked up from the holder cache by id, and the plain
                // unknown-type string is shown.
                TextView contentTextView = (TextView)holder.findCachedView(R.id.tv_chatcontent_real);
                contentTextView.setText(contentStr);
            }
        } catch (Exception e){
            // Any exception while filling the text is logged with its message instead of
            // propagating to the list.
            d_2.l(4, "ErrorBubbleMessageView", e.getMessage());
        }
    }

    @Override
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    public boolean canHandle(MessageVO messageVO) {
        //always return true
        return true;
    }

    /**
     * Ignores updates; the view keeps no data of its own.
     */
    @Override
    public void updateData(List data) {

    }

    /**
     * A new helper is built on every host change, with the left and right text layouts and the tag
     * set at construction.
     */
    @Override
    public void setHost(MessageView.Host host) {
        super.setHost(host);
        bubbleHelper = new BubbleMessageViewHelper(
            host, getListenerList(),
            R.layout.chatting_item_msg_text_left, R.layout.chatting_item_msg_text_right, tag);
    }

}
