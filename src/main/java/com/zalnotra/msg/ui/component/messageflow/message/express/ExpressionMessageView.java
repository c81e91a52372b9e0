/*
 * Renders messages whose type is "4" as an expression (sticker) bubble. createContent turns the
 * body map into an ExpressionContent holding the text and an optional image URL. setHost must run
 * first, because it builds the BubbleMessageViewHelper that getItemType, createViewHolder and
 * trackMessage all use; before that the helper is null. trackMessage binds the bubble through that
 * helper, then shows one of these in order: the explicit image URL, a bundled drawable found from
 * the text, a looked-up image URL, or the plain text.
 */
package com.zalnotra.msg.ui.component.messageflow.message.express;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.BaseMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.phenix.request.SchemeInfo;

import java.util.Map;

public final class ExpressionMessageView extends BaseMessageView implements MessageRenderer {
    /**
     * Built in setHost from the host, the listener list and the left and right expression layouts.
     */
    private BubbleMessageViewHelper bubbleHelper;

    public ExpressionMessageView(String bizType) {
        super();
        // Kept in tag so that setHost can hand it to the bubble helper.
        this.tag = bizType;
    }

    @Override
    public final Object createContent(Map bodyMap, Map templateMap) {
        // Missing "txt" or "imgUrl" keys become null fields; a non-String value under either key
        // makes the cast throw.
        return new ExpressionContent((String) bodyMap.get("txt"), (String) bodyMap.get("imgUrl"));
    }

    @Override
    public final int getItemType(int position, MessageVO message) {
        // The helper picks the left or right layout type per message, so view types follow the
        // sender side.
        return bubbleHelper.getLayoutType(message);
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        return TextUtils.equals(message.type, String.valueOf(4));
    }

    @Override
    public final void trackMessage(RecyclerView.ViewHolder holder, MessageVO message, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        // The base class gets the holder before the null check, so it is called even when the cast
        // yields null.
        super.trackMessage(viewHolder, message, position);

        if (viewHolder == null) {
            return;
        }

        bubbleHelper.bindView(viewHolder, message);

        // Uses the shared messageDOS list and this position to decide the divider shown between
        // neighbouring messages.
        bubbleHelper.updateDividers(viewHolder, messageDOS, position);

        if (message.content != null) {
            final View tvContent = viewHolder.tvContent;
            try {
                RelativeLayout layout = (RelativeLayout) tvContent;
                final MessageUrlImageView pngView = layout.findViewById(R.id.expression_png);
                final MessageUrlImageView gifView = layout.findViewById(R.id.expression_gif);
                // Holders are recycled, so each bind first resets to a visible GIF view, a hidden
                // PNG view and an empty hidden summary; without this a previous message's text or
                // visibility would remain.
                pngView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                final TextView summary = layout.findViewById(R.id.expression_summary);
                summary.setVisibility(View.GONE);
                summary.setText("");
                // Fetched before the branch so both URL paths can share the same spinner
                // placeholder.
                CircularProgressDrawable progressDrawable = getLoadingDrawable(gifView);
                // An explicit imgUrl always wins; the text lookup runs only when it is empty.
                if (!TextUtils.isEmpty(((ExpressionContent) message.content).imgUrl)) {
                    gifView.setPlaceHoldForeground(progressDrawable);
                    gifView.setImageUrl(((ExpressionContent) message.content).imgUrl);
                } else if (!TextUtils.isEmpty(((ExpressionContent) message.content).content)) {
                    final ExpressionInfo expressionInfo = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.findExpressionInfo(((ExpressionContent) message.content).content);
                    int localId = expressionInfo.getLocalDrawableId();
                    // A positive id means a bundled drawable; it loads as a resource-scheme URL
                    // with no spinner placeholder.
                    if (localId > 0) {
                        summary.setVisibility(View.GONE);
                        gifView.setImageUrl(SchemeInfo.wrapRes(localId));
                    } else {
                        String imgUrl = expressionInfo.getImgUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            gifView.setPlaceHoldForeground(progressDrawable);
                            gifView.setImageUrl(imgUrl);
                        } else {
                            pngView.setVisibility(View.GONE);
                            gifView.setVisibility(View.GONE);
                            summary.setVisibility(View.VISIBLE);
                            summary.setText(((ExpressionContent) message.content).content);
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Creates at most one spinner per image view: the first call builds a grey drawable with a 3dp
     * stroke and 10dp radius (converted to pixels), starts it and stores it under
     * R.id.place_holder, and later calls return that same instance.
     */
    private static CircularProgressDrawable getLoadingDrawable(MessageUrlImageView imageView) {
        CircularProgressDrawable progressDrawable;
        Object tag = imageView.getTag(R.id.place_holder);
        if (tag instanceof CircularProgressDrawable) {
            progressDrawable = (CircularProgressDrawable) tag;
        } else {
            progressDrawable = new CircularProgressDrawable(imageView.getContext());
            progressDrawable.setColorSchemeColors(Color.GRAY);
            progressDrawable.setStrokeWidth(DisplayUtil.dip2px(3.0F));
            progressDrawable.setCenterRadius(DisplayUtil.dip2px(10.0F));
            progressDrawable.start();
            imageView.setTag(R.id.place_holder, progressDrawable);
        }
        return progressDrawable;
    }

    @Override
    public final void setHost(MessageView.Host host) {
        super.setHost(host);
        // This is the only place the helper is created, so every other method depends on setHost
        // having run.
        bubbleHelper = new BubbleMessageViewHelper(host, getListenerList(), R.layout.chatting_item_msg_express_left, R.layout.chatting_item_msg_express_right, tag);
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }
}
