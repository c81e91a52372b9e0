/*
 * Lists trade actions; each constant's desc is set in its constructor to toString(), which here is
 * its name.
 */
package com.alvavia.android.trade.core.ultron;

public enum AriseTradeAction {
    DEFAULT,
    MANAGEMENT_DELETE,
    DELETE_ITEM,
    ADD_WISH_LIST,
    CHECK_CHANGED_ITEM,
    WISH_ITEM_ADD_CART,
    CHANGE_SKU,
    ADD_CART,
    CHECKOUT;

    public String desc;

    AriseTradeAction() {
        this.desc = toString();
    }
}
