/*
 * Unread count paired with a show type, made Parcelable so it can be written to an Android Parcel
 * and rebuilt from one. A Parcel is rebuilt through CREATOR or the Parcel constructor.
 * readFromParcel refills an existing instance instead.
 */
package com.taobao.message.common.inter.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NonReadNumber implements Parcelable {

    /**
     * These are the values meant for showType, but the constructor and setter accept any int
     * without checking.
     */
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_DOT = 1;

    //未读样式
    private int showType;

    //未读数
    private int nonReadNum;

    public NonReadNumber(int showType, int nonReadNum) {
        this.showType = showType;
        this.nonReadNum = nonReadNum;
    }

    protected NonReadNumber(Parcel in) {
        showType = in.readInt();
        nonReadNum = in.readInt();
    }

    public int getNonReadNum() {
        return nonReadNum;
    }

    public int getShowType() {
        return showType;
    }

    public void setNonReadNum(int nonReadNum) {
        this.nonReadNum = nonReadNum;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public static final Creator<NonReadNumber> CREATOR = new Creator<NonReadNumber>() {
        @Override
        public NonReadNumber createFromParcel(Parcel in) {
            return new NonReadNumber(in);
        }

        @Override
        public NonReadNumber[] newArray(int size) {
            return new NonReadNumber[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void readFromParcel(Parcel in) {
        this.showType = in.readInt();
        this.nonReadNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor and readFromParcel:
        // showType first, then nonReadNum. Swapping the order on either side would swap the two
        // values on the way back.
        dest.writeInt(showType);
        dest.writeInt(nonReadNum);
    }
}
