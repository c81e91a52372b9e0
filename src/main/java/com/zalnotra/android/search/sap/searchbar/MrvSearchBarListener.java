/*
 * Routes MRV search-bar events, keyed by a string id, to the search-bar presenter and to tracking.
 * A back click closes the page. Button and keyboard searches submit the typed query or the
 * recommended hint. Text changes forward the typed text to the presenter. Every event, matched or
 * not, ends by passing its params to TrackUtil.setNextPageSpm.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.search.track.SearchTrackEvents;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;

final class MrvSearchBarListener implements MRVSearchBar.MRVSearchBarDelegate {
    final LasSapSearchBarView view;

    MrvSearchBarListener(LasSapSearchBarView view) {
        this.view = view;
    }

    @Override
    public final void onSearchBarEvent(JSONObject params, String id) {
        if (TextUtils.equals("clickBackBtn", id)) {
            view.getPresenter().finishActivity();
        } else if (TextUtils.equals("clickSearchBtn", id) && params != null) {
            String inputString = params.getString("query");
            if (inputString != null) {
                inputString = inputString.trim();
            }
            // A query that is blank after trimming is not submitted here, and the hint branch
            // below may run instead.
            if (!TextUtils.isEmpty(inputString)) {
                SearchSourceManager.updateFromStatus("sap_input");
                view.getPresenter().submitQuery(inputString);
                SearchTrackEvents.trackSearchButtonClick(view.module, inputString, false);
            }

            String hint = params.getString("recommend_hint");
            // The hint is searched only when the typed query is null or blank, so a typed query
            // takes priority. Example: a query of two spaces with hint "shoes" searches "shoes"
            // and tracks it as a hint search.
            if (!TextUtils.isEmpty(hint) && TextUtils.isEmpty(inputString)) {
                SearchSourceManager.updateFromStatus("hint");
                view.getPresenter().performHintSearch(hint);
                SearchTrackEvents.trackSearchButtonClick(view.module, hint, true);
            }
        } else if (TextUtils.equals("clickSAPKeyboardSearch", id) && params != null) {
            String inputString = params.getString("query");
            if (inputString != null) {
                // Unlike the search-button branch, the keyboard branch submits even an empty
                // trimmed query. Only a null query is skipped.
                inputString = inputString.trim();
                SearchSourceManager.updateFromStatus("sap_input");
                view.getPresenter().submitQuery(inputString);
                if (TextUtils.isEmpty(inputString)) {
                    String hint = null;
                    if (!TextUtils.isEmpty(hint)) {
                        SearchTrackEvents.trackSearchButtonClick(view.module, hint, true);
                    }
                } else {
                    SearchTrackEvents.trackSearchButtonClick(view.module, inputString, false);
                }
            }
        } else if (TextUtils.equals("inputTextChanged", id) && params != null) {
            String inputString = params.getString("text");
            if (inputString != null) {
                // Whitespace-only text is not tracked, but the presenter is still notified with
                // the text exactly as typed, untrimmed.
                if (inputString.trim().length() > 0) {
                    SearchTrackEvents.trackInput(view.module, inputString);
                }
                view.getPresenter().notifyQueryChanged(inputString);
            }
        }

        // This runs for every id, including unknown ones and events with null params.
        TrackUtil.setNextPageSpm(params);
    }
}
