package com.zalnotra.relationship.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The follow state of a store or an author, as the follow service answers it and as it is
 * broadcast to other follow buttons: whether the user follows, the follower count, the author's
 * type, and the page to visit after following.
 */
public class FollowStatus implements Parcelable {

    public boolean isFollow;
    public int followersNumber;
    public int authorType;
    public boolean enableVisitOnFollowed;
    public String visitUrlOnFollowed;

    public FollowStatus() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both, or every later field is read from the wrong bytes.
     */
    protected FollowStatus(Parcel in) {
        isFollow = in.readByte() != 0;
        followersNumber = in.readInt();
        authorType = in.readInt();
        enableVisitOnFollowed = in.readByte() != 0;
        visitUrlOnFollowed = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeInt(followersNumber);
        dest.writeInt(authorType);
        dest.writeByte((byte) (enableVisitOnFollowed ? 1 : 0));
        dest.writeString(visitUrlOnFollowed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowStatus> CREATOR = new Creator<FollowStatus>() {
        @Override
        public FollowStatus createFromParcel(Parcel in) {
            return new FollowStatus(in);
        }

        @Override
        public FollowStatus[] newArray(int size) {
            return new FollowStatus[size];
        }
    };

    @Override
    public String toString() {
        return "FollowStatus{isFollow=" + isFollow + ", followersNumber=" + followersNumber
                + ", authorType=" + authorType + "}";
    }
}
