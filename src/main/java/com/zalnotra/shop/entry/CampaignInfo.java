/*
 * Holds a campaign's url, banner, start and end colours and atmosphere key, and copies them
 * through a Parcel. The order is banner, start colour, end colour, url, then atmosphere key, which
 * differs from the declaration order. The Parcel constructor must read exactly what writeToParcel
 * writes, or every later field shifts.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CampaignInfo implements Parcelable, IMTOPDataObject {
  public String campaignUrl;
  public String campaignBanner;
  public String campaignStartColor;
  public String campaignEndColor;

  public String atmosphereKey;
  protected CampaignInfo(Parcel in) {
    campaignBanner = in.readString();
    campaignStartColor = in.readString();
    campaignEndColor = in.readString();
    campaignUrl = in.readString();
    atmosphereKey = in.readString();
  }

  public CampaignInfo() {
  }

  public static final Creator<CampaignInfo> CREATOR = new Creator<CampaignInfo>() {
    @Override
    public CampaignInfo createFromParcel(Parcel in) {
      return new CampaignInfo(in);
    }

    @Override
    public CampaignInfo[] newArray(int size) {
      return new CampaignInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(campaignBanner);
    dest.writeString(campaignStartColor);
    dest.writeString(campaignEndColor);
    dest.writeString(campaignUrl);
    dest.writeString(atmosphereKey);
  }
}
