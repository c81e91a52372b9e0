/*
 * Describes a pop page made of a title, a title image and a list of LazmallUspItem entries.
 * Although items is declared first, it is parcelled last, after the two strings, and both methods
 * must keep that order.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LazmallUspPopPage implements Parcelable {
  public List<LazmallUspItem> items;
  public String title;
  public String titleImage;

  public LazmallUspPopPage() {
  }

  protected LazmallUspPopPage(Parcel in) {
    title = in.readString();
    titleImage = in.readString();
    // The list is rebuilt as an ArrayList, and a null list stays null.
    items = in.createTypedArrayList(LazmallUspItem.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(titleImage);
    dest.writeTypedList(items);
  }

  public static final Creator<LazmallUspPopPage> CREATOR = new Creator<LazmallUspPopPage>() {
    @Override
    public LazmallUspPopPage createFromParcel(Parcel in) {
      return new LazmallUspPopPage(in);
    }

    @Override
    public LazmallUspPopPage[] newArray(int size) {
      return new LazmallUspPopPage[size];
    }
  };
}
