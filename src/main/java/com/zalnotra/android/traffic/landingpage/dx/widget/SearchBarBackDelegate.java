/*
 * Closes the hosting OmlpActivity when the search bar reports "clickBackBtn". Other events, and
 * contexts that are not an OmlpActivity, are ignored, and the JSON payload is not read.
 */
package com.zalnotra.android.traffic.landingpage.dx.widget;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.omlp.OmlpActivity;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;

final class SearchBarBackDelegate implements MRVSearchBar.MRVSearchBarDelegate {
  final Context context;
  
  SearchBarBackDelegate(Context context) {
    this.context = context;
  }
  
  @Override
  public final void onSearchBarEvent(JSONObject jsonObject, String event) {
    if ("clickBackBtn".equals(event) && 
      this.context != null && this.context instanceof OmlpActivity)
      ((OmlpActivity)this.context).finish(); 
  }
}
