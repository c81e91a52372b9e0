/*
 * Decides whether to show a search-result disclaimer popup. init subscribes this presenter to the
 * model's init data source and opens the preferences, so it must run before any event or
 * setRememberChoice call. Each event then looks in the latest total result for a "disclaimer"
 * module. The popup is shown only when the module exists, the user has not answered on this
 * presenter, and the stored don't-ask flag is false; destroy unsubscribes from the data source.
 */
package com.zalnotra.android.search.srp.disclaimer;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.disclaimer.bean.DisclaimerBean;

/**
 * Shows the disclaimer of each new search result unless the user has asked not to be asked
 * again (kept in the shared preferences "las_disclaimer") or has answered it on this page.
 */
public final class DisclaimerPresenterImpl extends com.taobao.android.searchbaseframe.widget.a_2<DisclaimerView, DisclaimerWidget> implements DisclaimerPresenter {
    private static final String PREFS_NAME = "las_disclaimer";
    private static final String KEY_DONT_ASK = "las_disclaimer_dont_ask";

    private SharedPreferences preferences;
    /**
     * Held only in memory, so a new presenter instance asks again unless the don't-ask preference
     * is set.
     */
    private boolean answered;

    @Override
    public void init() {
        getWidget().X(this);
        ((LasModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        preferences = getWidget().getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setRememberChoice(boolean rememberChoice) {
        // Passing false clears an earlier don't-ask choice; apply updates the in-memory value at
        // once and writes to disk in the background.
        preferences.edit().putBoolean(KEY_DONT_ASK, rememberChoice).apply();
    }

    @Override
    public void onDisclaimerConfirmed() {
        answered = true;
    }

    @Override
    public void onDisclaimerDeclined() {
        // Set before finishing, so an event that arrives while the activity closes does not show
        // the popup again.
        answered = true;
        getWidget().getActivity().finish();
    }

    @Override
    public void destroy() {
        // Exceptions during teardown are ignored, so destroy never throws.
        try {
            getWidget().Z(this);
            ((LasModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(com.taobao.android.searchbaseframe.event.f_2 event) {
        LasSearchResult res = ((LasModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        DisclaimerBean bean = res == null ? null : (DisclaimerBean) res.getMod("disclaimer");
        if (bean == null || answered || preferences.getBoolean(KEY_DONT_ASK, false)) {
            return;
        }
        getIView().showMessage(bean);
        getIView().showPopup(getWidget().getActivity());
    }
}
