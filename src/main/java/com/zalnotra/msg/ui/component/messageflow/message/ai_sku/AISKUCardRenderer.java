/*
 * Renders a chat message of type 10025 as a product card whose button opens a variant picker panel
 * for the card's item. createContent turns the message map into an AISKUContent, and bindContent
 * fills the card from it and wires the button. A successful pick greys the button, clears the
 * content's enable flag so later binds stay greyed, and sends a text line through the input panel.
 * setInputPanel must be called before a pick for that text to be sent; without a panel the card
 * only greys out.
 */
package com.zalnotra.msg.ui.component.messageflow.message.ai_sku;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.graphics.Color;
import android.taobao.windvane.util.CommerceUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.msg.ui.component.inputpanel.InputPanel;
import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.view.viewwraper.MessageFontTextView;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class AISKUCardRenderer extends BaseBubbleMessageView implements MessageRenderer {
   /**
    * Set only through setInputPanel and read only when a pick succeeds, so it may still be null at
    * that point.
    */
   private InputPanel inputPanel;

    public AISKUCardRenderer(String bizId) {
        super(bizId);
    }

    @Override
    public final Object createContent(Map data, Map extraInfo) {
        // Returns null when data is null; bindContent then fails on the content fields and its
        // catch leaves the card unbound.
        return new AISKUContent().fromMap(data);
    }

    @Override
    public final boolean canHandle(MessageVO msg) {
        // Compares as strings, so the number becomes "10025"; a null type does not match.
        return TextUtils.equals(msg.type, String.valueOf(10025));
    }

    @Override
    public final void setHost(MessageView.Host host){
        super.setHost(host);
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup container, int layout) {
        MessageViewHolder viewHolder = bubbleHelper.createViewHolder(container, layout);
        // The card body is a layout of its own, so click and touch handling on the content view is
        // turned off here and the select button handles taps.
        viewHolder.tvContent.setClickable(false);
        viewHolder.tvContent.setOnTouchListener(null);
        return viewHolder;
    }

    @Override
    protected final void bindContent(MessageViewHolder holder, final MessageVO message) {
        // Any failure while finding or filling views, such as content that is not an AISKUContent,
        // is swallowed and leaves the card partly bound.
        try {
            final TextView tvProductName = (MessageFontTextView)holder.tvContent.findViewById(R.id.textProductName);
            MessageUrlImageView productIcon = (MessageUrlImageView) holder.tvContent.findViewById(R.id.imageProductIcon);
            TextView textProductCardTip = (MessageFontTextView)holder.tvContent.findViewById(R.id.textProductCardTip);
            final TextView tvProductPrice = (MessageFontTextView)holder.tvContent.findViewById(R.id.textProductPrice);
            final TextView textSelectSKU = (MessageFontTextView)holder.tvContent.findViewById(R.id.textSelectSKU);
            tvProductName.setText(((AISKUContent)message.content).title);
            tvProductPrice.setText(((AISKUContent)message.content).price);
            productIcon.setImageUrl(((AISKUContent)message.content).picUrl);
            productIcon.setPlaceHoldImageResId(R.drawable.default_brand);
            // enable starts true on new content and is set false only after a successful pick, so
            // a rebind of a used card shows the grey, disabled style.
            if (((AISKUContent) message.content).enable) {
                textSelectSKU.setEnabled(true);
                textSelectSKU.setBackgroundColor(Color.parseColor("#272833"));
                textSelectSKU.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                textSelectSKU.setEnabled(false);
                textSelectSKU.setBackgroundColor(Color.parseColor("#F2F3F7"));
                textSelectSKU.setTextColor(Color.parseColor("#CBCED5"));
            }
            // A new listener is made on each bind and captures this message, replacing the
            // listener from the previous bind of the holder.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tracking is sent only when a provider is configured; without one the
                        // panel still opens.
                        UTTrackProvider provider =
                                ConfigManager.getInstance().getUtTrackProvider();
                        if(provider != null){
                            HashMap<String,Object> args = new HashMap<>();
                            args.put("spm", "w-es_a2a4p.single_chat.sku_select");
                            provider.trackEvent("single_chat", 2101, "/single_chat.sku_select_click", args);//发送自定义埋点
                        }
                        AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
                        builder.setFrom("store");
                        builder.setItemId(((AISKUContent) message.content).itemId);
                        builder.setScene("confirm");
                        // Of these callbacks, only onSkuResult and onMessage act, and both record
                        // a confirm tracking call; the others are empty.
                        builder.setSkuPanelListener(new SkuPanelListener() {
                                    @Override
                                    public void onSkuResult(SkuPanelResult skuPanelResult) {
                                        CommerceUtils.trackSkuSelectConfirm();
                                        // A failed result changes nothing, so the button stays
                                        // enabled for another try.
                                        if(skuPanelResult.isSuccess()) {
                                            // disable the select button
                                            textSelectSKU.setEnabled(false);
                                            // Clearing the content's enable flag just after this
                                            // keeps the grey style across rebinds, because
                                            // bindContent restyles from that flag.
                                            textSelectSKU.setBackgroundColor(Color.parseColor("#F2F3F7"));
                                            textSelectSKU.setTextColor(Color.parseColor("#CBCED5"));
                                            ((AISKUContent) message.content).enable = false;
                                            String skuId = skuPanelResult.getSkuId();
                                            String skuPropName = skuPanelResult.getSelectedSkuPropName();
                                            // input feedback
                                            if (inputPanel != null) {
                                                // The picked variant name and sku id fill the two
                                                // placeholders of the result string, in that order.
                                                // Example: name "Red, XL" and id "123" go to the
                                                // first and second slots, and the text goes to the
                                                // input panel as a send event.
                                                inputPanel.dispatch(new Event<CharSequence>("click_keyboard_send",
                                                        String.format(textSelectSKU.getContext().getString(R.string.lazada_im_sku_select_result), skuPropName, skuId)));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onRequestError(MtopResponse mtopResponse) {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onSheetReady(SkuPanelResult skuPanelResult, ISkuPanelSheet iSkuPanelSheet) {

                                    }

                                    @Override
                                    public void onMessage(String s) {
                                        CommerceUtils.trackSkuSelectConfirm();
                                    }
                                });
                        // The panel is built with the button's context; any exception here or
                        // above is caught, and the click then does nothing more.
                        AriseSkuPanel panel = builder.build(v.getContext());
                            panel.show();
                    } catch (Exception e) {}
                    }
            };
            // The listener is set on every bind, whether or not the card is enabled.
            holder.findCachedView(R.id.textSelectSKU).setOnClickListener(onClickListener);
        } catch (Exception e) {

        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.ai_sku_product_card_layout;
    }

    /**
     * May be called after binding, because the panel is read only when a pick result arrives.
     */
    public void setInputPanel(InputPanel inputPanel) {
        this.inputPanel = inputPanel;
    }
}
