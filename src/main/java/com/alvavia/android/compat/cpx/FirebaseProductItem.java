/*
 * Describes one product line of an order. trackCpxEventWithParams reads it twice: id, sku,
 * affiliation, price and quantity go into underscore-joined strings, and id, name, affiliation,
 * category, price and quantity go into a per-item JSON object. Empty string fields are dropped
 * from that object.
 */
package com.alvavia.android.compat.cpx;

import androidx.annotation.NonNull;

public class FirebaseProductItem {

    @NonNull
    @Override
    public final String toString() {
        return "FirebaseProductItem{" +
                "item_id='" + item_id + '\'' +
                ", sku_id='" + sku_id + '\'' +
                ", item_name='" + item_name + '\'' +
                ", affiliation='" + affiliation + '\'' +
                ", item_category='" + item_category + '\'' +
                ", price=" + price +
                ", quantity=" + quantity +
                '}';
    }

    private String item_id;
    private String sku_id;
    private String item_name;
    private String affiliation;
    private String item_category;
    private double price;
    private int quantity;

    /**
     * The brand is stored as affiliation. Category is set to "", so it is left out of the per-item
     * object. sku_id stays null until setSku_id is called, and a null sku appears as "null" in the
     * joined sku string.
     */
    public FirebaseProductItem(double price, int qty, String productId, String productName, String brand) {
        this.item_id = productId;
        this.item_name = productName;
        this.affiliation = brand;
        this.item_category = "";
        this.price = price;
        this.quantity = qty;
    }

    public String getAffiliation() {
        return this.affiliation;
    }

    public String getItem_category() {
        return this.item_category;
    }

    public String getItem_id() {
        return this.item_id;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public double getPrice() {
        return this.price;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getSku_id() {
        return this.sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
