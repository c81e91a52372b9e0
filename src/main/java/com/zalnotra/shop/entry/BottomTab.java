/*
 * Holds the fields of one bottom tab, including a list of BubbleMenu entries, and copies them to
 * and from a Parcel. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them (action, icon, text, id, and so on), because a Parcel carries no field names. A new
 * field has to go at the same position in both methods, or every later read shifts.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BottomTab implements IMTOPDataObject, Parcelable {
  public String icon;
  public String text;
  public String selectedIcon;
  public long id;
  public String action;
  public String redirectUrl;
  public ArrayList<BubbleMenu> bubbleList;
  public String guideBubbleText;
  public int renderType;
  public String contentColor;
  public String textColor;
  public String size;
  public String sellerKey;
  public String sellerUserId;
  public String iconUrl;
  public String wirelessImageList;
  public String pageName;
  public String utButtonName;
  public boolean hideShopTab;
  public String atmosphereKey;
  public BottomTab() {
  }

  protected BottomTab(Parcel in) {
    action = in.readString();
    icon = in.readString();
    text = in.readString();
    id = in.readLong();
    redirectUrl = in.readString();
    // A null bubbleList is written by writeTypedList as a -1 count and comes back as null from
    // createTypedArrayList.
    bubbleList = in.createTypedArrayList(BubbleMenu.CREATOR);
    renderType = in.readInt();
    contentColor = in.readString();
    size = in.readString();
    sellerKey = in.readString();;
    wirelessImageList = in.readString();
    sellerUserId = in.readString();
    textColor = in.readString();
    iconUrl = in.readString();
    utButtonName = in.readString();
    pageName = in.readString();
    // hideShopTab travels as one byte, 1 for true and 0 for false; any other byte reads as false.
    hideShopTab = in.readByte() == 1;
    guideBubbleText = in.readString();
    atmosphereKey = in.readString();
  }



  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(action);
    dest.writeString(icon);
    dest.writeString(text);
    dest.writeLong(id);
    dest.writeString(redirectUrl);
    dest.writeTypedList(bubbleList);
    dest.writeInt(renderType);
    dest.writeString(contentColor);
    dest.writeString(size);
    dest.writeString(sellerKey);
    dest.writeString(wirelessImageList);
    dest.writeString(sellerUserId);
    dest.writeString(textColor);
    dest.writeString(iconUrl);
    dest.writeString(utButtonName);
    dest.writeString(pageName);
    dest.writeByte(hideShopTab ? (byte) 1 : (byte) 0);
    dest.writeString(guideBubbleText);
    dest.writeString(atmosphereKey);
  }

  /**
   * Android uses this creator to rebuild single instances and arrays, for example when a BottomTab
   * is read back from a Bundle.
   */
  public static final Creator<BottomTab> CREATOR = new Creator<BottomTab>() {
    @Override
    public BottomTab createFromParcel(Parcel in) {
      return new BottomTab(in);
    }

    @Override
    public BottomTab[] newArray(int size) {
      return new BottomTab[size];
    }
  };
}
