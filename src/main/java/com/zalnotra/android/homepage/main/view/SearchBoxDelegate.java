/*
 * Handles search bar events for a SearchBoxView, acting only on the "clickExplore" type. For that
 * type it tells the search bar the explore entry was clicked, then starts an ExploreTransition
 * from the view's host context. Other types and the item are ignored.
 */
package com.zalnotra.android.homepage.main.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.transition.ExploreTransition;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;

final class SearchBoxDelegate implements MRVSearchBar.MRVSearchBarDelegate {

    final SearchBoxView searchBoxView;

    SearchBoxDelegate(SearchBoxView searchBoxView) {
        this.searchBoxView = searchBoxView;
    }

    @Override
    public final void onSearchBarEvent(final JSONObject item, final String type) {
        if (TextUtils.equals("clickExplore", type)) {
            searchBoxView.searchBar.onExploreClicked();
            new ExploreTransition(SearchBoxView.getHostContext(searchBoxView), 0.0F, "exploraEntry").start();
        }
    }

}
