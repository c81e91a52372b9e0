/*
 * Describes one shop page component: its identifiers, type and naming, two display flags, and the
 * MoudleData payload it wraps. It is an IMTOPDataObject that can also be parceled. writeToParcel
 * and the Parcel constructor walk the fields in the same fixed order, and the nested MoudleData is
 * written and read through MoudleData's own parcel code.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopData implements IMTOPDataObject ,Parcelable{
    public String assetsVersion;
    public String componentId;
    public String componentType;
    public String defaultImage;
    public String groupName;
    public boolean isEmpty;
    public boolean isMultiEnd;
    public MoudleData moduleData;
    public String moduleName;
    public String moduleTitle;
    public String moduleType;
    public String widgetId;
    public String uiVersion;

    protected ShopData(Parcel in) {
        assetsVersion = in.readString();
        componentId = in.readString();
        componentType = in.readString();
        defaultImage = in.readString();
        groupName = in.readString();
        // Booleans travel as single bytes: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        isEmpty = in.readByte() != 0;
        isMultiEnd = in.readByte() != 0;
        // Rebuilds the payload through MoudleData's own parcel constructor; if moduleData was null
        // when written, it comes back null.
        moduleData = in.readParcelable(MoudleData.class.getClassLoader());
        moduleName = in.readString();
        moduleTitle = in.readString();
        moduleType = in.readString();
        widgetId = in.readString();
        uiVersion = in.readString();
    }

    public ShopData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.assetsVersion);
        parcel.writeString(this.componentId);
        parcel.writeString(this.componentType);
        parcel.writeString(this.defaultImage);
        parcel.writeString(this.groupName);
        parcel.writeByte(this.isEmpty ? (byte)1 : 0);
        parcel.writeByte(this.isMultiEnd ? (byte)1 : 0);
        parcel.writeParcelable(this.moduleData, flags);
        parcel.writeString(this.moduleName);
        parcel.writeString(this.moduleTitle);
        parcel.writeString(this.moduleType);
        parcel.writeString(this.widgetId);
        parcel.writeString(this.uiVersion);
    }

    public static final Creator<ShopData> CREATOR = new Creator<ShopData>() {
        @Override
        public ShopData createFromParcel(Parcel parcel) {
            return  new ShopData(parcel);
        }

        @Override
        public ShopData[] newArray(int size) {
            return new ShopData[size];
        }
    };
}
