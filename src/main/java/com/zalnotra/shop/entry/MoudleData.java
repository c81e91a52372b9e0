/*
 * Carries one module's shop payload: categories, tabs, bottom bar, images, shop identity strings,
 * theme and campaign data. It is an IMTOPDataObject that can also be handed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair, with the
 * constructor reading each value back in exactly the sequence writeToParcel wrote it. Nested
 * SubCategory, ShopTabInfo, BottomTab, CampaignInfo and ShopNavDefaultImg objects are rebuilt
 * through their own parcel code, and CREATOR is the hook Android uses to reach that constructor.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MoudleData implements IMTOPDataObject ,Parcelable{
    public ArrayList<SubCategory> catList;
    public String moduleHeight;
    public String brandImage;
    public String shopLogo;
    public ArrayList<ShopTabInfo> tabs;
    public ArrayList<BottomTab> bottomBarList;
    public ShopNavDefaultImg shopNavDefaultImg;
    public String defaultSearchHotKey;
    public String shopName;
    public String shopRating;
    public String officalLabel;
    public String wirelessImageList;
    public String identity;
    public String officalIcon;
    public String officalIconColor;
    public String shopId;
    public String brandIds;
    public String sellerUserId;
    public String sellerId;
    public String iconLink;
    public String themeColor;
    public CampaignInfo campaignInfo;
    public boolean isShowFollowVoucherAtmosphere;
    public String autoSelectedTab;
    public String shopUrl;
    public String profileUrl;
    public String profileTitle;
    public ArrayList<CampaignInfo> atmospherePool;
    public String officalStoreIcon;
    public String officalStoreTitle;

    /**
     * Must mirror writeToParcel value for value: the parcel holds no field names, so reading one
     * value out of turn shifts every later field onto the wrong data.
     */
    protected MoudleData(Parcel in) {
        catList = in.createTypedArrayList(SubCategory.CREATOR);
        moduleHeight = in.readString();
        brandImage = in.readString();
        shopLogo = in.readString();
        tabs = in.createTypedArrayList(ShopTabInfo.CREATOR);
        bottomBarList = in.createTypedArrayList(BottomTab.CREATOR);
        // Nested single objects are loaded with their own type's class loader so the parcel can
        // instantiate them, and a null written by writeParcelable comes back as null.
        shopNavDefaultImg = in.readParcelable(ShopNavDefaultImg.class.getClassLoader());
        defaultSearchHotKey = in.readString();
        shopName = in.readString();
        shopRating = in.readString();
        officalLabel = in.readString();
        wirelessImageList = in.readString();
        identity = in.readString();
        officalIcon = in.readString();
        officalIconColor = in.readString();
        shopId = in.readString();
        brandIds = in.readString();
        sellerUserId = in.readString();
        sellerId = in.readString();
        iconLink = in.readString();
        themeColor = in.readString();
        campaignInfo = in.readParcelable(CampaignInfo.class.getClassLoader());
        // Decodes the flag byte written below, where only a byte of 1 reads as true.
        isShowFollowVoucherAtmosphere = in.readByte() == 1;
        autoSelectedTab = in.readString();
        // The read order here is autoSelectedTab, profileUrl, profileTitle, shopUrl, which matches
        // the write order rather than the field declaration order; keep both sides in step when
        // fields are added or moved.
        profileUrl = in.readString();
        profileTitle = in.readString();
        shopUrl = in.readString();
        atmospherePool = in.createTypedArrayList(CampaignInfo.CREATOR);
        officalStoreIcon = in.readString();
        officalStoreTitle = in.readString();
    }

    public MoudleData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each typed list is written as a count followed by each element's own writeToParcel
        // output, which createTypedArrayList reverses on the reading side.
        parcel.writeTypedList(this.catList);
        parcel.writeString(this.moduleHeight);
        parcel.writeString(this.brandImage);
        parcel.writeString(this.shopLogo);
        parcel.writeTypedList(this.tabs);
        parcel.writeTypedList(this.bottomBarList);
        parcel.writeParcelable(this.shopNavDefaultImg, flags);
        parcel.writeString(this.defaultSearchHotKey);
        parcel.writeString(this.shopName);
        parcel.writeString(this.shopRating);
        parcel.writeString(this.officalLabel);
        parcel.writeString(this.wirelessImageList);
        parcel.writeString(this.identity);
        parcel.writeString(this.officalIcon);
        parcel.writeString(this.officalIconColor);
        parcel.writeString(this.shopId);
        parcel.writeString(this.brandIds);
        parcel.writeString(this.sellerUserId);
        parcel.writeString(this.sellerId);
        parcel.writeString(this.iconLink);
        parcel.writeString(this.themeColor);
        parcel.writeParcelable(this.campaignInfo, flags);
        parcel.writeByte(this.isShowFollowVoucherAtmosphere ? (byte)1 : 0);
        parcel.writeString(this.autoSelectedTab);
        parcel.writeString(this.profileUrl);
        parcel.writeString(this.profileTitle);
        parcel.writeString(this.shopUrl);
        parcel.writeTypedList(this.atmospherePool);
        parcel.writeString(this.officalStoreIcon);
        parcel.writeString(this.officalStoreTitle);
    }

    public static final Creator<MoudleData> CREATOR = new Creator<MoudleData>() {

        @Override
        public MoudleData createFromParcel(Parcel parcel) {
            return new MoudleData(parcel);
        }

        @Override
        public MoudleData[] newArray(int size) {
            return new MoudleData[size];
        }
    };


}
