/*
 * Bundles settings passed with a Weex bundle: a library version, a string list and a string under
 * the double-underscore names, shared shop data, a path, a seller key, a module cache name, a
 * language and a staging flag. It implements only Parcelable. writeToParcel and the Parcel
 * constructor handle the nine fields in one matching order.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeexBundleAttachInfo implements Parcelable {
    public String bizLibVersion;
    public ArrayList<String> __jsservice_whitelist__;
    public String __jsservice_picomponent__;
    public String shopSharedData;
    public String path;
    public String sellerKey;
    public String moduleCacheName;
    public String lang;
    public boolean staging;

    protected WeexBundleAttachInfo(Parcel in) {
        bizLibVersion = in.readString();
        // The list is written with writeStringList and read with createStringArrayList, so it
        // comes back as a new ArrayList holding the same strings.
        __jsservice_whitelist__ = in.createStringArrayList();
        __jsservice_picomponent__ = in.readString();
        shopSharedData = in.readString();
        path = in.readString();
        sellerKey = in.readString();
        moduleCacheName = in.readString();
        lang = in.readString();
        // staging is the final byte: writeToParcel stores 1 or 0, and any non-zero value reads as
        // true.
        staging = in.readByte() != 0;
    }

    public WeexBundleAttachInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.bizLibVersion);
        parcel.writeStringList(this.__jsservice_whitelist__);
        parcel.writeString(this.__jsservice_picomponent__);
        parcel.writeString(this.shopSharedData);
        parcel.writeString(this.path);
        parcel.writeString(this.sellerKey);
        parcel.writeString(this.moduleCacheName);
        parcel.writeString(this.lang);
        parcel.writeByte(this.staging ? (byte)1 : 0);
    }
    public static final Parcelable.Creator<WeexBundleAttachInfo> CREATOR = new Parcelable.Creator<WeexBundleAttachInfo>() {
        @Override
        public WeexBundleAttachInfo createFromParcel(Parcel parcel) {
            return new WeexBundleAttachInfo(parcel);
        }

        @Override
        public WeexBundleAttachInfo[] newArray(int size) {
            return new WeexBundleAttachInfo[size];
        }
    };
}
