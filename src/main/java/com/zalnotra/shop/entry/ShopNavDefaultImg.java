/*
 * Holds two image strings, one under mobile and one under pc, as a value that MoudleData parcels
 * as a nested object.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopNavDefaultImg implements IMTOPDataObject,Parcelable {
    public String mobile;
    public String pc;

    /**
     * Reads mobile then pc, matching writeToParcel; since both are strings, swapping the order on
     * one side would silently exchange the two values.
     */
    protected ShopNavDefaultImg(Parcel in) {
        mobile = in.readString();
        pc = in.readString();
    }

    public ShopNavDefaultImg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mobile);
        parcel.writeString(this.pc);
    }
    public static final Creator<ShopNavDefaultImg> CREATOR = new Creator<ShopNavDefaultImg>() {
        @Override
        public ShopNavDefaultImg createFromParcel(Parcel parcel) {
            return new ShopNavDefaultImg(parcel);
        }

        @Override
        public ShopNavDefaultImg[] newArray(int size) {
            return new ShopNavDefaultImg[size];
        }
    };
}
