/*
 * Groups ProductItem entries under a category id and name, filled from JSON by fastjson and
 * carried through Android Parcels. The Parcel order is id, name, then the item list, and
 * writeToParcel and the Parcel constructor must keep it identical.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryItem implements Parcelable {

    /**
     * fastjson binds the JSON key categoryId to this field, and name below takes categoryName the
     * same way.
     */
    @JSONField(name = "categoryId")
    public long id;
    @JSONField(name = "categoryName")
    public String name;
    /**
     * Static constant category keys kept with the model; being static, they are neither parceled
     * nor bound from JSON.
     */
    public static final String SEARCH_CATEGORY = "search";
    public static final String SEARCH_MY_PURCHASE = "wish_list";
    public List<ProductItem> items = new ArrayList<>();

    public ProductCategoryItem() {
    }

    protected ProductCategoryItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        items = in.createTypedArrayList(ProductItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(items);
    }

    public static final Creator<ProductCategoryItem> CREATOR = new Creator<ProductCategoryItem>() {
        @Override
        public ProductCategoryItem createFromParcel(Parcel in) {
            return new ProductCategoryItem(in);
        }

        @Override
        public ProductCategoryItem[] newArray(int size) {
            return new ProductCategoryItem[size];
        }
    };
}
