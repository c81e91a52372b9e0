/*
 * Holds the stream addresses and status of one live room, and can be written to and rebuilt from
 * an Android Parcel through CREATOR. It is also Serializable. The Parcel constructor must read
 * fields in the same order writeToParcel writes them, and that order differs from the order the
 * fields are declared in.
 */
package com.zalnotra.live.anchor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StreamInfo implements Serializable,Parcelable{
    public String status;


    public String rotation;



    //拉流地址
    public String liveUrl;
    public String playbackUrl;




    // 输入的分辨率
    public int inputCodeLevel;

    public String inputStreamUrl;

    public String liveUUID;



    /**
     * Reads in writeToParcel's order, starting with inputCodeLevel, not in the order the fields
     * are declared.
     */
    protected StreamInfo(Parcel in) {
        inputCodeLevel = in.readInt();
        inputStreamUrl = in.readString();
        liveUUID = in.readString();
        liveUrl = in.readString();
        playbackUrl = in.readString();
        rotation = in.readString();
        status = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(inputCodeLevel);
        dest.writeString(inputStreamUrl);
        dest.writeString(liveUUID);
        dest.writeString(liveUrl);
        dest.writeString(playbackUrl);
        dest.writeString(rotation);
        dest.writeString(status);

    }

    /**
     * Android finds this field by name; LiveItem relies on it when reading its nested streamInfo.
     */
    public static final Creator<StreamInfo> CREATOR = new Creator<StreamInfo>() {
        @Override
        public StreamInfo createFromParcel(Parcel in) {
            return new StreamInfo(in);
        }

        @Override
        public StreamInfo[] newArray(int size) {
            return new StreamInfo[size];
        }
    };

    public StreamInfo() {

    }
}
