/*
 * Carries a single integer count of feed updates as an IMTOPDataObject that can also be parceled.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopFeedEntryInfo implements IMTOPDataObject ,Parcelable{

    public int updateFeedNumber;
    /**
     * Reads back the single int written by writeToParcel; with no other fields there is no
     * ordering to keep in step.
     */
    protected ShopFeedEntryInfo(Parcel in) {
        updateFeedNumber = in.readInt();
    }
    public ShopFeedEntryInfo() {
    }

    public static final Creator<ShopFeedEntryInfo> CREATOR = new Creator<ShopFeedEntryInfo>() {
        @Override
        public ShopFeedEntryInfo createFromParcel(Parcel parcel) {
            return new ShopFeedEntryInfo(parcel);
        }

        @Override
        public ShopFeedEntryInfo[] newArray(int size) {
            return new ShopFeedEntryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.updateFeedNumber);
    }
}
