/*
 * Holds a shop's wishlist state, a string flag and an integer count, and is parceled as a nested
 * value inside ShopStoreInfo.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopWLEntity implements IMTOPDataObject,Parcelable {
    public String isInWishlist;
    public int wishlistCount;

    /**
     * isInWishlist is kept as a string, not a boolean, so it is read with readString; the count
     * follows as an int, the same order writeToParcel uses.
     */
    protected ShopWLEntity(Parcel in) {
        isInWishlist = in.readString();
        wishlistCount = in.readInt();
    }

    public ShopWLEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.isInWishlist);
        parcel.writeInt(this.wishlistCount);
    }
    public static final Parcelable.Creator<ShopWLEntity> CREATOR = new Parcelable.Creator<ShopWLEntity>() {
        @Override
        public ShopWLEntity createFromParcel(Parcel parcel) {
            return new ShopWLEntity(parcel);
        }

        @Override
        public ShopWLEntity[] newArray(int size) {
            return new ShopWLEntity[size];
        }
    };
}
