/*
 * Routes search bar action names to the search bar presenter. The handled actions are back or
 * close, opening search, opening the category page, and switching between list and waterfall
 * layout. It reads titleOnly and listStyle from the owning LasSrpSearchBarView and writes
 * listStyleIconEnabled back to it. Every action, including unknown ones, ends by passing params to
 * TrackUtil.setNextPageSpm.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * 搜索框点击事件代理
 */
final class SearchBarDelegate implements MRVSearchBar.MRVSearchBarDelegate {
    /**
     * Owning view; each event reads its presenter and flags from here.
     */
    final LasSrpSearchBarView searchBarView;

    SearchBarDelegate(LasSrpSearchBarView searchBarView) {
        this.searchBarView = searchBarView;
    }

    @Override
    public final void onSearchBarEvent(JSONObject params, String actionName) {
        if (TextUtils.equals("clickBackBtn", actionName)) {
            // In title-only mode the back button calls onCloseClick instead of onBackClick.
            if (searchBarView.titleOnly) {
                searchBarView.getPresenter().onCloseClick();
            } else {
                searchBarView.getPresenter().onBackClick();
            }
        } else if (TextUtils.equals("clickSearchBox", actionName)) {
            com.cyrarex.feimagesearch.searchsource.SearchSourceManager.updateFromStatus("srp_sbox");
            searchBarView.getPresenter().onSearchClick();
        } else if (TextUtils.equals("clickSRPSearchIcon", actionName)) {
            com.cyrarex.feimagesearch.searchsource.SearchSourceManager.updateFromStatus("srp_sbox");
            searchBarView.getPresenter().openCategory();
            // Only this branch replaces a null params, so that the spm can be stored and reach
            // setNextPageSpm below; other actions pass null through unchanged.
            if (params == null) {
                params = new JSONObject();
            }
            // The spm is added only when the view is hosted in a SearchBaseActivity.
            if (searchBarView.getView() != null && searchBarView.getView().getContext() != null && searchBarView.getView().getContext() instanceof SearchBaseActivity) {
                params.put("spm", TrackUtil.joinSpm("a2a4p", "searchlist", "top.search"));
            }
        } else if (TextUtils.equals("clickSRPStyle", actionName)) {
            // 单双列切换
            final IPresenter presenter = searchBarView.getPresenter();
            if (presenter instanceof LasSrpSearchBarPresenterImpl) {
                final LasSrpSearchBarPresenterImpl searchBarPresenter = (LasSrpSearchBarPresenterImpl) presenter;
                //是否有结果
                boolean showDoubleColumnEnable = (searchBarPresenter.getWidget() != null && searchBarPresenter.getWidget().getModel() != null && searchBarPresenter.getWidget().getModel().getScopeDatasource().getTotalResultCount() > 0);
                if (showDoubleColumnEnable) {
                    searchBarView.listStyleIconEnabled = false;
                    // Flips the style: LIST becomes WATERFALL, and any other value becomes LIST.
                    // When there are no results the icon flag is set back to true instead.
                    searchBarView.getPresenter().changeListStyle(searchBarView.listStyle == ListStyle.LIST ? ListStyle.WATERFALL : ListStyle.LIST);
                } else {
                    searchBarView.listStyleIconEnabled = true;
                }
            }
        }
        TrackUtil.setNextPageSpm(params);
    }
}
