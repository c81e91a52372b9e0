/*
 * Pager adapter with two tabs: position 0 gets a SearchFragment and any other position gets a
 * KeepbuyFragment, both built from the page widget and the current JSON. It keeps the last
 * instance created for each tab, so the refresh methods and setJsonObject can forward to them.
 */
package com.zalnotra.android.search.sap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class SearchFragmentAdapter extends FragmentPagerAdapter {

  private SearchFragment searchFragment;
  private KeepbuyFragment keepbuyFragment;
  /**
   * Index 0 is the recent tab and index 1 the keep-buying tab. Both are filled in the constructor,
   * which setTabName relies on.
   */
  private ArrayList tabNames = new ArrayList();
  private LasSapPageWidget pageWidget;
  private JSONObject jsonObject;

  public SearchFragmentAdapter(@NonNull FragmentManager fm, Context context, LasSapPageWidget widget) {
    super(fm);
    pageWidget = widget;
    tabNames.add(context.getString(R.string.las_sap_recent));
    tabNames.add(context.getString(R.string.las_sap_keep_buying));
  }

  /**
   * Does nothing until getItem has created the keep-buying fragment.
   */
  public final void refreshKeepbuy() {
    if (keepbuyFragment == null) {
      return;
    }
    keepbuyFragment.refresh();
  }

  public final void refreshSearchData(String isHasHistory) {
    if (searchFragment == null) {
      return;
    }
    searchFragment.refreshModuleData(isHasHistory);

  }

  @Override public int getCount() { return 2; }

  /**
   * Each call creates a new fragment and replaces the cached reference. jsonObject may still be
   * null then, and setJsonObject delivers it later.
   */
  @NonNull @Override public final Fragment getItem(int position) {
    Fragment fragment;
    if (position != 0) {
      fragment = KeepbuyFragment.newInstance(pageWidget, jsonObject);
      keepbuyFragment = (KeepbuyFragment) fragment;
    } else {
      fragment = SearchFragment.newInstance(pageWidget, jsonObject);
      searchFragment = ((SearchFragment) (fragment));
    }

    return position == 0 ? searchFragment : keepbuyFragment;
  }

  @Nullable @Override public final CharSequence getPageTitle(int position) {
    CharSequence title;
    if (!tabNames.isEmpty()) {
      title = (CharSequence) tabNames.get(position);
    } else {
      title = "";
    }

    return title;
  }

  /**
   * Fragments that already hold JSON ignore this value, and fragments created later receive it
   * through getItem.
   */
  public void setJsonObject(JSONObject json) {
    jsonObject = json;

    if (searchFragment != null) {
      searchFragment.updateData(json);
    }

    if (keepbuyFragment != null) {
      keepbuyFragment.updateData(json);
    }
  }

  public void setTabName(String name) {
    tabNames.set(1, name);
    // Notifying the adapter makes attached tabs re-read the changed title.
    notifyDataSetChanged();
  }
}
