/*
 * Holds one discount tier: its value, quantity and price. It can be read from JSON and also passed
 * between Android components as a Parcelable.
 */
package com.zalnotra.core.network.entity.product.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Discount implements Serializable, Parcelable {
    @SerializedName("discount_value")
    private float discountValue;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("discount_price")
    private float discountPrice;

    /**
     * Reads the fields in the exact order writeToParcel writes them: float, int, float. Reordering
     * either side alone would put the bytes into the wrong fields, for example quantity would be
     * read from a float slot.
     */
    Discount(Parcel parcel) {
        discountValue = parcel.readFloat();
        quantity = parcel.readInt();
        discountPrice = parcel.readFloat();
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the content flags are zero.
        return 0;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public float getDiscountValue() {
        return discountValue;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(discountValue);
        dest.writeInt(quantity);
        dest.writeFloat(discountPrice);
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays when reading
     * Discounts back out of a Parcel.
     */
    public static final Parcelable.Creator<Discount> CREATOR = new Parcelable.Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };


}
