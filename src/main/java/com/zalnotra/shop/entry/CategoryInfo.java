/*
 * Pairs a shop's ShopStoreInfo with its list of SubCategory entries and parcels them, the store
 * info first and then the list.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryInfo implements IMTOPDataObject, Parcelable {
  public ShopStoreInfo storeInfo;
  public ArrayList<SubCategory> catList;

  public CategoryInfo() {
  }

  protected CategoryInfo(Parcel in) {
    // readParcelable needs ShopStoreInfo's class loader to find its creator, and a null storeInfo
    // written by writeParcelable reads back as null.
    storeInfo = in.readParcelable(ShopStoreInfo.class.getClassLoader());
    catList = in.createTypedArrayList(SubCategory.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(storeInfo, flags);
    dest.writeTypedList(catList);
  }

  public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
    @Override
    public CategoryInfo createFromParcel(Parcel in) {
      return new CategoryInfo(in);
    }

    @Override
    public CategoryInfo[] newArray(int size) {
      return new CategoryInfo[size];
    }
  };
}
