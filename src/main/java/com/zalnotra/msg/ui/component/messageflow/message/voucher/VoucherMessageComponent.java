/*
 * Renders voucher card messages in the chat flow. canHandle selects messages by type,
 * createContent turns the content map into a VoucherContent, and bindContent fills the card's
 * views from it. bindContent also queues a font shrink for the discount value and wires the
 * button. Buyer taps on cards with an action code go to VoucherClickListener; taps in the seller
 * app, or on cards without one, raise a content-click event to the registered listeners.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

/**
 * Coupons message card
 */
public final class VoucherMessageComponent extends BaseBubbleMessageView<VoucherContent, MessageViewHolder> implements MessageRenderer {

    public VoucherMessageComponent(String hierarchy) {
        super(hierarchy);
    }

    @Override
    public final VoucherContent createContent(Map contentMap, Map ext) {
        // ext is ignored, and a null contentMap yields null content.
        return new VoucherContent().fromContentMap(contentMap);
    }

    @Override
    public final boolean canHandle(MessageVO data) {
        // Matches only messages whose type string equals "10005".
        return TextUtils.equals(data.type, String.valueOf(10005));
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int layoutType) {
        return bubbleHelper.createViewHolder(parent, layoutType);
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_lazvoucher_item_viewstub;
    }

    @Override
    protected final void bindContent(MessageViewHolder viewHolder, final MessageVO messageVO) {
        TextView dinDimTv = viewHolder.tvContent.findViewById(R.id.item_voucher_symbol);
        TextView dinShowTv = viewHolder.tvContent.findViewById(R.id.item_voucher_symbol_placeholder);
        TextView valueV = viewHolder.tvContent.findViewById(R.id.item_voucher_value);
        TextView validate = viewHolder.tvContent.findViewById(R.id.item_voucher_valiate);
        TextView desc = viewHolder.tvContent.findViewById(R.id.item_voucher_desc);
        ImageView valueBg = viewHolder.tvContent.findViewById(R.id.item_voucher_value_bg);
        TextView buttonV = viewHolder.tvContent.findViewById(R.id.item_voucher_collect_btn);

        String minOrderAmount = ((VoucherContent) messageVO.content).minOrderAmount;
        boolean isCanTakeMinOrderAmount = false;
        boolean isValidMinOrderAmount = false;
        // Two flags drive the minimum-spend line: valid means the string parsed as a float, and
        // positive means it parsed to more than zero. Empty or unparsable values keep both false.
        if (!TextUtils.isEmpty(minOrderAmount)) {
            try {
                isCanTakeMinOrderAmount = Float.parseFloat(minOrderAmount) > 0;
                isValidMinOrderAmount = true;
            } catch (Exception e) {
            }
        }
        // Example: "50" with currency "USD" shows the minimum-spend label followed by "USD 50",
        // while "0" shows the no-minimum label. "" or "abc" hides the line with INVISIBLE, so the
        // card keeps its layout space.
        if (!isValidMinOrderAmount) {
            desc.setVisibility(View.INVISIBLE);
        } else {
            desc.setVisibility(View.VISIBLE);
            String msg = ((VoucherContent) messageVO.content).currency + " " + minOrderAmount;
            if (isCanTakeMinOrderAmount) {
                msg = desc.getContext().getResources().getString(R.string.global_im_voucher_minimum_spend) +
                        " " + msg;
            } else {
                msg = desc.getContext().getResources().getString(R.string.global_im_voucher_no_minimum_spend);
            }
            desc.setText(msg);
        }

        // The unit goes into both the symbol view and its placeholder view.
        dinDimTv.setText(((VoucherContent) messageVO.content).discountUnit);
        dinShowTv.setText(((VoucherContent) messageVO.content).discountUnit);
        validate.setText(((VoucherContent) messageVO.content).period);
        valueV.setText(((VoucherContent) messageVO.content).discount);

        // Automatically adjust text size
        String originString = ((VoucherContent) messageVO.content).discount;
        if (valueBg != null) {
            // Posting defers the shrink until valueBg has been laid out and its measured width is
            // known; without valueBg the discount keeps its default size.
            valueBg.post(new TextShrinkRunnable(valueBg, valueV, originString));
        }


        // This ConfigManager is the app's UI one, not the kit ConfigManager that
        // VoucherClickListener uses.
        if (ConfigManager.getInstance().isSellerApp() || TextUtils.isEmpty(((VoucherContent) messageVO.content).actionCode)) {
            buttonV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new event carrying this message is built for each listener.
                    for (EventListener listener : getListenerList()) {
                        Event event = new Event("message_click_content", messageVO);
                        listener.onEvent(event);
                    }
                }
            });
        } else {
            buttonV.setOnClickListener(new VoucherClickListener(buttonV, messageVO));
        }
        // The label depends only on whether this is the seller app, not on which click handler was
        // chosen.
        buttonV.setText(ConfigManager.getInstance().isSellerApp() ? buttonV
                .getResources().getString(R.string.im_message_vouchercard_seller_action)
                : buttonV.getResources().getString(R.string.global_im_chatting_item_voucher_collect));
    }
}
