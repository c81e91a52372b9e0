/*
 * Groups a header and a pop page and parcels them in that order as nested Parcelables; the Parcel
 * constructor reads them back in the same order.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class LazmallUsp implements Parcelable {
  public LazmallUspHeader header;
  public LazmallUspPopPage popPage;

  /**
   * Each read passes its own class's loader so the right CREATOR is found, and either field may
   * come back null.
   */
  protected LazmallUsp(Parcel in) {
    header = in.readParcelable(LazmallUspHeader.class.getClassLoader());
    popPage = in.readParcelable(LazmallUspPopPage.class.getClassLoader());
  }

  public LazmallUsp() {
  }

  public static final Creator<LazmallUsp> CREATOR = new Creator<LazmallUsp>() {
    @Override
    public LazmallUsp createFromParcel(Parcel in) {
      return new LazmallUsp(in);
    }

    @Override
    public LazmallUsp[] newArray(int size) {
      return new LazmallUsp[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(header, flags);
    dest.writeParcelable(popPage, flags);
  }
}
