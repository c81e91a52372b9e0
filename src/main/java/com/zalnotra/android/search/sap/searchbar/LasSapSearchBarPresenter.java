/*
 * Turns search bar input into widget events and keeps the bar's text in step with the page model.
 * Queries are trimmed and passed to the widget's x as HintPerform, QueryChanged, SearchPerform or
 * RecommendSearchPerform events. An empty submit falls back to the model's recommend text only
 * under one config value. Handlers for placeholder, keyboard, rewrite and set-text events update
 * the view. isFromSearchInput, derived from the model's current source, decides whether to clear
 * the query and hide the keyboard or to keep focus. init passes the presenter to X, and destroy
 * passes it to Z.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.SearchSapPlaceholder;
import com.zalnotra.android.search.track.SearchTrackEvents;

public class LasSapSearchBarPresenter extends com.taobao.android.searchbaseframe.widget.a_2<ILasSapSearchBarView, LasSapSearchBarWidget>
        implements ILasSapSearchBarPresenter {

    @Override
    public final void performHintSearch(String hintText) {
        // A null hint is ignored; otherwise surrounding spaces are trimmed before the event is
        // built.
        if(hintText != null) {
            hintText = hintText.trim();
            this.getWidget().x(new SearchBarEvent.HintPerform(hintText));
        }


    }

    @Override
    public final void notifyQueryChanged(String query) {
        // As with hints, null is dropped and whitespace is trimmed, so "  shoes " is reported as
        // "shoes".
        if(query != null) {
            query = query.trim();
            this.getWidget().x(new SearchBarEvent.QueryChanged(query));
        }
    }

    @Override
    public final void submitQuery(String query) {
        if(query != null) {
            query = query.trim();
        }
        // The view is set to the trimmed query first, so the bar shows exactly what is searched. A
        // null query is passed through unchanged.
        getIView().setText(query);

        // Empty covers null and "", and also input that was only spaces, since trimming turns it
        // into "".
        if (TextUtils.isEmpty(query)) {
            // An empty submit tries the recommend text only when searchbox_revamp equals "a". With
            // any other value, an empty submit does nothing.
            if (TextUtils.equals(SearchConstants.getConfig("searchbox_revamp"), "a")) {
                if (!TextUtils.isEmpty(((LasSapModule) getWidget().getModel()).getRecommendText())) {
                    // The input state is tracked as true for a recommend search, and as false for
                    // a typed search below.
                    SearchTrackEvents.trackInputState((LasSapModule) getWidget().getModel(), true);
                    SearchBarEvent.RecommendSearchPerform p = new SearchBarEvent.RecommendSearchPerform();
                    p.query = ((LasSapModule) getWidget().getModel()).getRecommendText();
                    p.trackInfo = ((LasSapModule) getWidget().getModel()).getClickTrackInfo();
                    this.getWidget().x(p);
                    // The bar then shows the recommend text that was searched.
                    getIView().setText(p.query);
                } else {
                    // With no recommend text, an empty submit is only logged.
                    t0().l().a("LasSapSearchBarPresenter", "query is empty, cannot search");
                }
            }
        } else {

            SearchTrackEvents.trackInputState((LasSapModule) getWidget().getModel(),false);
            this.getWidget().x(new SearchBarEvent.SearchPerform(query));
        }
    }

    public void onEventMainThread(SearchSapPlaceholder event) {
        LasSapModule model = (LasSapModule) getWidget().getModel();
        String recommendText = model.getRecommendText();
        // Recommend text, when present, becomes the bar's real text. Otherwise the model's
        // placeholder and hint style are shown with animation enabled.
        if (!TextUtils.isEmpty(recommendText)) {
            getIView().setText(recommendText);
        } else {
            getIView().setPlaceholder(((LasSapModule) getWidget().getModel()).getPlaceHolder(), ((LasSapModule) getWidget().getModel()).getHintStyle(), true);
        }

        // Arriving from anywhere other than search input clears the query and hides the keyboard.
        if (!isFromSearchInput()) {
            notifyQueryChanged("");
            hideKeyboard();
        }

        // Refreshes the query from the text the bar already holds when opened from search input.
        if (isFromSearchInput() && !TextUtils.isEmpty(getText()) && SearchConstants.isQueryRefreshEnabled()) {
            notifyQueryChanged(getText());
        }

    }

    public void onEventMainThread(ShowKeyboardEvent event) {
        // Events without focus are ignored.
        if(!event.hasfocus){
            return;
        }

        // Outside search input, the query is cleared and the keyboard hidden instead of focusing
        // the bar.
        if(!isFromSearchInput()){
            if (!isFromSearchInput()) {
                notifyQueryChanged("");
                hideKeyboard();
            }
            return;
        }

        getIView().requestFocus();
    }

    /**
     * Hides the soft keyboard using the decor view's window token. Any exception, such as a null
     * activity or window, is swallowed.
     */
    private void hideKeyboard() {
        try {
            Activity activity = getWidget().getActivity();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * A null model counts as not from search input. An empty source, or one containing "suggest_",
     * "input", "history" or "recommend" anywhere, counts as from search input. For example,
     * "home_input" matches and "banner" does not.
     */
    private boolean isFromSearchInput() {
        Object model = getWidget().getModel();
        if (model == null) {
            return false;
        }

        LasSapModule module = (LasSapModule) getWidget().getModel();
        String currentFrom = module.getCurFrom();

        boolean isFromSearchInput = false;
        if (TextUtils.isEmpty(currentFrom)) {
            isFromSearchInput = true;
        } else if (currentFrom.contains("suggest_") || currentFrom.contains("input")
                    || currentFrom.contains("history") || currentFrom.contains("recommend")) {
            isFromSearchInput = true;
        }

        return isFromSearchInput;
    }

    @Override
    public final void finishActivity() {
        Activity activity = getWidget().getActivity();
        int exitState = SearchConstants.exitState;
        // hideKeyboard runs after finish and swallows any exception it meets.
        activity.finish();
        hideKeyboard();
    }

    @Override
    public final void destroy() {
        // The view is torn down first. A failure from Z is ignored, so it does not escape destroy.
        getIView().destroy();
        try {
            getWidget().Z(this);
        } catch (Exception e) {

        }
    }

    @Override
    public String getText() {
        // Delegates to the view, which reports "" rather than null when the bar holds no text.
        return getIView().getText();
    }

    @Override
    public final void init() {
        getWidget().m();
        getWidget().X(this);

        LasSapModule module = (LasSapModule) getWidget().getModel();

        String defaultRecoSearchKey = module.getRecommendText();


        HintStyle hintStyle = module.getHintStyle();
        // At start, a non-empty recommend text is shown as a placeholder without animation. A
        // later placeholder event may turn it into real text.
        if (!TextUtils.isEmpty(defaultRecoSearchKey)) {
            getIView().setPlaceholder(defaultRecoSearchKey, hintStyle, false);
        }

        // onReady is called only for the in-shop page.
        if (module.isInShop()){
            getIView().onReady();
        }
    }

    public void onEventMainThread(QueryRewrite event) {
        // A rewritten query replaces the bar text as given, without trimming or raising an event.
        getIView().setText(event.query);
    }

    public void onEventMainThread(SearchBarEvent.SetText event) {
        getIView().setText(event.query);
    }

    public void onEventMainThread(SearchBarHelper event) {
        // Any SearchBarHelper event simply hides the keyboard.
        hideKeyboard();
    }

    @Override
    public void setText(String text) {
        // Unlike submitQuery, this writes the text verbatim and raises no event.
        getIView().setText(text);
    }
}
