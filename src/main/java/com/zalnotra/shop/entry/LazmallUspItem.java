/*
 * Holds one item's content, icon and title strings and parcels them in that order. It is the
 * element type of both the header's and the pop page's item lists.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class LazmallUspItem implements Parcelable {
  public String content;
  public String icon;
  public String title;

  public LazmallUspItem() {
  }

  /**
   * Reads must follow the order writeToParcel uses (content, then icon, then title), since the
   * Parcel holds no field names.
   */
  protected LazmallUspItem(Parcel in) {
    content = in.readString();
    icon = in.readString();
    title = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(content);
    dest.writeString(icon);
    dest.writeString(title);
  }

  public static final Creator<LazmallUspItem> CREATOR = new Creator<LazmallUspItem>() {
    @Override
    public LazmallUspItem createFromParcel(Parcel in) {
      return new LazmallUspItem(in);
    }

    @Override
    public LazmallUspItem[] newArray(int size) {
      return new LazmallUspItem[size];
    }
  };
}
