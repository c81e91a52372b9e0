/*
 * Describes a header made of a background animation value, a right icon and a list of
 * LazmallUspItem entries, parcelled as the two strings followed by a typed list.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LazmallUspHeader implements Parcelable {
  public String bgAnimation;
  public String rightIcon;
  public List<LazmallUspItem> items;

  public LazmallUspHeader() {
  }

  protected LazmallUspHeader(Parcel in) {
    bgAnimation = in.readString();
    rightIcon = in.readString();
    // createTypedArrayList rebuilds an ArrayList through LazmallUspItem.CREATOR, and a null list
    // written with writeTypedList comes back null.
    items = in.createTypedArrayList(LazmallUspItem.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(bgAnimation);
    dest.writeString(rightIcon);
    dest.writeTypedList(items);
  }

  public static final Creator<LazmallUspHeader> CREATOR = new Creator<LazmallUspHeader>() {
    @Override
    public LazmallUspHeader createFromParcel(Parcel in) {
      return new LazmallUspHeader(in);
    }

    @Override
    public LazmallUspHeader[] newArray(int size) {
      return new LazmallUspHeader[size];
    }
  };
}
