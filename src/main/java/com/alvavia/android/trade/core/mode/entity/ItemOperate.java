/*
 * Turns a JSON array of operation names into three support flags, computed once in the
 * constructor.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class ItemOperate implements Serializable {

    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_WISHLIST = "wishlist";
    public static final String ACTION_CART = "cart";

    private JSONArray data;

    private boolean supportAddCart = false;
    private boolean supportDelete = false;
    private boolean supportWishlist = false;

    /**
     * Each element is matched exactly against the action constants; unknown names are ignored, and
     * a repeated name just sets the same flag again. For example, ["delete","cart","share"]
     * enables delete and add-to-cart but not wishlist. A null array leaves all three flags false.
     */
    public ItemOperate(JSONArray jsonArray) {
        this.data = jsonArray;

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                String operate = data.getString(i);
                if (ACTION_WISHLIST.equals(operate)) {
                    this.supportWishlist = true;
                }
                if (ACTION_DELETE.equals(operate)) {
                    this.supportDelete = true;
                }
                if (ACTION_CART.equals(operate)) {
                    this.supportAddCart = true;
                }
            }
        }
    }

    public boolean supportWishlist() {
        return this.supportWishlist;
    }

    public boolean supportAddCart(){
        return this.supportAddCart;
    }

    public boolean supportDelete(){
        return this.supportDelete;
    }
}
