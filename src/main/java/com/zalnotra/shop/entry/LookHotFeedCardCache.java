/*
 * Holds a date string and a set of shop seller keys, and can be both parcelled and
 * Java-serialized. In a Parcel the set travels through writeSerializable, so Java serialization of
 * HashSet and String carries it. The unchecked cast back to HashSet<String> holds because
 * writeToParcel wrote that type.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashSet;

public class LookHotFeedCardCache implements Parcelable, Serializable {
    public String date;
    public HashSet<String> shopSellerKeyList;

    public LookHotFeedCardCache() {
    }

    protected LookHotFeedCardCache(Parcel in) {
        date = in.readString();
        // A null set is written and read back as null.
        shopSellerKeyList = (HashSet<String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeSerializable(shopSellerKeyList);
    }

    public static final Creator<LookHotFeedCardCache> CREATOR = new Creator<LookHotFeedCardCache>() {
        @Override
        public LookHotFeedCardCache createFromParcel(Parcel in) {
            return new LookHotFeedCardCache(in);
        }

        @Override
        public LookHotFeedCardCache[] newArray(int size) {
            return new LookHotFeedCardCache[size];
        }
    };
}
