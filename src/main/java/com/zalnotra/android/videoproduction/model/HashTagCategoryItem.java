/*
 * Groups HashTagItem entries under a category id and name and carries them through Android
 * Parcels. writeToParcel writes id, name, then the list, and the Parcel constructor reads them
 * back in that same order, so the two must always change together.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HashTagCategoryItem implements Parcelable {

    public long id;
    public String name;
    /**
     * Starts as an empty list, but unparceling replaces it with whatever list the Parcel holds.
     */
    public List<HashTagItem> items = new ArrayList<>();


    public HashTagCategoryItem() {
    }

    protected HashTagCategoryItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        items = in.createTypedArrayList(HashTagItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(items);
    }

    public static final Creator<HashTagCategoryItem> CREATOR = new Creator<HashTagCategoryItem>() {
        @Override
        public HashTagCategoryItem createFromParcel(Parcel in) {
            return new HashTagCategoryItem(in);
        }

        @Override
        public HashTagCategoryItem[] newArray(int size) {
            return new HashTagCategoryItem[size];
        }
    };
}
