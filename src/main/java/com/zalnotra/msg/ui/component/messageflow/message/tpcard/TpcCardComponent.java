/*
 * Renders card messages whose type is "21002" inside a chat bubble. createContent turns the raw
 * map into a TPCContent, canHandle selects messages by type, and bindContent fills the title,
 * product row, price, attribute rows and two buttons. Most texts go through localize, which
 * accepts either plain text or a JSON object keyed by language. The buttons send
 * "message_click_content" events, tagged left or right, to every listener from getListenerList.
 */
package com.zalnotra.msg.ui.component.messageflow.message.tpcard;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class TpcCardComponent extends BaseBubbleMessageView implements MessageRenderer {

    public TpcCardComponent(String indexInViewType) {
        super(indexInViewType);
    }

    /**
     * The extra map is ignored; a null originContent gives null content.
     */
    @Override
    public final Object createContent(Map originContent, Map extra) {
        return new TPCContent().fromMap(originContent);
    }

    @Override
    public final boolean canHandle(final MessageVO messageVO) {
        // Compares the type as a string, so a message whose type is null or any other value is
        // left to other renderers.
        String messageType = String.valueOf(21002);
        return TextUtils.equals(messageVO.type, messageType);
    }

    @Override
    public final MessageViewHolder createViewHolder(final ViewGroup parent, final int viewType) {
        // View holder creation is delegated to bubbleHelper from the base class; only the inner
        // content layout below is specific to this card.
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_laztpc_item_viewstub;
    }

    @Override
    protected final void bindContent(final MessageViewHolder messageViewHolder, final MessageVO vo) {
        // Expects content built by createContent; any other content type makes this cast fail.
        TPCContent tpcContent = (TPCContent) vo.content;
        String sellerId = tpcContent.sellerId;
        String buyerUserId = tpcContent.buyerUserId;
        String pcTxt = tpcContent.pcTxt;
        String title = tpcContent.title;
        String brandId = tpcContent.brandId;

        String orderId = tpcContent.orderId;
        String subOrderIcon = tpcContent.subOrderIcon;
        String subOrderTitle = tpcContent.subOrderTitle;

        String subOrderSKU = tpcContent.subOrderSKU;
        String subOrderCount = tpcContent.subOrderCount;
        String orderStatus = tpcContent.orderStatus;
        String orderDate = tpcContent.orderDate;

        String orderPrice = tpcContent.orderPrice;

        String toPayAPPUrl4Buyer = tpcContent.toPayAPPUrl4Buyer;
        String toPayPCUrl4Buyer = tpcContent.toPayPCUrl4Buyer;

        String totalItem = tpcContent.totalItem;
        String otherCount = tpcContent.otherCount;
        // The returned string is used as the key that localize looks up in each JSON text.
        String currentlang = android.taobao.windvane.jsbridge.api.c_2.h().a();
        messageViewHolder.setText(R.id.item_laztpc_view_title, localize(currentlang,title));


        messageViewHolder.setImageUrl(R.id.item_aetpc_view_product_icon, ((TPCContent)vo.content).iconUrl);
        messageViewHolder.setText(R.id.item_aetpc_view_product_title, ((TPCContent)vo.content).itemTxt);
        // Plain concatenation: itemSize "2" and itemStr {"en":" items"}, with the current key
        // missing from the JSON, give "2 items"; a null part prints as "null".
        messageViewHolder.setText(R.id.item_aetpc_view_product_counts, ((TPCContent)vo.content).itemSize+localize(currentlang,((TPCContent)vo.content).itemStr));
        messageViewHolder.setText(R.id.item_aetpc_view_product_total, localize(currentlang,((TPCContent)vo.content).priceLabel)+((TPCContent)vo.content).priceStr);
        messageViewHolder.setText(R.id.item_laztpc_view_button_left, localize(currentlang,((TPCContent)vo.content).buttonLeftLabel));
        messageViewHolder.setText(R.id.item_laztpc_view_button_right, localize(currentlang,((TPCContent)vo.content).buttonRightLabel));

          // The lookup may return null when the layout has no such view, so every use below checks
          // it first.
          LinearLayout desView = (LinearLayout)messageViewHolder.findCachedView(R.id.root_desc_item);

        List<AttributeInfo> infos = ((TPCContent)vo.content).attributeInfos;
           // The container is always cleared, and rows are rebuilt only when there are attributes,
           // so a recycled holder does not show the rows of an earlier message.
           if(desView != null){
               desView.removeAllViews();
           }
           if(desView != null && infos !=null && !infos.isEmpty()){
               String currentlang1 = android.taobao.windvane.jsbridge.api.c_2.h().a();
               desView.removeAllViews();
               for (int i = 0; i < infos.size(); i++){
                   // Each attribute gets its own inflated key/value row, added in list order.
                   android.view.View  view = LayoutInflater.from(desView.getContext()).inflate(R.layout.chatting_item_tpc_desc_view_item, null, false);
                   TextView key = view.findViewById(R.id.tpc_item_desc_key);
                   TextView value = view.findViewById(R.id.tpc_item_desc_value);
                   key.setText(localize(currentlang1,infos.get(i).getLabel()));
                   value.setText(localize(currentlang1,infos.get(i).getValue()));
                   desView.addView(view);
               }
           }

            // Both branches set visibility, since a recycled holder may still carry the state set
            // for an earlier message; an empty or null label hides the button.
            if(TextUtils.isEmpty(((TPCContent)vo.content).buttonRightLabel)){
                messageViewHolder.findCachedView(R.id.item_laztpc_view_button_right).setVisibility(android.view.View.GONE);
            }else {
                messageViewHolder.findCachedView(R.id.item_laztpc_view_button_right).setVisibility(android.view.View.VISIBLE);
            }

        if(TextUtils.isEmpty(((TPCContent)vo.content).buttonLeftLabel)){
            messageViewHolder.findCachedView(R.id.item_laztpc_view_button_left).setVisibility(android.view.View.GONE);
        }else {
            messageViewHolder.findCachedView(R.id.item_laztpc_view_button_left).setVisibility(android.view.View.VISIBLE);
        }

        // The listener is replaced on each bind so it captures the current vo; arg0 tells
        // listeners which button was pressed, and each listener receives its own Event object.
        messageViewHolder.findCachedView(R.id.item_laztpc_view_button_left).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                for (EventListener c : (List<EventListener>) getListenerList()) {
                    Event event = new Event<>("message_click_content", vo);
                    event.arg0 = "click_event_tpc_left";
                    c.onEvent(event);
                }
            }
        });


        messageViewHolder.findCachedView(R.id.item_laztpc_view_button_right).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                for (EventListener c : (List<EventListener>) getListenerList()) {
                    Event event = new Event<>("message_click_content", vo);
                    event.arg0 = "click_event_tpc_right";
                    c.onEvent(event);
                }
            }
        });
    }




    // Picks the text for the given language from a JSON object, falling back to "en", then to the raw value.
    private static String localize(String currentLang, String value){
        // Example: value {"en":"Order","id":"Pesanan"} gives "Pesanan" for key "id" and "Order"
        // for key "vi"; plain text such as "Order" fails to parse and comes back unchanged.
        String newText = value;
        try{
            JSONObject object = new JSONObject(newText);
            // When neither key is present the fallback is newText, the whole JSON text, so
            // {"id":"Pesanan"} with key "vi" shows the raw JSON.
            newText = object.optString(currentLang,object.optString("en",newText));
        }catch (Exception ex){

        }
        return newText;
    }
}
