/*
 * Drives the suggestion dropdown from search-bar query changes. An empty query clears and hides
 * the list. Any other query shows the dropdown and starts a network task built from a request
 * builder, a result parser and a callback. Only one task is tracked: a new query cancels the
 * previous one, and the callback clears the field on success. init must run first, to create the
 * list widget and subscribe this presenter to events.
 */
package com.zalnotra.android.search.sap.suggestion;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.searchbar.SearchBarEvent;
import com.zalnotra.android.searchbox.SapModuleStatus;
import com.zalnotra.android.searchbox.SearchBoxSceneBean;
import com.taobao.android.searchbaseframe.net.NetAsyncTask;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.Collections;

public final class SuggestionPresenter extends BaseWidgetPresenter<SuggestionView, SearchSuggestionsContainerWidget> {

    /**
     * Holds the in-flight suggestion task, or null. It is set here and cleared by
     * SuggestionCallback on success.
     */
    AsyncTask<Void, Void, Object> task;

    public void onEventMainThread(SearchBarEvent.QueryChanged event) {
        String query = event.query;
        if (TextUtils.isEmpty(query)) {
            getWidget().setData(Collections.emptyList());
            getIView().hide();
            return;
        } else {
            LasSapModule module = (LasSapModule) getWidget().getModel();
            SearchBoxSceneBean bean = ConfigCenter.getSceneBean(LasSapModule.getSceneTag());
            // When the scene config marks the dropdown as hidden, the method returns without
            // showing the view or sending a request.
            if (bean != null && bean.dropdown == SapModuleStatus.Hide.ordinal()) {
                // hide dropdown
                return;
            }
        }
        getIView().show();

        boolean isShopMode = ((LasSapModule) getWidget().getModel()).isShopMode();
        // In shop mode the dropdown is already shown, but no request is sent unless in-shop
        // suggestions are enabled.
        if (isShopMode && !ConfigCenter.isInShopSuggestEnabled()) {
            return;
        }

        if (task != null) {
            // With cancel(false), AsyncTask lets a running request finish but calls onCancelled
            // instead of onPostExecute, so a stale result is not delivered through the normal
            // path.
            task.cancel(false);
            task = null;
        }

        String shopId = ((LasSapModule) getWidget().getModel()).getShopId();
        String shopUrlKey = ((LasSapModule) getWidget().getModel()).getShopUrlKey();

        long start = System.currentTimeMillis();
        task = new NetAsyncTask<>(getCore(), new SuggestionResultParser(this, query), new SuggestionRequest(this, getCore(), query, isShopMode, shopId, shopUrlKey),
                new SuggestionCallback(this, query, start)).execute();
    }

    @Override
    public final void destroy() {
        try {
            // Unsubscribe failures are swallowed, so destroy never throws.
            getWidget().unsubscribeEvent(this);
        } catch (Exception ignore) { }
    }

    @Override
    public final void init() {
        // The view must exist before the list widget is created and before hide is called on it.
        getWidget().ensureView();
        getWidget().initListWidget();
        getWidget().subscribeEvent(this);
        getIView().hide();
    }

}
