/*
 * Renders the order card for message type 10008. createContent turns the raw content map into an
 * RtmContent. bindContent then fills the bubble's views from its fields and localizes the title.
 * It shows the extra-orders badge and the second icon only when the total order count is above
 * one. A tap on the card button goes to dispatchContentClick, because createViewHolder turns off
 * taps and touch handling on the bubble's content view.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rtmcard;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.taobao.windvane.jsbridge.api.c_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ali.ha.fulltrace.a_2;
import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public final class RtmCardBinder extends BaseBubbleMessageView implements MessageRenderer {
    public RtmCardBinder(String tag) {
        super(tag);
    }

    /**
     * The extension map is ignored. A null content map yields null, and a non-String value under a
     * known key throws ClassCastException inside fromMap.
     */
    @Override
    public Object createContent(Map content, Map extension) {

        RtmContent rtmContent = new RtmContent();
        return rtmContent.fromMap(content);
    }


    @Override
    protected void bindContent(MessageViewHolder holder, final MessageVO vo) {

        RtmContent rtmContent = (RtmContent) vo.content;

        String sellerId = rtmContent.sellerId;
        String targetUserId = rtmContent.targetUserId;

        String title = rtmContent.title ;

            String brandId = rtmContent.brandId;

            String subOrderIcon = rtmContent.subOrderIcon;
            String subOrderIcon2 = rtmContent.subOrderIcon2;
            String subOrderTitle = rtmContent.subOrderTitle;
            String subOrderPrice = rtmContent.subOrderPrice;
            String subOrderPriceUnit = rtmContent.subOrderPriceUnit;
            String subOrderSKU = rtmContent.subOrderSKU;

        String subOrderCount = rtmContent.subOrderCount;

        String orderTotalCount = rtmContent.orderTotalCount;
        String orderTotalPrice = rtmContent.orderTotalPrice;
        String orderTotalPriceUnit = rtmContent.orderTotalPriceUnit;

            String refundOrderId = rtmContent.refundOrderId;
            String refundOrderDate = rtmContent.refundOrderDate;
            String refundOrderReason = rtmContent.refundOrderReason;

            String viewUrl4Buyer = rtmContent.viewUrl4Buyer;
            String viewUrl4Seller = rtmContent.viewUrl4Seller;
            String viewAPPUrl4Buyer = rtmContent.viewAPPUrl4Buyer;
            String viewAPPUrl4Seller = rtmContent.viewAPPUrl4Seller;

        String action = rtmContent.action;
        String actionUrl = rtmContent.actionUrl;

        // The title may be a JSON object of localized texts; plain text is kept as is
        try {
            // A title that is not a JSON object throws here, and the empty catch leaves title as
            // it came from the content.
            JSONObject jsonObject = new JSONObject(title);
            String  hintInfo = jsonObject.optString("", title);
            // The entry keyed by the value of c_2.h().a() wins; without one, the value taken on
            // the line above is kept.
            String infomation = jsonObject.optString(c_2.h().a(), hintInfo);
            title = infomation;
        }catch (Exception e){}

        holder.setText(R.id.tv_rtm_title, title);
        holder.setImageUrl(R.id.iv_icon, subOrderIcon);
        holder.setImageUrl(R.id.iv_icon2, subOrderIcon2);
        holder.setText(R.id.tv_content_title, subOrderTitle);
        holder.setText(R.id.iv_content_detail, subOrderSKU);
        holder.setText(R.id.iv_content_amount, "" + subOrderCount);
            holder.setText(R.id.tv_content_title2, bubbleHelper.getContext().getString(R.string.im_message_rtm_card_total_return) + orderTotalCount);
        holder.setText(R.id.iv_content_amount2, orderTotalPrice);

        // Each order detail line is a localized resource label followed directly by the raw field
        // value, with no separator added here.
        holder.setText(R.id.tv_orm_order_no, bubbleHelper.getContext().getString(R.string.im_message_rtm_card_order_no) + refundOrderId);
        holder.setText(R.id.tv_orm_order_date, bubbleHelper.getContext().getString(R.string.im_message_rtm_card_order_date) + refundOrderDate);
        holder.setText(R.id.tv_orm_order_resean, bubbleHelper.getContext().getString(R.string.im_message_rtm_card_return_reason) + refundOrderReason);
        // One visibility value drives both the extra-orders count and the second icon, so the two
        // are shown or hidden together.
        int contentVisible = View.VISIBLE;
            int otherOrderCount = 0;
            try {
                // Counts the orders beyond the one shown. A total of " 3 " trims to 3 and gives 2,
                // and "1" gives 0. Null or non-numeric text throws, and the catch leaves 0, which
                // hides the badge.
                otherOrderCount = Integer.valueOf(orderTotalCount.trim()) - 1;
            } catch (Exception e) {
           }
        if (otherOrderCount > 0) {
            holder.setText(R.id.tv_orm_sub_order_count, a_2.a("").append(String.valueOf(otherOrderCount)).toString());
        } else {
            // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so the card
            // keeps its size.
            contentVisible = View.INVISIBLE;
        }
            holder.setViewVisibility(R.id.tv_orm_sub_order_count, contentVisible);
            holder.setViewVisibility(R.id.iv_icon2, contentVisible);
        // vo is final so the listener can capture it, and the tap hands the bound message to
        // dispatchContentClick.
        holder.findCachedView(R.id.chat_item_orm_view_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dispatchContentClick(vo);
            }
        });
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.chatting_item_rtm_item_viewstub;
    }


    @Override
    public boolean canHandle(MessageVO msg) {
        // Matches when the type string equals "10008"; TextUtils.equals returns false when only
        // one side is null.
        return TextUtils.equals(msg.type, String.valueOf(10008));
    }

    @Override
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = bubbleHelper.createViewHolder(parent, viewType);
        // The content view neither takes taps nor keeps a touch listener, so taps on the card are
        // left to the button listener set in bindContent.
        holder.tvContent.setClickable(false);
        holder.tvContent.setOnTouchListener(null);
        return holder;
    }
}
