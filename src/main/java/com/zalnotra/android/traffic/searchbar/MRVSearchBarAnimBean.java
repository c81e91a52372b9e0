package com.zalnotra.android.traffic.searchbar;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One animated search bar icon handed to the search page: the icon bitmap, the user id it belongs
 * to and its on-screen position (pos[0] = x, pos[1] = y), so the page can draw it at the same place.
 */
public class MRVSearchBarAnimBean implements Parcelable {

    public Bitmap bitmap;

    public String userId;

    public int[] pos;

    public MRVSearchBarAnimBean() {
    }

    /**
     * Reads in the order writeToParcel writes: bitmap, userId, pos. The two methods must change
     * together.
     */
    protected MRVSearchBarAnimBean(Parcel in) {
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        userId = in.readString();
        pos = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null bitmap or pos is written as null and read back as null.
        dest.writeParcelable(bitmap, flags);
        dest.writeString(userId);
        dest.writeIntArray(pos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MRVSearchBarAnimBean> CREATOR = new Creator<MRVSearchBarAnimBean>() {
        @Override
        public MRVSearchBarAnimBean createFromParcel(Parcel in) {
            return new MRVSearchBarAnimBean(in);
        }

        @Override
        public MRVSearchBarAnimBean[] newArray(int size) {
            return new MRVSearchBarAnimBean[size];
        }
    };
}
