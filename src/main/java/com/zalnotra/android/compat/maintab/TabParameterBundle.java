/*
 * Keeps a static, process-wide map from string keys to parcelable tab parameters, each a timestamp
 * plus a string payload. putParam stores entries, and getPenetrateParams returns only the
 * "penetrate_params" entry, or null until something is stored under that exact key.
 */
package com.zalnotra.android.compat.maintab;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class TabParameterBundle {
  public static class TabParam implements Parcelable {
    public static final Creator<TabParam> CREATOR = new Creator<TabParam>() {
      @Override
      public final TabParam createFromParcel(Parcel in) {
        return new TabParam(in);
      }

      @Override
      public final TabParam[] newArray(int size) {
        return new TabParam[size];
      }
    };
    public long timeStamp;
    public String data;

    public TabParam() {
    }

    /**
     * Fields are read in the same order that writeToParcel writes them, a long and then a string;
     * changing one side alone would misread the parcel.
     */
    protected TabParam(Parcel in) {
      timeStamp = in.readLong();
      data = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(timeStamp);
      dest.writeString(data);
    }
  }

  private static final HashMap<String, TabParam> paramMap = new HashMap<>();

  public final static TabParam getPenetrateParams() {
    return paramMap.get("penetrate_params");
  }

  public static void putParam(String key, TabParam tabParam) {
    paramMap.put(key, tabParam);
  }
}
