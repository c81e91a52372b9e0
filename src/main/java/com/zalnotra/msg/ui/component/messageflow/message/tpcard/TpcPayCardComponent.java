/*
 * Renders card messages whose type is "10011" with order details and one action button.
 * createContent builds a TPCContent from the raw map, and bindContent reads its order fields,
 * localizes only the title, and shows a multi-item row when totalItem is above one. The button
 * label depends on whether ConfigManager reports the seller app, but a click always sends the same
 * "click_event_pay_now" event to every listener.
 */
package com.zalnotra.msg.ui.component.messageflow.message.tpcard;

import java.util.List;
import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public final class TpcPayCardComponent extends BaseBubbleMessageView implements MessageRenderer {

    public TpcPayCardComponent(String indexInViewType) {
        super(indexInViewType);
    }

    @Override
    public final Object createContent(Map originContent, Map extra) {
        return new TPCContent().fromMap(originContent);
    }

    @Override
    public final boolean canHandle(final MessageVO messageVO) {
        // Same string comparison as the other card component with its own type value, so messages
        // of type 21002 are not picked up here.
        String messageType = String.valueOf(10011);
        return TextUtils.equals(messageVO.type, messageType);
    }

    @Override
    public final MessageViewHolder createViewHolder(final ViewGroup parent, final int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_tpc_item_viewstub;
    }

    @Override
    protected final void bindContent(final MessageViewHolder messageViewHolder, final MessageVO vo) {
        String sellerId = ((TPCContent) vo.content).sellerId;
        String buyerUserId = ((TPCContent) vo.content).buyerUserId;
        String pcTxt = ((TPCContent) vo.content).pcTxt;
        String title = ((TPCContent) vo.content).title;
        String brandId = ((TPCContent) vo.content).brandId;

        String orderId = ((TPCContent) vo.content).orderId;
        String subOrderIcon = ((TPCContent) vo.content).subOrderIcon;
        String subOrderTitle = ((TPCContent) vo.content).subOrderTitle;

        String subOrderSKU = ((TPCContent) vo.content).subOrderSKU;
        String subOrderCount = ((TPCContent) vo.content).subOrderCount;
        String orderStatus = ((TPCContent) vo.content).orderStatus;
        String orderDate = ((TPCContent) vo.content).orderDate;

        String orderPrice = ((TPCContent) vo.content).orderPrice;

        String toPayAPPUrl4Buyer = ((TPCContent) vo.content).toPayAPPUrl4Buyer;
        String toPayPCUrl4Buyer = ((TPCContent) vo.content).toPayPCUrl4Buyer;

        String totalItem = ((TPCContent) vo.content).totalItem;
        String otherCount = ((TPCContent) vo.content).otherCount;

        // The title is tried as a JSON object: the key from the call below wins, then "en", then
        // the raw title; a non-JSON title throws, is caught, and stays as is.
        try {
        JSONObject object = new JSONObject(title);
        String englishTitle = object.optString("en",title);
        title = object.optString(android.taobao.windvane.jsbridge.api.c_2.h().a(),englishTitle);
        }catch (Exception ex){

        }
        messageViewHolder.setText(R.id.tv_tpc_title,title);
        messageViewHolder.setImageUrl(R.id.iv_tpc_icon, subOrderIcon);
        messageViewHolder.setText(R.id.tv_tpc_suborder_title, subOrderTitle);
        messageViewHolder.setText(R.id.tv_tpc_suborder_detail, subOrderSKU);
        // Labels come from string resources and values are appended as is, so a null totalItem or
        // orderDate is shown as "null".
        messageViewHolder.setText(R.id.tv_tpc_total_items, bubbleHelper.getContext().getString(R.string.lazada_im_tpc_message_total_tiems) + totalItem);
        // otherCount is shown with a leading plus, for example "3" becomes "+3".
        messageViewHolder.setText(R.id.tv_tpc_suborder_count, "+" + otherCount);
        messageViewHolder.setText(R.id.tv_tpc_date, bubbleHelper.getContext().getString(R.string.lazada_im_tpc_message_order_date) + orderDate);
        messageViewHolder.setText(R.id.tv_tpc_price, orderPrice);

        // A null or non-numeric totalItem makes valueOf throw, leaving 0, so "3" shows the extra
        // row while "1", "abc" or null hide it.
        int totaltiems = 0;
        try {
            totaltiems = Integer.valueOf(totalItem);
        } catch (Exception e) {

        }
        // Both branches set visibility so a recycled holder never keeps the row from an earlier
        // message.
        if(totaltiems > 1){
            messageViewHolder.findCachedView(R.id.rl_tpc_more_than_1).setVisibility(android.view.View.VISIBLE);
        }else{
            messageViewHolder.findCachedView(R.id.rl_tpc_more_than_1).setVisibility(android.view.View.GONE);
        }
        String tpctext ;
        if(ConfigManager.getInstance().isSellerApp()){
            tpctext = bubbleHelper.getContext().getString(R.string.lazada_im_tpc_message_view_detail);
        }else{
            tpctext = bubbleHelper.getContext().getString(R.string.lazada_im_tpc_message_paynow);
        }
        messageViewHolder.setText(R.id.chat_item_orm_view_btn, tpctext);
        // The listener is replaced on each bind so it holds the current vo; each listener gets its
        // own Event.
        messageViewHolder.findCachedView(R.id.chat_item_orm_view_btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                for (EventListener c : (List<EventListener>) getListenerList()) {
                    Event event = new Event<>("message_click_content", vo);
                    event.arg0 = "click_event_pay_now";
                    c.onEvent(event);
                }
            }
        });
    }

}
