package com.alvavia.android.payment.payment.portal.model;

/**
 * Discount row data holding title, logo URL and fee strings. It reports VIEW_TYPE_DISCOUNT, so
 * PortalAdapter builds a PortalDiscountViewHolder for it.
 */
public class PortalDiscountModel implements PortalModel {

    public String title;
    public String logo;
    public String fee;

    public PortalDiscountModel(String title, String logo, String fee) {
        this.title = title;
        this.logo = logo;
        this.fee = fee;
    }

    @Override
    public final int getViewType() {
        return PortalModel.VIEW_TYPE_DISCOUNT;
    }
}
