/*
 * Wraps one LazmallUsp for parceling. It is plain Parcelable, not marked as an IMTOPDataObject
 * like the shop entry types beside it.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class LazmallData implements Parcelable {
  public LazmallUsp usp;

  public LazmallData() {
  }

  protected LazmallData(Parcel in) {
    // A null usp round-trips as null, and the class loader lets Android find LazmallUsp's creator.
    usp = in.readParcelable(LazmallUsp.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(usp, flags);
  }

  public static final Creator<LazmallData> CREATOR = new Creator<LazmallData>() {
    @Override
    public LazmallData createFromParcel(Parcel in) {
      return new LazmallData(in);
    }

    @Override
    public LazmallData[] newArray(int size) {
      return new LazmallData[size];
    }
  };
}
