/*
 * Binds an inbox row that shows either a plain left-image message or, when the item carries an
 * edmSubscribeVoucher, a voucher card that can be collected. bindData fills the shared header
 * (title, time, unread bubble, icon), then switches between the two included layouts, setting
 * visibility on both sides because holders are reused. The voucher path attaches a collect
 * listener that calls collectVoucher, whose POST result goes to VoucherCollectResultListener, and
 * a terms listener that opens a dialog. showCollected writes the status into the item, so a rebind
 * keeps the collected state. Delete and detail taps go to the base listener.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.fastinbox.msg.adapter.bo.EdmSubscribeVoucher;
import com.zalnotra.android.fastinbox.msg.adapter.bo.LeftImageBO;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.widget.MsgBubbleView;
import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.widgets.ui.SwipeMenuLayout;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;

public final class LeftImageViewHolder extends BaseViewHolder {
    public static final int viewType = 0;
    private SwipeMenuLayout swipeMenuLayout;
    private TUrlImageView iconImage;
    private MsgBubbleView bubbleView;
    private FontTextView titleText;
    private FontTextView timeText;
    private final FontTextView subTitleText;
    private final FontTextView thirdTitleText;
    private final TUrlImageView leftImage;
    private final FontTextView contentText;
    private final FontTextView markText;
    /**
     * Item from the last bindData; onClick reports this one to the listener.
     */
    private LeftImageBO item;
    /**
     * Root views of the two alternative layouts; after bindData exactly one of them is VISIBLE and
     * the other GONE.
     */
    private View voucherView;
    private View leftContentView;

    private final FontTextView discountValueText;
    private final FontTextView discountOffText;

    private final FontTextView voucherTitleText;
    private final FontTextView voucherSubTitleText;
    private final FontTextView timelineNewText;
    private final FontTextView minOrderAmountText;

    private final FontTextView iWantItButton;
    private final FontTextView termsButton;
    private final FontTextView voucherContentText;
    private final FontTextView collectedText;

    private final TUrlImageView voucherBgImage;

    @Override
    public final void bindData(MessageVO data) {
        // The cast assumes this holder is only bound to LeftImageBO items; any other MessageVO
        // fails with ClassCastException.
        LeftImageBO item = (LeftImageBO) data;
        this.swipeMenuLayout.b();
        this.item = item;
        this.titleText.setText(item.title);
        setDateText(this.timeText, item.getSendTime());
        setBubble(this.bubbleView, item.getRead());
        this.iconImage.setImageUrl(item.getIconUrl());
        if (this.item.edmSubscribeVoucher != null) {
            leftContentView.setVisibility(View.GONE);
            voucherView.setVisibility(View.VISIBLE);
            voucherContentText.setVisibility(View.VISIBLE);

            // Captured in a local so the listeners and showCollected act on this item even after
            // the holder is rebound to another one.
            LeftImageBO finalItem = this.item;
            EdmSubscribeVoucher edmSubscribeVoucher = this.item.edmSubscribeVoucher;
            // discountBtn is dereferenced without a check, so in this branch it must be non-null;
            // its value, off and text entries feed the discount figure, its suffix and the button
            // label.
            String discountValue = edmSubscribeVoucher.discountBtn.getString("value");
            String discountOff =  edmSubscribeVoucher.discountBtn.getString("off");
            String discountText = edmSubscribeVoucher.discountBtn.getString("text");

            discountValueText.setText(discountValue);
            discountOffText.setText(discountOff);

            voucherTitleText.setText(edmSubscribeVoucher.title);
            voucherSubTitleText.setText(edmSubscribeVoucher.subTitle);
            minOrderAmountText.setText(edmSubscribeVoucher.minOrderAmountText);
            timelineNewText.setText(edmSubscribeVoucher.timelineNew);
            iWantItButton.setText(discountText);

            // Every voucher card uses the same fixed background image, whatever the item holds.
            voucherBgImage.setImageUrl("https://images.example/imgextra/i3/O1CN01sy4y071pMycr4EKbv_!!6000000005347-2-tps-1017-306.png");
            // New listeners are set on every bind, replacing those built for the holder's previous
            // item.
            iWantItButton.setOnClickListener(new VoucherCollectClickListener(this, finalItem));

            voucherContentText.setText(finalItem.content);
            termsButton.setOnClickListener(new VoucherTermsClickListener(this, finalItem));

            // Both states set the button and collected text, because a recycled row may have last
            // shown the other state.
            if ("collected".equals(edmSubscribeVoucher.status)) {
                // 已领取
                showCollected(finalItem);
            } else {
                iWantItButton.setVisibility(View.VISIBLE);
                collectedText.setVisibility(View.GONE);
            }

            // The exposure event is sent on every voucher bind, so a row scrolled back into view
            // sends it again; the key comes from the item's sessionId.
            String key = androidx.preference.f_2.o(finalItem.sessionId);
            TrackUtils.sendCustomHitWithId(key, android.support.v4.media.d_2.c("/arise.", key, ".edm_voucher"),
                    android.support.v4.media.d_2.c("a2a4p.", key, ".edm_voucher"), null);
        } else {
            // Plain message path: the voucher content text is hidden too, because the voucher
            // branch makes it visible.
            leftContentView.setVisibility(View.VISIBLE);
            voucherContentText.setVisibility(View.GONE);
            voucherView.setVisibility(View.GONE);

            // Only this path fills the subtitle, extra info, image and mark views.
            textMessage(item);
        }
    }

    public LeftImageViewHolder(View view) {
        super(view);
        this.leftContentView = view.findViewById(R.id.include_msg_left_content);
        this.voucherView = view.findViewById(R.id.include_msg_voucher);
        this.swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_menu_layout);
        this.iconImage = (TUrlImageView) view.findViewById(R.id.iv_msg_icon);
        this.bubbleView = (MsgBubbleView) view.findViewById(R.id.bubble_view);
        this.titleText = (FontTextView) view.findViewById(R.id.tv_msg_title);
        this.timeText = (FontTextView) view.findViewById(R.id.tv_msg_time);
        this.subTitleText = (FontTextView) view.findViewById(R.id.tv_msg_sub_title);
        this.thirdTitleText = (FontTextView) view.findViewById(R.id.tv_msg_third_title);
        this.leftImage = (TUrlImageView) view.findViewById(R.id.iv_msg_left_image);
        this.contentText = (FontTextView) view.findViewById(R.id.tv_msg_content);
        this.markText = (FontTextView) view.findViewById(R.id.tv_mark_item);

        this.discountValueText = (FontTextView) view.findViewById(R.id.voucher_tv_discount_value);
        this.discountOffText = (FontTextView) view.findViewById(R.id.voucher_tv_discount_off);
        this.voucherTitleText = (FontTextView) view.findViewById(R.id.voucher_tv_msg_title);
        this.voucherSubTitleText = (FontTextView) view.findViewById(R.id.voucher_tv_msg_sub_title);
        this.minOrderAmountText = (FontTextView) view.findViewById(R.id.voucher_min_order_amount);
        this.timelineNewText = (FontTextView) view.findViewById(R.id.voucher_timeline_new);
        this.iWantItButton = (FontTextView) view.findViewById(R.id.voucher_i_want_it);
        this.termsButton = (FontTextView) view.findViewById(R.id.voucher_terms_and_condition);
        this.voucherContentText = (FontTextView) view.findViewById(R.id.voucher_tv_msg_content);
        this.collectedText = (FontTextView) view.findViewById(R.id.voucher_collected_text);
        this.voucherBgImage = (TUrlImageView) view.findViewById(R.id.voucher_bg_image);

        // Delete and detail taps both go to onClick, which tells them apart by view id.
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.rl_msg_detail).setOnClickListener(this);
        // Placeholders show until the image URLs set in bindData load.
        this.leftImage.setPlaceHoldImageResId(R.drawable.laz_msg_default_left_image);
        this.iconImage.addFeature(new RoundFeature());
        this.iconImage.setPlaceHoldImageResId(R.drawable.icon_mrv_alert);
    }


    /**
     * Sends the collect request as a POST with bizCode, platform and source=inbox. The result is
     * handled in VoucherCollectResultListener together with finalItem.
     */
    final void collectVoucher(LeftImageBO finalItem) {
        MtopRequestBuilder mtopRequestBuilder = new MtopRequestBuilder("mtop.arise.ug.user.touch.action");
        // The request carries only these fixed values; nothing from finalItem is sent, and the
        // item reaches only the result listener.
        HashMap param = android.taobao.windvane.jsbridge.k_2.c("bizCode", "edm_subscribe_voucher", "platform", "Android");
        param.put("source", "inbox");

        mtopRequestBuilder.setData(JSON.toJSONString(param));
        mtopRequestBuilder.setMethod(MethodEnum.POST);

        mtopRequestBuilder.setListener(new VoucherCollectResultListener(this, finalItem));

        // send is called last, after data, method and listener are all set on the builder.
        mtopRequestBuilder.send();
    }

    /**
     * Writes "collected" into the item itself, so a later bindData of the same item takes the
     * collected branch. It then swaps the button for the guide text, which opens the discountBtn
     * url when tapped.
     */
    public final void showCollected(LeftImageBO item) {
        item.edmSubscribeVoucher.status = "collected";
        iWantItButton.setVisibility(View.GONE);
        collectedText.setVisibility(View.VISIBLE);

        collectedText.setText(item.edmSubscribeVoucher.discountBtn.getString("collectedUserGuideText"));
        // The url is read once here, so a tap opens the address the item had when it was marked
        // collected.
        String url = item.edmSubscribeVoucher.discountBtn.getString("url");
        collectedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dragon.fromUrl(collectedText.getContext(), url).start();
            }
        });
    }

    private void textMessage(LeftImageBO item) {
        // The content gets three lines when neither subtitle nor extra info is shown, and two
        // otherwise; for example, subtitle "A" with an empty extraInfo gives 2 lines.
        if (TextUtils.isEmpty(item.subtitle)
            && TextUtils.isEmpty(item.extraInfo)) {
            contentText.setMaxLines(3);
        } else {
            contentText.setMaxLines(2);
        }
        contentText.setText(item.content);
        leftImage.setImageUrl(item.imageUrl);
        // Each optional line is set VISIBLE or GONE on every bind, so a recycled row does not keep
        // the previous item's subtitle or extra info.
        if (!TextUtils.isEmpty(item.subtitle)) {
            subTitleText.setText(item.subtitle);
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            subTitleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.extraInfo)) {
            thirdTitleText.setText(item.extraInfo);
            thirdTitleText.setVisibility(View.VISIBLE);
        } else {
            thirdTitleText.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the mark's space in the layout when there is no mask
        // text.
        if (TextUtils.isEmpty(item.maskText)) {
            markText.setVisibility(View.INVISIBLE);
        } else {
            markText.setVisibility(View.VISIBLE);
            markText.setText(item.maskText);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing.
        if (listener == null) {
            return;
        }
        // Any clicked view other than delete, here the detail area, counts as an item click.
        if (v.getId() == R.id.tv_delete) {
            listener.onItemDelete(item);
        } else {
            listener.onItemClick(item);
        }
    }
}
