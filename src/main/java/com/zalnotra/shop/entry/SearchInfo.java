/*
 * Holds shop search hints as an IMTOPDataObject that can also cross Android component boundaries
 * as a Parcelable.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchInfo implements IMTOPDataObject ,Parcelable{
    public ArrayList<String> shopHotSearchKeys;
    public String recommendHint;
    public ShopStoreInfo storeInfo;

    /**
     * The parcel carries only the hot-search key list, as a string list; writeToParcel writes that
     * one value and this constructor reads it back.
     */
    protected SearchInfo(Parcel in) {
        shopHotSearchKeys = in.createStringArrayList();
    }

    public SearchInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.shopHotSearchKeys);
    }
    public static final Creator<SearchInfo> CREATOR = new Creator<SearchInfo>() {
        @Override
        public SearchInfo createFromParcel(Parcel parcel) {
            return new SearchInfo(parcel);
        }

        @Override
        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };
}
