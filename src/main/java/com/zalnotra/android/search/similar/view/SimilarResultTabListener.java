/*
 * Reacts to tab changes in a SimilarResultView's TabLayout. Selecting a tab switches the result
 * view to the split parameter stored as the tab's String tag, restyles the tab's text and reports
 * a tab click. Unselecting a tab restyles the text back and closes the filter pop-up. The
 * datasource, page model and search result are captured at construction, and the datasource is
 * cast to LasDatasource on each selection, so it has to be one.
 */
package com.zalnotra.android.search.similar.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.search.similar.model.SimilarPageModel;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.aios.base.utils.AiosLog;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

final class SimilarResultTabListener implements TabLayout.BaseOnTabSelectedListener {

    final SimilarResultView resultView;
    final AbsSearchDatasource datasource;
    final SimilarPageModel pageModel;
    final LasSearchResult searchResult;

    SimilarResultTabListener(SimilarResultView resultView, AbsSearchDatasource datasource, SimilarPageModel pageModel, LasSearchResult searchResult) {
        this.resultView = resultView;
        this.datasource = datasource;
        this.pageModel = pageModel;
        this.searchResult = searchResult;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (!(tab.getTag() instanceof String)) {
            AiosLog.warn("SimilarResultView", "bindTabLayout: tab.getTag() is not instanceof String");
            return;
        }
        final String split = (String) tab.getTag();
        // True when the tapped tab's parameter matches the view's current selectedTabParam
        // (TextUtils.equals also treats two nulls as equal), letting switchToTab tell a repeat
        // selection from a real change.
        final boolean isSelectEqualPrevious = TextUtils.equals(resultView.selectedTabParam, split);
        resultView.switchToTab(split, isSelectEqualPrevious, (LasDatasource) datasource, resultView.presenter, pageModel);

        // Only tabs whose custom view is a TextView get restyled; other tabs still switch and are
        // tracked.
        if (tab.getCustomView() instanceof TextView) {
            final TextView textView = (TextView) tab.getCustomView();
            resultView.setTabSelectedState(textView);
        }
        SimilarResultView.trackTabClick(resultView, split, pageModel.getBizParams(), searchResult);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() instanceof TextView) {
            final TextView textView = (TextView) tab.getCustomView();
            resultView.setTabUnSelectedState(textView);
        }
        resultView.dismissFilterPopView();
    }

    /**
     * Reselecting the current tab does nothing; only onTabSelected drives switching.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {}
}
