/*
 * Carries a feed entry's id, update count, icon, info text and tracking string, and can be passed
 * between Android components as a Parcelable.
 */
package com.zalnotra.android.maintab.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedEntryInfo implements IMTOPDataObject, Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five fields in a fixed order, and the Parcel constructor reads them back in that
     * same order, so adding or reordering a field means changing both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entryId);
        dest.writeInt(updateFeedNumber);
        dest.writeString(entryIcon);
        dest.writeString(entryInfo);
        dest.writeString(additionalTrack);
    }

    /** ******  mtop fields   ******** */
    public String entryId; // mtop entryId
    public int updateFeedNumber;
    public String entryIcon;
    public String entryInfo;
    public String additionalTrack;

    protected FeedEntryInfo(Parcel in) {
        entryId = in.readString();
        updateFeedNumber = in.readInt();
        entryIcon = in.readString();
        entryInfo = in.readString();
        additionalTrack = in.readString();
    }

    public static final Creator<FeedEntryInfo> CREATOR = new Creator<FeedEntryInfo>() {
        @Override
        public FeedEntryInfo createFromParcel(Parcel in) {
            return new FeedEntryInfo(in);
        }

        @Override
        public FeedEntryInfo[] newArray(int size) {
            return new FeedEntryInfo[size];
        }
    };

    /**
     * Leaves every field at its default, null for the strings and 0 for updateFeedNumber.
     */
    public FeedEntryInfo() {
    }

}
