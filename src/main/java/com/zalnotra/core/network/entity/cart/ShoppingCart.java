/*
 * Shopping cart that holds untyped lists of loose items and of CartBundle objects, plus a stored
 * goods quantity. Iteration flattens both into one new list, with the loose items first and then
 * each bundle's items in bundle order. Most amount and text getters return a fixed zero or null.
 */
package com.zalnotra.core.network.entity.cart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represent shopping cart entity
 */

public class ShoppingCart implements Iterable<ShoppingCartItem> {

    /**
     * Untyped lists; the iterator treats the elements of items as ShoppingCartItem and those of
     * bundles as CartBundle.
     */
    private ArrayList items;
    private ArrayList bundles;
    private int allGoodsQuantity;

    /**
     * Copies everything into a new list, so the returned iterator never changes the cart's own
     * lists. For example, two loose items plus one bundle of three give five elements, with the
     * loose ones first.
     */
    public Iterator<ShoppingCartItem> iterator() {
        ArrayList list = new ArrayList();
        if (items == null) {
            items = new ArrayList();
            throw null;
        }
        list.addAll(items);
        if (bundles == null) {
            bundles = new ArrayList();
            throw null;
        }
        // Bundles are expanded only when the list has entries, and each bundle adds its whole item
        // list.
        if ((bundles.size() > 0 ? 1 : 0) != 0) {
            if (bundles == null) {
                bundles = new ArrayList();
                throw null;
            }
            for (CartBundle bundle : (ArrayList<CartBundle>) bundles)
                list.addAll(bundle.getBundledItems());
        }

        return list.iterator();
    }

    //TODO: implement
    public double getPriceBeforeDiscount() {
        return 0;
    }

    //TODO: implement
    public String getVoucherCode() {
        return null;
    }

    //TODO: implement
    public String getShippingInformation() {
        return null;
    }

    //TODO: implement
    public double getSubTotal() {
        return 0;
    }

    //TODO: implement
    public double getDiscountAmount() {
        return 0;
    }

    //TODO: implement
    public double getRebateAmount() {
        return 0;
    }

    //TODO: implement
    public double getRebatePercentage() {
        return 0;
    }

    //TODO: implement
    public String getShippingAmount() {
        return null;
    }

    //TODO: implement
    public double getInstallmentAmount() {
        return 0;
    }

    //TODO: implement
    public int getInstallmentMonths() {
        return 0;
    }

    //TODO: implement
    public int getItemsCount() {
        throw null;
    }

    //TODO: implement
    public int getNormalItemsQuantity() {
        throw null;
    }

    /**
     * Returns the value last passed to setAllGoodsQuantity rather than counting the lists.
     */
    public int getAllGoodsQuantity() {
        return allGoodsQuantity;
    }

    public void setAllGoodsQuantity(int allGoodsQuantity) {
        this.allGoodsQuantity = allGoodsQuantity;
    }
}
