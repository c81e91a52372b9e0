/*
 * Holds one entry of BottomTab.bubbleList (icon, text, link and id) and writes and reads it
 * through a Parcel in that same order. Both methods must keep that order in step.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BubbleMenu implements IMTOPDataObject, Parcelable {
  public String icon;
  public String text;
  public String link;
  public long id;
  public BubbleMenu() {
  }

  protected BubbleMenu(Parcel in) {
    icon = in.readString();
    text = in.readString();
    link = in.readString();
    id  = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(icon);
    dest.writeString(text);
    dest.writeString(link);
    dest.writeLong(id);
  }

  /**
   * BottomTab rebuilds its bubbleList through this creator.
   */
  public static final Creator<BubbleMenu> CREATOR = new Creator<BubbleMenu>() {
    @Override
    public BubbleMenu createFromParcel(Parcel in) {
      return new BubbleMenu(in);
    }

    @Override
    public BubbleMenu[] newArray(int size) {
      return new BubbleMenu[size];
    }
  };
}
