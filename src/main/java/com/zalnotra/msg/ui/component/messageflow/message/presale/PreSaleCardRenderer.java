/*
 * Renders chat messages of type 10020 as a presale order card. createContent parses the raw map
 * into a PreSaleContent. bindContent then localizes the texts, fills the title, the item lines,
 * four label-and-value order rows, the image and two buttons, and finally bolds each value inside
 * its row. Button taps do no work here: each raises a message_click_content event, tagged with the
 * button's name, to every listener from getListenerList. Text fields may be JSON objects keyed by
 * language, and localize resolves them with the key from c_2.h().a().
 */
package com.zalnotra.msg.ui.component.messageflow.message.presale;

import java.util.List;
import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseNoSenderMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public final class PreSaleCardRenderer extends BaseNoSenderMessageView implements MessageRenderer {

    public PreSaleCardRenderer(String flowType) {
        super(flowType);
    }

    @Override
    public final Object createContent(Map contentMap, Map localMap) {
        // fromMap returns null for a null map, so the content can be null.
        return new PreSaleContent().fromMap(contentMap);
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // Only messages whose type string equals "10020" are handled; a null type gives false.
        return TextUtils.equals(message.type, "10020");
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return this.bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_presale_item_viewstub;
    }

    @Override
    protected final void bindContent(MessageViewHolder holder, final MessageVO vo) {

        // vo.content must be a PreSaleContent, or this cast throws ClassCastException.
        PreSaleContent content = (PreSaleContent) vo.content;
        String cardType = content.cardType;
        String masterUserId = content.masterUserId;
        String fromAccountId = content.fromAccountId;
        String fromAccountType = content.fromAccountType;
        String toAccountId = content.toAccountId;
        String toAccountType = content.toAccountType;
        String title = content.title;
        String imageUrl = content.imageUrl;
        String itemTitle = content.itemTitle;
        String itemSku = content.itemSku;
        String orderId = content.orderId;
        String orderStatusLabel = content.orderStatusLabel;
        String orderStatusValue = content.orderStatusValue;
        String orderValidUnitlLabel = content.orderValidUnitlLabel;
        String orderValidUnitlValue = content.orderValidUnitlValue;
        String orderRTimeLabel = content.orderRTimeLabel;
        String orderRTimeValue = content.orderRTimeValue;
        String orderDepositeLabel = content.orderDepositeLabel;
        String orderDepositeValue = content.orderDepositeValue;
        String button1Txt = content.button1Txt;
        String button1UrlAppBuyer = content.button1UrlAppBuyer;
        String button1UrlAppSeller = content.button1UrlAppSeller;
        String button2Txt = content.button2Txt;
        String button2UrlAppBuyer = content.button2UrlAppBuyer;
        String button2UrlAppSeller = content.button2UrlAppSeller;

        // One key is fetched for the whole bind and reused by every localize call.
        String lang = android.taobao.windvane.jsbridge.api.c_2.h().a();
        // Values are localized before joining and highlighting, so the bold key word matches the
        // text the row shows.
        orderStatusValue = localize(lang, orderStatusValue);
        orderValidUnitlValue = localize(lang, orderValidUnitlValue);
        orderRTimeValue = localize(lang, orderRTimeValue);
        orderDepositeValue = localize(lang, orderDepositeValue);

        // The item title and SKU are shown as given, without localizing.
        holder.setTextOrGone(R.id.tv_presale_title, localize(lang, title));
        holder.setTextOrGone(R.id.tv_presale_suborder_title, itemTitle);
        holder.setTextOrGone(R.id.tv_presale_suborder_detail, itemSku);
        // A row whose label or value is null gets no text and is hidden.
        holder.setTextOrGone(R.id.tv_presale_order_status, joinOrNull(localize(lang, orderStatusLabel), orderStatusValue));
        // e.g. the label "Valid until: " and the value "3 days" join to "Valid until: 3 days"; no
        // separator is added.
        holder.setTextOrGone(R.id.tv_presale_order_validuntil, joinOrNull(localize(lang, orderValidUnitlLabel), orderValidUnitlValue));
        holder.setTextOrGone(R.id.tv_presale_order_rtime, joinOrNull(localize(lang, orderRTimeLabel), orderRTimeValue));
        holder.setTextOrGone(R.id.tv_presale_order_deposite, joinOrNull(localize(lang, orderDepositeLabel), orderDepositeValue));
        holder.setImageUrl(R.id.iv_presale_icon, imageUrl);

        TextView button1Tv = (TextView) holder.findCachedView(R.id.chat_item_presale_vieworder_btn);
        TextView button2Tv = (TextView) holder.findCachedView(R.id.chat_item_presale_paynow_btn);

        TextView titleTv = (TextView) holder.findCachedView(R.id.tv_presale_title);
        TextView orderStatusTv = (TextView) holder.findCachedView(R.id.tv_presale_order_status);
        TextView orderValidUntilTv = (TextView) holder.findCachedView(R.id.tv_presale_order_validuntil);
        TextView orderRTimeTv = (TextView) holder.findCachedView(R.id.tv_presale_order_rtime);
        TextView orderDepositTv = (TextView) holder.findCachedView(R.id.tv_presale_order_deposite);

        // Highlighting reads each view's current text, so it must run after the texts are set. The
        // title is highlighted with its own localized text as the key word.
        highlightText(titleTv, localize(lang, title), -1);
        highlightText(orderStatusTv, orderStatusValue, -1);
        highlightText(orderValidUntilTv, orderValidUnitlValue, -1);
        highlightText(orderRTimeTv, orderRTimeValue, -1);
        // Only the deposit value also gets a color; -1 in the other calls means bold only.
        highlightText(orderDepositTv, orderDepositeValue, R.color.chatting_item_presale_deposit_color);

        // Button labels are set directly, so a null label leaves the button with empty text
        // instead of hiding it.
        button1Tv.setText(localize(lang, button1Txt));
        button2Tv.setText(localize(lang, button2Txt));


        // Each listener gets its own Event carrying vo, with the button tag in arg0;
        // PreSaleMessageProvider reads that tag.
        button2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EventListener eventListener : (List<EventListener>) getListenerList()) {
                    Event event = new Event<>("message_click_content", vo);
                    event.arg0 = "click_event_presale_paynow";
                    eventListener.onEvent(event);
                }
            }
        });

        button1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EventListener eventListener : (List<EventListener>) getListenerList()) {
                    Event event = new Event<>("message_click_content", vo);
                    event.arg0 = "click_event_presale_vieworder";
                    eventListener.onEvent(event);
                }
            }
        });
    }

    /**
     * Returns the entry under lang, else the "en" entry, else keyJson itself. Text that is not a
     * JSON object, e.g. "Paid", throws in the constructor and comes back unchanged, and a null
     * keyJson comes back as null.
     */
    private static String localize(String lang, String keyJson) {
        try {
            JSONObject json = new JSONObject(keyJson);
            String fallback = json.optString("en", keyJson);
            return json.optString(lang, fallback);
        } catch (Exception e) {
        }
        return keyJson;
    }

    /**
     * Returns label followed by value, or null when either of them is null.
     */
    private static String joinOrNull(String label, String value) {
        if (label == null || value == null) {
            return null;
        }
        return label + value;
    }

    /**
     * Bolds the first case-insensitive match of keyWord in the view's text, and also colors it
     * when colorResId is positive.
     */
    private static void highlightText(TextView orderStatusTv, String keyWord, int colorResId) {
        // A null view or empty text leaves the view untouched.
        if (orderStatusTv == null || TextUtils.isEmpty(orderStatusTv.getText().toString())) {
            return;
        }
        try {
            SpannableStringBuilder orderStatus = new SpannableStringBuilder(orderStatusTv.getText().toString());
            // If keyWord is not found, start is -1 and setSpan rejects the range; a null keyWord
            // throws here. In both cases the catch leaves the text as it was set, unstyled.
            int start = orderStatusTv.getText().toString().toLowerCase().indexOf(keyWord.toLowerCase());
            if (colorResId > 0) {

                ForegroundColorSpan fontColor = new ForegroundColorSpan(orderStatusTv.getContext().getResources().getColor(colorResId));
                orderStatus.setSpan(fontColor, start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            orderStatus.setSpan(styleSpan, start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Setting the builder as the text applies both spans at once.
            orderStatusTv.setText(orderStatus);
        } catch (Exception e) {
        }
    }
}
