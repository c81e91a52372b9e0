/*
 * Wraps a list of ShopTabInfo objects as an IMTOPDataObject that can be parceled.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopWeexMoudleData implements IMTOPDataObject,Parcelable {
    public ArrayList<ShopTabInfo> tabs;

    protected ShopWeexMoudleData(Parcel in) {
        // createTypedArrayList reads the element count and rebuilds each tab through
        // ShopTabInfo.CREATOR; a list written as null reads back as null, and each tab's fragment
        // and title are not restored.
        tabs = in.createTypedArrayList(ShopTabInfo.CREATOR);
    }

    public ShopWeexMoudleData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.tabs);
    }
    public static final Creator<ShopWeexMoudleData> CREATOR = new Creator<ShopWeexMoudleData>() {
        @Override
        public ShopWeexMoudleData createFromParcel(Parcel parcel) {
            return new ShopWeexMoudleData(parcel);
        }

        @Override
        public ShopWeexMoudleData[] newArray(int size) {
            return new ShopWeexMoudleData[size];
        }
    };
}
