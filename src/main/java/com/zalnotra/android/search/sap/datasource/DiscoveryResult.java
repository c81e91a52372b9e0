/*
 * Search result type for discovery data that adds three public holders to LasSearchResult: a raw
 * JSON array, discovery beans and hybrid cell beans. Parcel support goes wholly through the
 * parent, so these three fields are neither written nor read and are null after unparcelling.
 */
package com.zalnotra.android.search.sap.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

public class DiscoveryResult extends LasSearchResult {
  public DiscoveryResult(boolean showHeaderWhenEmpty) {
    super(showHeaderWhenEmpty);
  }

  /**
   * CREATOR rebuilds instances through the protected Parcel constructor.
   */
  public static final Parcelable.Creator<DiscoveryResult> CREATOR = new Parcelable.Creator() {
    @Override
    public final Object createFromParcel(Parcel source) {
      return new DiscoveryResult(source);
    }

    @Override
    public final Object[] newArray(int size) {
      return new DiscoveryResult[size];
    }
  };

  protected DiscoveryResult(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public JSONArray mRawArray;
  public List<SearchHistoryBean> mDiscoverys;
  public List<BaseCellBean> mHybridBeans;
}
