/*
 * Describes one shop tab: its label, render type, page and bundle links, images, badge and
 * visibility flags. These fields pass through a Parcel in a fixed order. tabTitle and fragment are
 * set in memory only and are not part of the parcel stream. MoudleData and ShopWeexMoudleData both
 * hold lists of these tabs.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopTabInfo implements IMTOPDataObject ,Parcelable{
    public String label;
    public int renderType;
    public String pageName;
    public String url;
    public String pageTypeId;
    public String tabImg;
    public boolean useImg;
    public boolean showRedDot;
    public String weexBundleUrl;
    public String data;
    public String tabImgUnSelected;
    public String tabName;
    public String badge;
    /**
     * Field initializers make badgeIsShown and hide false on a no-arg instance; the Parcel
     * constructor then overwrites hide from the stream.
     */
    public boolean badgeIsShown = false;
    public boolean hide = false;
    public String atmosphereKey;

    public CharSequence tabTitle;// this is fragment's tab title
    /**
     * Holds a Fragment reference alongside the tab data; writeToParcel does not write it, so a tab
     * rebuilt from a parcel has it null.
     */
    public Fragment fragment;


    public ShopTabInfo(Parcel in) {
        label = in.readString();
        renderType = in.readInt();
        pageName = in.readString();
        url = in.readString();
        pageTypeId = in.readString();
        tabImg = in.readString();
        // Each boolean is one byte, and only a byte equal to 1 reads as true, matching the 1 or 0
        // that writeToParcel writes.
        useImg = in.readByte() == 1;
        showRedDot = in.readByte() == 1;
        weexBundleUrl = in.readString();
        data = in.readString();
        tabImgUnSelected = in.readString();
        tabName = in.readString();
        badge = in.readString();
        hide = in.readByte() == 1;
        atmosphereKey =in.readString();
    }

    public ShopTabInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.label);
        parcel.writeInt(this.renderType);
        parcel.writeString(this.pageName);
        parcel.writeString(this.url);
        parcel.writeString(this.pageTypeId);
        parcel.writeString(this.tabImg);
        parcel.writeByte(this.useImg ? (byte)1 : 0);
        parcel.writeByte(this.showRedDot ? (byte)1 : 0);
        parcel.writeString(this.weexBundleUrl);
        parcel.writeString(this.data);
        parcel.writeString(this.tabImgUnSelected);
        parcel.writeString(this.tabName);
        parcel.writeString(this.badge);
        parcel.writeByte(this.hide ? (byte)1 : 0);
        parcel.writeString(this.atmosphereKey);
    }
    public static final Creator<ShopTabInfo> CREATOR = new Creator<ShopTabInfo>() {
        @Override
        public ShopTabInfo createFromParcel(Parcel parcel) {
            return new ShopTabInfo(parcel);
        }

        @Override
        public ShopTabInfo[] newArray(int size) {
            return new ShopTabInfo[size];
        }
    };
}
