/*
 * Board summary that travels between Android components as a Parcelable. writeToParcel and both
 * readers handle the same ten fields (eight strings, two string lists) in one fixed order. Any
 * field added or moved must change all three in step, or reads shift onto the wrong fields.
 * CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.zalnotra.android.provider.wishlist.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SimpleBoardItemData implements Parcelable {

    public String boardId;
    public String boardName;
    /**
     * Starts empty, but unparcelling replaces it with whatever createStringArrayList returns,
     * which is null when a null list was written; contentJson behaves the same way.
     */
    public List<String> imgs = new ArrayList<>();

    public String totalSize;
    public String otherMemberId;
    public String openStatus;
    public String openStatusDesc;
    public String publicDesc;
    public String privateDesc;
    public List<String> contentJson = new ArrayList<>();


    public SimpleBoardItemData() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Refills an existing instance in the same order as writeToParcel, repeating the Parcel
     * constructor field for field.
     */
    public void readFromParcel(Parcel source) {
        this.boardId = source.readString();
        this.boardName = source.readString();
        this.imgs = source.createStringArrayList();

        this.totalSize = source.readString();
        this.otherMemberId = source.readString();
        this.openStatus = source.readString();
        this.openStatusDesc = source.readString();
        this.publicDesc = source.readString();
        this.privateDesc = source.readString();
        this.contentJson = source.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.boardId);
        dest.writeString(this.boardName);
        dest.writeStringList(this.imgs);

        dest.writeString(this.totalSize);
        dest.writeString(this.otherMemberId);
        dest.writeString(this.openStatus);
        dest.writeString(this.openStatusDesc);
        dest.writeString(this.publicDesc);
        dest.writeString(this.privateDesc);
        dest.writeStringList(this.contentJson);
    }

    protected SimpleBoardItemData(Parcel in) {
        this.boardId = in.readString();
        this.boardName = in.readString();
        this.imgs = in.createStringArrayList();

        this.totalSize = in.readString();
        this.otherMemberId = in.readString();
        this.openStatus = in.readString();
        this.openStatusDesc = in.readString();
        this.publicDesc = in.readString();
        this.privateDesc = in.readString();
        this.contentJson = in.createStringArrayList();
    }

    /**
     * newArray only allocates, leaving each slot null.
     */
    public static final Creator<SimpleBoardItemData> CREATOR = new Creator<SimpleBoardItemData>() {
        @Override
        public SimpleBoardItemData createFromParcel(Parcel source) {
            return new SimpleBoardItemData(source);
        }

        @Override
        public SimpleBoardItemData[] newArray(int size) {
            return new SimpleBoardItemData[size];
        }
    };
}
