/*
 * Turns the three search box callbacks into tracking calls for the SearchBoxView it is bound to.
 * Each callback builds a parameter map from the view and the tapped hint with
 * SearchBoxView.buildParams and adds its own keys. It reports the map through TrackHelper, then
 * hands the same map to SearchBoxView.trackSearchBoxClick with the matching ComponentType.
 */
package com.zalnotra.aios.base.toolbar;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.aios.base.search.HintInfo;
import com.zalnotra.aios.base.search.SearchBoxView2.SearchBoxListener;
import com.zalnotra.aios.base.utils.TrackHelper;

import java.util.HashMap;

final class SearchBoxClickListener implements SearchBoxListener {
  final SearchBoxView searchBoxView;
  final Context context;

  SearchBoxClickListener(SearchBoxView searchBoxView, Context context) {
    this.searchBoxView = searchBoxView;
    this.context = context;
  }

  @Override
  public final void onBarClick(HintInfo hintInfo) {
    HashMap<String, String> preMap = SearchBoxView.buildParams(searchBoxView, hintInfo, null);
    TrackHelper.trackSearchBarClick(context, preMap);
    SearchBoxView.trackSearchBoxClick(searchBoxView, ComponentType.SearchBar, preMap);
  }

  @Override
  public final void onSearchButtonClick(HintInfo hintInfo) {
    HashMap<String, String> preMap = SearchBoxView.buildParams(searchBoxView, hintInfo, null);
    preMap.put("from", "recommend_direct");
    // A hint with text counts as a search-button event, while a null hint or one with empty text
    // is reported as a search-bar click; the component type passed below stays SearchButton either
    // way.
    if (hintInfo != null && !TextUtils.isEmpty(hintInfo.getHintText())) {
      TrackHelper.trackSearchButtonClick(context, preMap);
    } else {
      TrackHelper.trackSearchBarClick(context, preMap);
    }
    SearchBoxView.trackSearchBoxClick(searchBoxView, ComponentType.SearchButton, preMap);
  }

  @Override
  public final void onCameraClick(HintInfo hintInfo) {
    HashMap<String, String> preMap = SearchBoxView.buildParams(searchBoxView, hintInfo, "sbox_icon");
    preMap.put("type", "Camera");
    TrackHelper.trackCameraClick(context, preMap);
    SearchBoxView.trackSearchBoxClick(searchBoxView, ComponentType.CameraIcon, preMap);
  }
}
