/*
 * Holds a date string and a set of seller keys, and can travel both through an Android Parcel and
 * through Java serialization. The parcel form writes the date first and then the whole set as one
 * serialized object, so the Parcel constructor must read them in that same order.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashSet;

public class LookShopFeedPageCache implements Parcelable, Serializable {
    public String date;
    public HashSet<String> shopSellerKeyList;

    protected LookShopFeedPageCache(Parcel in) {
        this.date = in.readString();
        // The set comes back typed only as Serializable, hence the cast; it holds because
        // writeToParcel stores this same HashSet field here.
        this.shopSellerKeyList = (HashSet<String>) in.readSerializable();
    }

    public LookShopFeedPageCache() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.date);
        parcel.writeSerializable(this.shopSellerKeyList);
    }

    public static final Creator<LookShopFeedPageCache> CREATOR = new Creator<LookShopFeedPageCache>() {
        @Override
        public LookShopFeedPageCache createFromParcel(Parcel source) {
            return new LookShopFeedPageCache(source);
        }

        @Override
        public LookShopFeedPageCache[] newArray(int size) {
            return new LookShopFeedPageCache[size];
        }
    };
}
