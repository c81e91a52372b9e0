/*
 * Renders a chat message of type "10010" as a card showing an order's item, price, count, shipping
 * address and a confirm button. createContent builds a CoiContent from the message map.
 * bindContent localizes the title, joins the address lines, shows an extra-count badge and styles
 * the confirm button from the message's local data. Both buttons send a message_click_content
 * event, with the action in arg0, to every listener registered on this view, and neither changes
 * the card itself.
 */
package com.zalnotra.msg.ui.component.messageflow.message.coicard;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.api.c_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseNoSenderMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class CoiCardRenderer extends BaseNoSenderMessageView implements MessageRenderer {

    public CoiCardRenderer(String bizId) {
        super(bizId);
    }

    @Override
    public final Object createContent(Map data, Map extraInfo) {
        return new CoiContent().fromMap(data);
    }

    @Override
    public final boolean canHandle(MessageVO msg) {
        // Compares as strings, so a null type does not match.
        return TextUtils.equals("10010", msg.type);
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup container, int layout) {
        return bubbleHelper.createViewHolder(container, layout);
    }

    /**
     * There is no outer try, so content that is not a CoiContent throws ClassCastException here.
     */
    @Override
    protected final void bindContent(MessageViewHolder holder, final MessageVO message) {
        //sellerId
        String sellerId = ((CoiContent)message.content).sellerId;
        //buyserUserId
        String buyserUserId = ((CoiContent)message.content).buyserUserId;
        //pcTxt
        String pcTxt = ((CoiContent)message.content).pcTxt;
        String title = ((CoiContent)message.content).title;
        String brandId = ((CoiContent)message.content).brandId;
        String changeTxt = ((CoiContent)message.content).changeTxt;
        String orderId = ((CoiContent)message.content).orderId;
        String orderIcon = ((CoiContent)message.content).orderIcon;
        String orderTitle = ((CoiContent)message.content).orderTitle;
        String orderPrice = ((CoiContent)message.content).orderPrice;
        String orderCount = ((CoiContent)message.content).orderCount;
        String addrUserName = ((CoiContent)message.content).addrUserName;
        String addrDetail1 = ((CoiContent)message.content).addrDetail1;
        String addrDetail2 =  ((CoiContent)message.content).addrDetail2;
        String addrCity =  ((CoiContent)message.content).addrCity;
        String addrCountry =  ((CoiContent)message.content).addrCountry;
        String addrPhone =  ((CoiContent)message.content).addrPhone;
        //viewAPPUrl4Buyer
        String viewAPPUrl4Buyer = ((CoiContent)message.content).viewAPPUrl4Buyer;
        //viewPCUrl4Buyer
        String viewPCUrl4Buyer = ((CoiContent)message.content).viewPCUrl4Buyer;
        String action = ((CoiContent)message.content).action;
        String actionUrl = ((CoiContent)message.content).actionUrl;
        boolean isConfirm = ((CoiContent)message.content).isConfirm;
        try {
            // The title may be a JSON object of translations. The value under the key from
            // c_2.h().a() is used first, then "en", then the raw title. Example: {"en":"Confirm
            // order"} with no entry for the looked-up key gives "Confirm order". Plain text or
            // null fails to parse, and the title stays as received.
            JSONObject obj = new JSONObject(title);
            String en = obj.optString("en", title);
            String title_ = obj.optString(c_2.h().a(), en);
            title = title_;
        } catch (Exception e) {

        }
        StringBuffer fullAddressBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(addrUserName))
            fullAddressBuffer.append(addrUserName);
        if (!TextUtils.isEmpty(addrDetail1)) {
            fullAddressBuffer.append("\n");
            fullAddressBuffer.append(addrDetail1);
        }
        if (!TextUtils.isEmpty(addrCity)) {
            fullAddressBuffer.append("\n");
            fullAddressBuffer.append(addrCity);
        }
        if (!TextUtils.isEmpty(addrPhone)) {
            fullAddressBuffer.append("\n");
            fullAddressBuffer.append(addrPhone);
        }
        // Turns literal backslash-n sequences inside the field values into real line breaks.
        String fullAddress = fullAddressBuffer.toString().replace("\\n", "\n");

        final TextView confirmButton = (TextView) holder.findCachedView(R.id.btn_coi_info_confirm);

        View tvBadgeSuborder= holder.findCachedView(R.id.tv_suborder_count);

        // badge counts the items beyond the first. Example: orderCount "3" shows "+2", and "1"
        // hides the badge. A null or non-numeric count is caught, which keeps badge at 1 and
        // leaves the badge visibility as a previous bind set it.
        int badge = 1;
        try {
            Integer originCount = Integer.parseInt(orderCount);
            if (originCount > 1) {
                tvBadgeSuborder.setVisibility(View.VISIBLE);
                badge = originCount - 1;
            } else {
                tvBadgeSuborder.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        final Context context = tvBadgeSuborder.getContext();

        holder.setImageUrl(R.id.iv_wimo_product_photo , ((CoiContent)message.content).orderIcon);
        holder.setText(R.id.tv_card_title, title);
        holder.setText(R.id.tv_wimo_product_name, ((CoiContent)message.content).orderTitle);
        // The count text uses the raw orderCount string, not the parsed number.
        holder.setText(R.id.tv_wimo_product_count, context.getString(R.string.lazada_im_where_is_my_order_order_count, orderCount));
        holder.setText(R.id.tv_suborder_count, "+"+badge);
        holder.setText(R.id.tv_coi_shipping_address, fullAddress);
        // The label and orderPrice are joined directly, with no separator added.
        holder.setText(R.id.tv_wimo_product_price, context.getString(R.string.lazada_im_order_totalprice)+orderPrice);

            View.OnClickListener onClickListenerChange = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new event is built for each listener, so one listener's changes to it
                    // don't reach the next.
                    Iterator iterator = CoiCardRenderer.this.getListenerList().iterator();
                    while(iterator.hasNext()) {
                        EventListener listener = (EventListener)iterator.next();
                        Event event = new Event("message_click_content", message);
                        event.arg0 = "click_event_change";
                        listener.onEvent(event);
                    }
                }
            };
            holder.findCachedView(R.id.btn_coi_info_change).setOnClickListener(onClickListenerChange);

            // The change button gets its listener but is hidden on every bind, so it cannot be
            // tapped.
            holder.findCachedView(R.id.btn_coi_info_change).setVisibility(View.GONE);

            // The confirm state comes from the stored message's localData key confirm_status, not
            // from the content's isConfirm. Only the string "1" shows the greyed confirmed label;
            // a missing tag, localData or key shows the active confirm label.
            MessageDO msgDO = (MessageDO)message.tag;
            if (msgDO != null && msgDO.localData != null && TextUtils.equals((String)msgDO.localData.get("confirm_status"), "1")) {
                confirmButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
                confirmButton.setTextColor(Color.parseColor("#C6CAD2"));
                holder.setText(R.id.btn_coi_info_confirm, confirmButton.getContext().getString(R.string.lazada_im_confirm_my_order_confirmed));
            } else {
                confirmButton.setBackgroundColor(Color.parseColor("#272833"));
                confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.setText(R.id.btn_coi_info_confirm, confirmButton.getContext().getString(R.string.lazada_im_confirm_my_order_confirm));
            }

            // This listener is attached in both states, so tapping an already confirmed card still
            // sends click_event_confirm.
            View.OnClickListener onClickListenerConfirm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Iterator iterator = CoiCardRenderer.this.getListenerList().iterator();
                    while(iterator.hasNext()) {
                        EventListener listener = (EventListener)iterator.next();
                        Event event = new Event("message_click_content", message);
                        event.arg0 = "click_event_confirm";
                        listener.onEvent(event);
                    }
                }
            };
            holder.findCachedView(R.id.btn_coi_info_confirm).setOnClickListener(onClickListenerConfirm);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.chatting_item_coi_item_viewstub;
    }
}
