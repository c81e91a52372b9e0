/*
 * Summarises the other offers for a product: the count and cheapest price sent by the server, plus
 * the list of OtherSeller entries. Equality is by value over all four fields.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherSellersInfo implements Serializable {

    @SerializedName("total_count")
    int totalCount;
    @SerializedName("has_buyer_protection")
    boolean hasBuyerProtection;
    @SerializedName("cheapest_price")
    double cheapestPrice;
    /**
     * The initializer leaves an empty list when the key is missing, but an explicit JSON null
     * still replaces it with null; equals and hashCode both handle that case.
     */
    @SerializedName("other_sellers")
    ArrayList<OtherSeller> otherSellers = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public double getCheapestPrice() {
        return cheapestPrice;
    }

    /**
     * Returns the live list, so changes made through it alter this object's equality and hash
     * code.
     */
    public ArrayList<OtherSeller> getOtherSellers() {
        return otherSellers;
    }

    public boolean isBuyerProtection() {
        return hasBuyerProtection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OtherSellersInfo that = (OtherSellersInfo) o;

        if (totalCount != that.totalCount) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(that.cheapestPrice, cheapestPrice) != 0) return false;
        if (hasBuyerProtection != that.hasBuyerProtection) return false;
        return otherSellers != null ? otherSellers.equals(that.otherSellers) : that.otherSellers == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = totalCount;
        temp = Double.doubleToLongBits(cheapestPrice);
        // Folds the 64 price bits into 32 by xoring the two halves. For 1.0, the bits
        // 0x3FF0000000000000 give 0x3FF00000.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (otherSellers != null ? otherSellers.hashCode() : 0);
        result = 31 * result + (hasBuyerProtection ? 1 : 0);
        return result;
    }
}
