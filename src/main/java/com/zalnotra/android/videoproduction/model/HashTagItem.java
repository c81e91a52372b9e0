/*
 * Holds one hashtag theme's id, name, link, description and image URL, and moves it through
 * Android Parcels as five strings read in the order they are written. equals and hashCode look
 * only at themeId, so two items with the same non-empty themeId count as equal even when their
 * other fields differ.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * hashtag item
 */
public class HashTagItem implements Parcelable {

    public String themeId;
    public String themeName;
    public String themeLink;
    public String themeDesc;
    public String imgUrl;


    public HashTagItem() {
    }

    protected HashTagItem(Parcel in) {
        themeId = in.readString();
        themeName = in.readString();
        themeLink = in.readString();
        themeDesc = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HashTagItem that = (HashTagItem) o;
        // A null or empty themeId makes the item equal only to itself, because the identity check
        // above is then the only way to return true.
        return !TextUtils.isEmpty(themeId) && themeId.equals(that.themeId);
    }

    @Override
    public int hashCode() {
        // A null themeId hashes to 0, and equal items share a non-empty themeId and so the same
        // hash.
        return themeId != null ? themeId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themeId);
        dest.writeString(themeName);
        dest.writeString(themeLink);
        dest.writeString(themeDesc);
        dest.writeString(imgUrl);
    }

    public static final Creator<HashTagItem> CREATOR = new Creator<HashTagItem>() {
        @Override
        public HashTagItem createFromParcel(Parcel in) {
            return new HashTagItem(in);
        }

        @Override
        public HashTagItem[] newArray(int size) {
            return new HashTagItem[size];
        }
    };
}
