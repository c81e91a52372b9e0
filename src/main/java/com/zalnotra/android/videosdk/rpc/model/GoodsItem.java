/*
 * Product record attached to a video. It carries identifiers, prices, links, rating data, a
 * selection flag and the owning videoId. Because it is Parcelable it can travel between Android
 * components: writeToParcel and the Parcel constructor must read and write the fields in exactly
 * the same order. Equality and hashing use only auctionId, so two items with the same auctionId
 * count as one in sets and list lookups.
 */
package com.zalnotra.android.videosdk.rpc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsItem implements Parcelable {
    /**
     * Lets Android rebuild GoodsItem objects, and arrays of them, from a Parcel.
     */
    public static final Creator<GoodsItem> CREATOR = new Creator() {
        public final GoodsItem createFromParcel(Parcel parcel) {
            return new GoodsItem(parcel);
        }

        public final GoodsItem[] newArray(int i) {
            return new GoodsItem[i];
        }
    };
    public long auctionId;
    public long brandId;
    public long categoryId;
    public List<Integer> categories;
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
    public String sku;
    public long skuId;
    public String title;
    public int volumePayOrdPrdQtyStd;

    public String showItemFlag;

    /**
     * 视频内是否被选中，默认为false
     */
    public boolean selected;

    public String videoId;

    public GoodsItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoodsItem goodsInfo = (GoodsItem) o;

        // Only auctionId is compared. Items that differ in price, title or selected state are
        // still equal when their auctionId values match.
        return auctionId == goodsInfo.auctionId;
    }

    @Override
    public int hashCode() {
        // This folds the 64-bit auctionId into an int by XORing the high half with the low half.
        // For example, 4294967298 (high 1, low 2) gives 1 ^ 2 = 3.
        return (int) (auctionId ^ (auctionId >>> 32));
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding a field to one side
     * without the same slot on the other shifts every later value.
     */
    protected GoodsItem(Parcel i) {
        this.auctionId = i.readLong();
        this.brandId = i.readLong();
        this.categoryId = i.readLong();
        this.discountPrice = i.readFloat();
        this.discountPriceFormatted = i.readString();
        this.imageUrl = i.readString();
        this.mobileUrl = i.readString();
        this.pdpUrl = i.readString();
        this.price = i.readFloat();
        this.priceFormatted = i.readString();
        this.rating = i.readFloat();
        this.reviews = i.readInt();
        this.sellerId = i.readLong();
        this.shopId = i.readLong();
        this.showItemFlag = i.readString();
        this.sku = i.readString();
        this.skuId = i.readLong();
        this.title = i.readString();
        this.volumePayOrdPrdQtyStd = i.readInt();
        // The list is created before readList because readList adds into an existing list.
        this.categories = new ArrayList<>();
        i.readList(categories, Integer.class.getClassLoader());
        // A boolean is stored as one byte: 1 for true, 0 for false; any non-zero byte reads back
        // as true.
        this.selected = i.readByte() != 0;
        this.videoId = i.readString();
    }

    public void writeToParcel(Parcel o, int i) {
        o.writeLong(this.auctionId);
        o.writeLong(this.brandId);
        o.writeLong(this.categoryId);
        o.writeFloat(this.discountPrice);
        o.writeString(this.discountPriceFormatted);
        o.writeString(this.imageUrl);
        o.writeString(this.mobileUrl);
        o.writeString(this.pdpUrl);
        o.writeFloat(this.price);
        o.writeString(this.priceFormatted);
        o.writeFloat(this.rating);
        o.writeInt(this.reviews);
        o.writeLong(this.sellerId);
        o.writeLong(this.shopId);
        o.writeString(this.showItemFlag);
        o.writeString(this.sku);
        o.writeLong(this.skuId);
        o.writeString(this.title);
        o.writeInt(this.volumePayOrdPrdQtyStd);
        // The categories list is written after volumePayOrdPrdQtyStd, matching the position where
        // the constructor reads it back.
        o.writeList(this.categories);
        o.writeByte(this.selected ? (byte) 1 : 0);
        o.writeString(this.videoId);
    }

    public int describeContents() {
        return 0;
    }
}
