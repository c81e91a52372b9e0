/*
 * Carries the settings for producing one video: duration limits, owner and usage strings,
 * follow-up URLs, a starting tab, a ratio int, caps on content length and product count, several
 * display switches and an optional topic id. Public fields start at the class defaults and can be
 * changed directly. The class can travel through Java serialization or an Android Parcel, where
 * writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoParams implements Parcelable, Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization accept streams written while this value
     * stays the same; changing it makes those streams unreadable.
     */
    private static final long serialVersionUID = -425176869997908L;

    private static final int DEFAULT_MAX_CONTENT = 2000;
    public static final int DEFAULT_MAX_PRODUCT_COUNT = 3;
    /**
     * Duration defaults are written as multiples of 1000: 3000, 30000, and 60000 for
     * KOL_MAX_DURATION.
     */
    public static final int DEFAULT_MIN_DURATION = 3 * 1000;
    public static final int DEFAULT_MAX_DURATION = 30 * 1000;
    public static final int KOL_MAX_DURATION = 60 * 1000;
    public static final String ALBUM_TAB = "album";
    public static final String CAMERA_TAB = "camera";

    public int minDuration = DEFAULT_MIN_DURATION;
    public int maxDuration = DEFAULT_MAX_DURATION;
    public String ownerType;
    public String videoUsage;
    public String nextUrl;
    public String redirectUrl;
    public boolean async = false;
    public String selectedTab = CAMERA_TAB;
    public int ratio = 0;
    public int maxContentNumber = DEFAULT_MAX_CONTENT;
    public int maxProudcts = DEFAULT_MAX_PRODUCT_COUNT;
    public boolean isShowProduct= true;
    public boolean isHasMaxDuration = false;
    public boolean isShowSticker = true;
    public boolean affiliateEnabled = false;
    /**
     * Defaults to -1 rather than null, but null is still allowed and is parceled behind a presence
     * byte.
     */
    public Long topicId = -1L;


    public VideoParams() {
    }

    protected VideoParams(Parcel in) {
        minDuration = in.readInt();
        maxDuration = in.readInt();
        ownerType = in.readString();
        videoUsage = in.readString();
        nextUrl = in.readString();
        redirectUrl = in.readString();
        async = in.readByte() != 0;
        ratio = in.readInt();
        maxContentNumber = in.readInt();
        maxProudcts = in.readInt();
        isShowProduct = in.readByte() != 0;
        isHasMaxDuration = in.readByte() != 0;
        isShowSticker = in.readByte() != 0;
        affiliateEnabled = in.readByte() != 0;
        // A leading 0 byte means null; otherwise a long follows. For example, the default -1 is
        // written as byte 1 then -1 and reads back as -1.
        topicId = in.readByte() == 0 ? null : in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minDuration);
        dest.writeInt(maxDuration);
        dest.writeString(ownerType);
        dest.writeString(videoUsage);
        dest.writeString(nextUrl);
        dest.writeString(redirectUrl);
        // Each boolean goes out as one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte((byte) (async ? 1 : 0));
        dest.writeInt(ratio);
        dest.writeInt(maxContentNumber);
        dest.writeInt(maxProudcts);
        dest.writeByte((byte) (isShowProduct ? 1 : 0));
        dest.writeByte((byte) (isHasMaxDuration ? 1 : 0));
        dest.writeByte((byte) (isShowSticker ? 1 : 0));
        dest.writeByte((byte) (affiliateEnabled ? 1 : 0));
        if (topicId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(topicId);
        }
    }

    public static final Creator<VideoParams> CREATOR = new Creator<VideoParams>() {
        @Override
        public VideoParams createFromParcel(Parcel in) {
            return new VideoParams(in);
        }

        @Override
        public VideoParams[] newArray(int size) {
            return new VideoParams[size];
        }
    };

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }


    public String getOwnerType() {
        return ownerType;
    }

    public String getVideoUsage() {
        return videoUsage;
    }


}
