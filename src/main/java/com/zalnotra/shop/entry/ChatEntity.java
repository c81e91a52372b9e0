/*
 * Carries a single jump URL and parcels it as one string.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChatEntity implements IMTOPDataObject, Parcelable {
  public String jumpURL;

  public ChatEntity() {
  }

  /**
   * The URL may be null; writeString and readString keep null across the Parcel.
   */
  public ChatEntity(String jumpURL) {
    this.jumpURL = jumpURL;
  }

  protected ChatEntity(Parcel in) {
    jumpURL = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(jumpURL);
  }

  public static final Creator<ChatEntity> CREATOR = new Creator<ChatEntity>() {
    @Override
    public ChatEntity createFromParcel(Parcel in) {
      return new ChatEntity(in);
    }

    @Override
    public ChatEntity[] newArray(int size) {
      return new ChatEntity[size];
    }
  };
}
