/*
 * Carries a rating name and its count, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, string first and then int, or values land in the wrong fields.
 */
package com.zalnotra.core.network.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingInfo implements Serializable, Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    protected RatingInfo(Parcel in) {
        name = in.readString();
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel, and each instance is
     * created through the protected constructor.
     */
    public static final Parcelable.Creator<RatingInfo> CREATOR = new Parcelable.Creator<RatingInfo>() {
        @Override
        public RatingInfo createFromParcel(Parcel in) {
            return new RatingInfo(in);
        }

        @Override
        public RatingInfo[] newArray(int size) {
            return new RatingInfo[size];
        }
    };

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
