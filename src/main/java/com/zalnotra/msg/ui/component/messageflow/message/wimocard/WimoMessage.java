/*
 * Renders order cards in the message flow without a sender header. canHandle selects messages by
 * type, createContent builds a WimoContent from the raw map, and bindContent reads it back from
 * message.content to fill the title, photo, name, count, price, status, extra-order badge and
 * order date. The two buttons do no work themselves: each click builds a "message_click_content"
 * event carrying the message and a distinct arg0 and passes it to the listeners from
 * getListenerList at click time.
 */
package com.zalnotra.msg.ui.component.messageflow.message.wimocard;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseNoSenderMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class WimoMessage extends BaseNoSenderMessageView implements MessageRenderer {

    public WimoMessage(String bizType) {
        super(bizType);
    }

    @Override
    public final Object createContent(Map content, Map extraInfo) {
        // Returns null for a null content map, as fromMap does.
        return new WimoContent().fromMap(content);
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // 10009 is the "where is my order" card message type
        return TextUtils.equals(message.type, String.valueOf(10009));
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected final void bindContent(final MessageViewHolder holder, final MessageVO message) {
        // The cast expects the WimoContent made by createContent; any other content type throws
        // ClassCastException here.
        WimoContent content = (WimoContent) message.content;
        String sellerId = content.sellerId;
        String buyerUserId = content.buyerUserId;
        String pcTxt = content.pcTxt;
        String title = content.title;
        // tip starts as the raw title, so when title is not valid JSON the catch below leaves the
        // plain title in place.
        String tip = title;
        String brandId = content.brandId;
        String orderId = content.orderId;
        String orderIcon = content.orderIcon;
        String orderTitle = content.orderTitle;
        String orderPrice = content.orderPrice;
        String orderCount = content.orderCount;
        String orderStatus = content.orderStatus;
        String moreOrderViewAPPUrlData = content.moreOrderViewAPPUrl4Buyer;
        String packageURLData = content.packageViewAPPUrl4Buyer;
        String packageViewPCUrl4Buyer = content.packageViewPCUrl4Buyer;
        String action = content.action;
        String actionUrl = content.actionUrl;
        String orderDate = content.orderDate;

        // This view is fetched only to reach a Context for the resource strings below; its text is
        // set through holder.setText.
        TextView tvProductCount = (TextView) holder.findCachedView(R.id.tv_wimo_product_id);
        try {
            JSONObject tipJson = new JSONObject(title);
            String enStr = tipJson.optString("en", title);
            String defaultLang = android.taobao.windvane.jsbridge.api.c_2.h().a();
            // Lookup order is the key held in defaultLang, then "en", then the raw title; for
            // example, title {"en":"Order","xx":"Y"} gives "Y" when defaultLang is "xx" and
            // "Order" for any other key.
            tip = tipJson.optString(defaultLang, enStr);
        } catch (Exception e) {
        }

        // addCount is the number in the "+N" badge, one less than orderCount, so "3" gives "+2";
        // it stays 1 when orderCount is not a number.
        int addCount = 1;
        View tvOrderCount = holder.findCachedView(R.id.tv_suborder_count);
        try {
            // A null or non-numeric orderCount throws NumberFormatException, which skips the
            // visibility change, so the badge keeps its previous visibility.
            Integer orderCountInt = Integer.parseInt(orderCount);
            if (orderCountInt > 1) {
                tvOrderCount.setVisibility(View.VISIBLE);
                addCount = orderCountInt - 1;
            } else {
                tvOrderCount.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
        holder.setText(R.id.tv_wimo_product_id, tip + " #" + orderId);
        holder.setImageUrl(R.id.iv_wimo_product_photo, orderIcon);
        holder.setText(R.id.tv_wimo_product_name, orderTitle);
        // The count and date lines are format strings that take orderCount and orderDate as their
        // single argument.
        holder.setText(R.id.tv_wimo_product_count, tvProductCount.getContext().getResources().getString(R.string.lazada_im_where_is_my_order_order_count, orderCount));
        holder.setText(R.id.tv_wimo_product_price, orderPrice);
        holder.setText(R.id.tv_wimo_product_status, orderStatus);
        // The text is set to "+" plus addCount even when the badge is hidden.
        holder.setText(R.id.tv_suborder_count, "+" + addCount);
        holder.setText(R.id.tv_wimo_product_placed_date, tvProductCount.getContext().getResources().getString(R.string.lazada_im_where_is_my_order_order_date, orderDate));

        View viewMore = holder.findCachedView(R.id.btn_wimo_product_more_orders);
        // message is captured at bind time, and each bind replaces the listener, so a click
        // reports the message the holder was last bound to.
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are read when the button is tapped, not when it is bound, and a new
                // Event is built for each listener.
                List<EventListener> eventListeners = getListenerList();
                for (EventListener eventListener : eventListeners) {
                    Event<MessageVO> event = new Event<>("message_click_content", message);
                    event.arg0 = "click_event_more_orders";
                    eventListener.onEvent(event);
                }
            }
        });

        View viewDetail = holder.findCachedView(R.id.btn_wimo_product_package_detail);
        viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<EventListener> eventListeners = getListenerList();
                for (EventListener eventListener : eventListeners) {
                    Event<MessageVO> event = new Event<>("message_click_content", message);
                    // arg0 is the only field that differs between the two buttons' events.
                    event.arg0 = "click_event_package_detail";
                    eventListener.onEvent(event);
                }
            }
        });
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_wimo_item_viewstub;
    }
}
