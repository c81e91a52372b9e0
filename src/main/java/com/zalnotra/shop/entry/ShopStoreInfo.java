/*
 * Describes a store header: follow state, rating, seller and shop identifiers, names, links, theme
 * and icon strings, and a follower count and text. It also holds nested LazmallUspHeader,
 * LazmallUspPopPage and ShopWLEntity objects. It is an IMTOPDataObject and a Parcelable:
 * writeToParcel emits every field in a fixed sequence, and the Parcel constructor consumes them in
 * that same sequence, handing the three nested objects to their own parcel code. SearchInfo
 * declares a field of this type.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopStoreInfo implements IMTOPDataObject,Parcelable {
    public boolean follow;
    public String ratingInfo;
    public String sellerId;
    public String sellerKey;
    public String shopId;
    public String shopLogo;
    public String shopName;
    public String profileTitle;
    public String shopUrl;
    public String officalIcon;
    public String officalIconColor;
    public String officalLabel;
    public String iconLink;
    public String themeColor;
    public String bannerUrl;
    public int followersNum;
    public String followersText;
    public LazmallUspHeader lazmallUspHeader;
    public LazmallUspPopPage lazmallUspPopPage;
    public String officalStoreIcon;
    public String officalStoreTitle;
    public ShopWLEntity shopWLEntity;

    /**
     * Reads follow as a byte first, then the strings, the follower count as an int, and the nested
     * objects, exactly as writeToParcel laid them out; adding a field on one side only misaligns
     * everything after it.
     */
    protected ShopStoreInfo(Parcel in) {
        follow = in.readByte() != 0;
        ratingInfo = in.readString();
        sellerId = in.readString();
        sellerKey = in.readString();
        shopId = in.readString();
        shopLogo = in.readString();
        shopName = in.readString();
        profileTitle = in.readString();
        shopUrl = in.readString();
        officalIcon = in.readString();
        officalIconColor = in.readString();
        officalLabel = in.readString();
        iconLink = in.readString();
        themeColor = in.readString();
        bannerUrl = in.readString();
        // followersNum is the only int in the stream and sits between bannerUrl and followersText
        // on both sides.
        followersNum = in.readInt();
        followersText = in.readString();
        // Each nested object is resolved with its own class loader, and a null written by
        // writeParcelable reads back as null.
        lazmallUspHeader = in.readParcelable(LazmallUspHeader.class.getClassLoader());
        lazmallUspPopPage = in.readParcelable(LazmallUspPopPage.class.getClassLoader());
        officalStoreIcon = in.readString();
        officalStoreTitle = in.readString();
        shopWLEntity = in.readParcelable(ShopWLEntity.class.getClassLoader());
    }

    public ShopStoreInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // follow is encoded as 1 or 0, and the constructor treats any non-zero byte as true.
        parcel.writeByte(this.follow ? (byte)1 : 0);
        parcel.writeString(this.ratingInfo);
        parcel.writeString(this.sellerId);
        parcel.writeString(this.sellerKey);
        parcel.writeString(this.shopId);
        parcel.writeString(this.shopLogo);
        parcel.writeString(this.shopName);
        parcel.writeString(this.profileTitle);
        parcel.writeString(this.shopUrl);
        parcel.writeString(this.officalIcon);
        parcel.writeString(this.officalIconColor);
        parcel.writeString(this.officalLabel);
        parcel.writeString(this.iconLink);
        parcel.writeString(this.themeColor);
        parcel.writeString(this.bannerUrl);
        parcel.writeInt(this.followersNum);
        parcel.writeString(this.followersText);
        parcel.writeParcelable(this.lazmallUspHeader, flags);
        parcel.writeParcelable(this.lazmallUspPopPage, flags);
        parcel.writeString(this.officalStoreIcon);
        parcel.writeString(this.officalStoreTitle);
        parcel.writeParcelable(this.shopWLEntity, flags);
    }
    public static final Creator<ShopStoreInfo> CREATOR = new Creator<ShopStoreInfo>() {
        @Override
        public ShopStoreInfo createFromParcel(Parcel parcel) {
            return new ShopStoreInfo(parcel);
        }

        @Override
        public ShopStoreInfo[] newArray(int size) {
            return new ShopStoreInfo[size];
        }
    };
}
