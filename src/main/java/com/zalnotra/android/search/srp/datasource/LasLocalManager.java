/*
 * Holds a search's local filter state and makes it Parcelable. writeToParcel writes the selection
 * flags as a Bundle and then the selected key set, and the Parcel constructor reads them back in
 * that same order. resetFilter clears the flags and the last group, but the selected keys remain.
 */
package com.zalnotra.android.search.srp.datasource;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class LasLocalManager implements LocalDataManager {

  /**
   * Filter selection states, cleared by resetFilter
   */
  public final Map<String, Boolean> filterState = new HashMap<>();

  /**
   * Last BaseFilterGroupBean added as a selected filter
   */
  public BaseFilterGroupBean lastFilterBean;

  /**
   * Keys of the selected filters
   */
  public final HashSet<String> selectedFilterKey;

  /**
   * A null group is ignored; otherwise it becomes lastFilterBean and its urlKey joins the set,
   * where a repeated key is kept once.
   */
  public void addSelectedFilterKey(BaseFilterGroupBean filterGroupBean) {
    if (filterGroupBean == null) return;

    lastFilterBean = filterGroupBean;
    selectedFilterKey.add(filterGroupBean.urlKey);
  }

  public void addSelectedFilterKey(String filterKey) {
    selectedFilterKey.add(filterKey);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public void resetFilter() {
    filterState.clear();
    lastFilterBean = null;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {

    Bundle bundle = new Bundle(filterState.size());
    for (Map.Entry<String, Boolean> entry : filterState.entrySet()) {
      bundle.putSerializable(entry.getKey(), entry.getValue());

    }
    dest.writeBundle(bundle);
    // lastFilterBean is not written, so a restored instance starts with it null.
    dest.writeSerializable(selectedFilterKey);
  }

  public static final Parcelable.Creator<LasLocalManager> CREATOR = new Parcelable.Creator<LasLocalManager>() {
    public LasLocalManager createFromParcel(Parcel source) {
      return new LasLocalManager(source);
    }

    public LasLocalManager[] newArray(int size) {
      return new LasLocalManager[size];
    }
  };

  public LasLocalManager() {
    selectedFilterKey = new HashSet<>();
  }

  LasLocalManager(Parcel source) {
    Bundle bundle = source.readBundle(this.getClass().getClassLoader());
    // A null bundle leaves the flags empty; the key set is read next, matching the write order.
    if (bundle != null) {
      for (String key : bundle.keySet()) {
        filterState.put(key, (Boolean) bundle.getSerializable(key));
      }
    }
    //noinspection unchecked
    selectedFilterKey = (HashSet<String>) source.readSerializable();
  }
}
