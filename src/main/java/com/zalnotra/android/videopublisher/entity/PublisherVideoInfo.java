/*
 * Video and cover details for a post, sent across processes as a Parcel and also serializable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, since Parcel
 * stores values by position and has no field names. CREATOR rebuilds instances from a Parcel.
 */
package com.zalnotra.android.videopublisher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnotra.android.videoproduction.model.VideoParams;

import java.io.Serializable;

public class PublisherVideoInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -2852346277659908L;
    public String videoLocalPath;
    public String coverLocalPath;
    public String coverUrl;
    public long duration;
    public String sticker;
    public int ratioType;
    public long videoId;
    public VideoParams videoParams;
    public int coverBitmapIndex;
    public int ratio;
    public int videoWidth;
    public int videoHeight;

    public PublisherVideoInfo() {}

    @Override
    public String toString() {
        return "PublisherVideoInfo{" +
                "videoLocalPath='" + videoLocalPath + '\'' +
                ", coverLocalPath='" + coverLocalPath + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", duration=" + duration +
                ", sticker=" + sticker +
                ", ratioType=" + ratioType +
                ", videoId=" + videoId +
                ", videoParams=" + videoParams +
                ", coverBitmapIndex=" + coverBitmapIndex +
                ", ratio=" + ratio +
                ", videoWidth='" + videoWidth + '\'' +
                ", videoHeight='" + videoHeight + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here, with sticker before duration and ratioType after ratio, differs from the
        // field declarations; any new field must go in the same position here and in the Parcel
        // constructor.
        dest.writeString(this.videoLocalPath);
        dest.writeString(this.coverLocalPath);
        dest.writeString(this.coverUrl);
        dest.writeString(this.sticker);
        dest.writeLong(this.duration);

        dest.writeLong(this.videoId);
        // Needs VideoParams to be Parcelable; flags is passed on to it.
        dest.writeParcelable(this.videoParams, flags);
        dest.writeInt(this.coverBitmapIndex);
        dest.writeInt(this.ratio);

        dest.writeInt(this.ratioType);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);

    }

    /**
     * Reads in exactly the order written; a mismatch would shift every later value into the wrong
     * field.
     */
    protected PublisherVideoInfo(Parcel in) {
        this.videoLocalPath = in.readString();
        this.coverLocalPath = in.readString();
        this.coverUrl = in.readString();
        this.sticker = in.readString();
        this.duration = in.readLong();

        this.videoId = in.readLong();
        // VideoParams' class loader is used so the nested object can be found when unparceling.
        this.videoParams = in.readParcelable(VideoParams.class.getClassLoader());
        this.coverBitmapIndex = in.readInt();
        this.ratio = in.readInt();

        this.ratioType = in.readInt();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
    }

    /**
     * Raw Creator, so both methods return Object and Object[].
     */
    public static final Creator<PublisherVideoInfo> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel in) {
            return new PublisherVideoInfo(in);
        }

        public final Object[] newArray(int size) {
            return new PublisherVideoInfo[size];
        }
    };

}
