/*
 * Holds the data for a voucher group's header row: the constructor stores group id, icon URL,
 * title, discount and shop name, the getters hand them back, and the list-item methods report the
 * fixed mode type 2 and the group type "TITLE" so this row can be told apart from voucher cards.
 */
package com.alvavia.android.trade.core.panel.voucher.applied.bean;

import com.alvavia.android.trade.core.panel.voucher.applied.VoucherListItem;

/**
 * Title row of a voucher group: icon, title, discount and the shop it comes from.
 */
public final class VoucherGroupTitle implements VoucherListItem {

    private String groupId;

    private String iconUrl;

    private String title;

    private String shopFrom;

    private String discount;

    /**
     * Parameter order is title, discount, then shopFrom; all are strings, so swapping them still
     * compiles.
     */
    public VoucherGroupTitle(String groupIdIn, String iconUrlIn, String title, String discount,String shopFrom) {
        this.groupId = groupIdIn;
        this.iconUrl = iconUrlIn;
        this.title = title;
        this.discount = discount;
        this.shopFrom = shopFrom;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getShopFrom() {
        return shopFrom;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDiscount() {
        return discount;
    }

    @Override
    public final int getDateModeType() {
        // title row
        return 2;
    }

    @Override
    public final String getGroupId() {
        return groupId;
    }

    @Override
    public final String getGroupType() {
        return "TITLE";
    }
}
