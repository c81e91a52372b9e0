/*
 * Fills a voucher group header row from a VoucherGroupTitle. The constructor looks up the icon,
 * title, shop and discount views once, and bind then sets them. The icon and the shop name are
 * hidden when their text is null or empty, while the title and discount stay visible with empty
 * text.
 */
package com.alvavia.android.trade.core.panel.voucher.applied.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvavia.android.trade.core.panel.voucher.applied.VoucherListItem;
import com.alvavia.android.trade.core.panel.voucher.applied.bean.VoucherGroupTitle;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

/**
 * Binds a VoucherGroupTitle: icon, title, discount and shop name.
 */
public final class VoucherGroupViewHolder extends VoucherViewHolder {
    private TUrlImageView iconView;
    private TextView titleView;
    private TextView shopFromView;
    private TextView discountView;

    public VoucherGroupViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.getContext();
        iconView = itemView.findViewById(R.id.iv_laz_trade_voucher_applied_group_icon);
        titleView = itemView.findViewById(R.id.tv_laz_trade_voucher_applied_group_title);
        shopFromView = itemView.findViewById(R.id.tv_laz_trade_voucher_shop_from);
        discountView = itemView.findViewById(R.id.tv_laz_trade_voucher_applied_group_discount);
    }

    @Override
    public final void bind(VoucherListItem modeSource, int position) {
        // Only VoucherGroupTitle items may reach this holder; other types fail this cast.
        VoucherGroupTitle groupTitle = (VoucherGroupTitle) modeSource;
        // Both branches set visibility, so a recycled row never keeps the icon state of the item
        // it showed before.
        if (TextUtils.isEmpty(groupTitle.getIconUrl())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageUrl(groupTitle.getIconUrl());
            iconView.setVisibility(View.VISIBLE);
        }
        String title = groupTitle.getTitle();
        // Null or empty becomes an empty string, which clears any text left from a previous row.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        String discount = groupTitle.getDiscount();
        discountView.setText(TextUtils.isEmpty(discount) ? "" : discount);

        String shopFrom = groupTitle.getShopFrom();
        if (TextUtils.isEmpty(shopFrom)) {
            shopFromView.setVisibility(View.GONE);
        } else {
            shopFromView.setVisibility(View.VISIBLE);
            shopFromView.setText(shopFrom);
        }
    }
}
