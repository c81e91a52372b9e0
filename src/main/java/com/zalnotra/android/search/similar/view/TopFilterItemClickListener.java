/*
 * Click handler for one top filter item view. It forwards the item view, its bean, the requested
 * new state (the inverse of the view's current selected state), the bean's index in the rendered
 * list and the captured search result to a TopFilterClickListener, which decides what happens.
 */
package com.zalnotra.android.search.similar.view;

import android.view.View;

import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.topfilter.FilterItemView;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;

final class TopFilterItemClickListener implements View.OnClickListener {

    final TopFilterClickListener topFilterCallback;
    final FilterItemView itemView;
    final TopFilterItemBean bean;
    final int index;
    final LasSearchResult searchResult;

    TopFilterItemClickListener(TopFilterClickListener topFilterCallback, FilterItemView itemView, TopFilterItemBean bean, int index, LasSearchResult searchResult) {
        this.topFilterCallback = topFilterCallback;
        this.itemView = itemView;
        this.bean = bean;
        this.index = index;
        this.searchResult = searchResult;
    }

    @Override
    public final void onClick(View v) {
        topFilterCallback.onTopFilterItemClicked(itemView, bean, !itemView.isSelected(), index, searchResult);
    }
}
