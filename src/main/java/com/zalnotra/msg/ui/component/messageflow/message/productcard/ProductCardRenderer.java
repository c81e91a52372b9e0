/*
 * Renders chat messages of type 10003 as a product card. createContent builds a ProductContent
 * from the message's raw map, and bindContent reads that object back from message.content to fill
 * the title, icon, price, old-price and discount views inside the bubble. The view holder comes
 * from the inherited bubbleHelper, and the inflated content layout is the one named by
 * getContentLayoutRes.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productcard;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

public final class ProductCardRenderer extends BaseBubbleMessageView implements MessageRenderer {

    public ProductCardRenderer(String type) {
        super(type);
    }

    /**
     * Returns null for a null originContent, because fromMap does; ext is not used.
     */
    @Override
    public Object createContent(Map originContent, Map ext) {
        return new ProductContent().fromMap(originContent);
    }

    /**
     * The type is compared as text, so only the exact string "10003" is accepted.
     */
    @Override
    public boolean canHandle(MessageVO message) {
        return TextUtils.equals(message.type, String.valueOf(10003));
    }

    @Override
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    /**
     * Casts message.content to ProductContent, so it expects content built by createContent; the
     * views are looked up inside holder.tvContent on every bind.
     */
    @Override
    protected void bindContent(MessageViewHolder holder, final MessageVO message) {
        TextView tvTitle = (TextView) holder.tvContent.findViewById(R.id.tv_title);
        MessageUrlImageView ivIcon = (MessageUrlImageView) holder.tvContent.findViewById(R.id.iv_icon);
        TextView tvPrice = (TextView) holder.tvContent.findViewById(R.id.tv_price);
        TextView tvDecs1 = (TextView) holder.tvContent.findViewById(R.id.tv_decs1);
        TextView tvDecs2 = (TextView) holder.tvContent.findViewById(R.id.tv_decs2);
        tvTitle.setText(((ProductContent) message.content).title);
        ivIcon.setImageUrl(((ProductContent) message.content).iconUrl);
        ivIcon.setPlaceHoldImageResId(R.drawable.default_brand);
        tvPrice.setText(((ProductContent) message.content).price);
        // With an old price present the card shows two prices, so the current price drops from
        // 14dip to 12dip; a null or empty old price keeps it at 14dip.
        if (TextUtils.isEmpty(((ProductContent) message.content).oldPrice)) {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        // setFlags replaces every paint flag with strike-through plus anti-aliasing, so the old
        // price is always drawn crossed out, reapplied on each bind.
        tvDecs1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvDecs1.setText(((ProductContent) message.content).oldPrice);
        tvDecs2.setText(((ProductContent) message.content).discount);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.chatting_item_rich_item_viewstub;
    }
}
