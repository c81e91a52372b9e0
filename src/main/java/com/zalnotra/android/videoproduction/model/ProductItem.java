/*
 * Holds one product's ids, prices, rating, links and listing data, plus selection flags, and
 * carries it through Android Parcels. Two items are equal whenever their auctionId matches,
 * whatever the other fields hold, and hashCode folds the same id, so the pair stays consistent.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order that both must keep.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductItem implements Parcelable{

    public long auctionId;
    public long brandId;
    public long categoryId;
    public float discountPrice;
    public String discountPriceFormatted;
    public String imageUrl;
    public String mobileUrl;
    public String pdpUrl;
    public float price;
    public String priceFormatted;
    public float rating;
    public int reviews;
    public long sellerId;
    public long shopId;
    public String showItemFlag;
    public String sku;
    public long skuId;
    public String title;
    public int volumePayOrdPrdQtyStd;
    public List<Integer> categories;
    public String affiliateUrl;


    /**
     * Selection state that, unlike isNew, survives parceling, written as one byte: 1 for true, 0
     * for false.
     */
    public boolean selected;
    /**
     * Never written to the Parcel, so a copy built by CREATOR always has it false.
     */
    public transient boolean isNew = false;

    public ProductItem() {
    }

    protected ProductItem(Parcel in) {
        auctionId = in.readLong();
        brandId = in.readLong();
        categoryId = in.readLong();
        discountPrice = in.readFloat();
        discountPriceFormatted = in.readString();
        imageUrl = in.readString();
        mobileUrl = in.readString();
        pdpUrl = in.readString();
        price = in.readFloat();
        priceFormatted = in.readString();
        rating = in.readFloat();
        reviews = in.readInt();
        sellerId = in.readLong();
        shopId = in.readLong();
        showItemFlag = in.readString();
        sku = in.readString();
        skuId = in.readLong();
        title = in.readString();
        volumePayOrdPrdQtyStd = in.readInt();
        // readList fills a fresh list, so categories is never null after unparceling.
        categories = new ArrayList<>();
        in.readList(categories, Integer.class.getClassLoader());
        selected = in.readByte() != 0;
        affiliateUrl = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain ProductItem.
        if (o == null || getClass() != o.getClass()) return false;

        ProductItem that = (ProductItem) o;
        return auctionId == that.auctionId;
    }

    @Override
    public int hashCode() {
        // XORs the upper and lower 32 bits of auctionId, as Long.hashCode does; for example
        // 0x100000002 gives 1 ^ 2 = 3.
        return (int) (auctionId ^ (auctionId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fluent setter that returns this, so the flag can be set inside an expression.
     */
    public ProductItem isNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(auctionId);
        dest.writeLong(brandId);
        dest.writeLong(categoryId);
        dest.writeFloat(discountPrice);
        dest.writeString(discountPriceFormatted);
        dest.writeString(imageUrl);
        dest.writeString(mobileUrl);
        dest.writeString(pdpUrl);
        dest.writeFloat(price);
        dest.writeString(priceFormatted);
        dest.writeFloat(rating);
        dest.writeInt(reviews);
        dest.writeLong(sellerId);
        dest.writeLong(shopId);
        dest.writeString(showItemFlag);
        dest.writeString(sku);
        dest.writeLong(skuId);
        dest.writeString(title);
        dest.writeInt(volumePayOrdPrdQtyStd);
        dest.writeList(categories);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeString(affiliateUrl);
    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };
}
