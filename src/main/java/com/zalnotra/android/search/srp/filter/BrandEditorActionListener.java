package com.zalnotra.android.search.srp.filter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Keyboard action of the brand search input: the search key hides the keyboard (the results follow the typed
 * text already).
 */
final class BrandEditorActionListener implements TextView.OnEditorActionListener {

    final LasSrpFilterView view;

    BrandEditorActionListener(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key and the done key both only hide the keyboard. Returning true consumes the
        // action; any other action returns false and keeps the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            this.view.hideKeyboard();
            return true;
        }
        return false;
    }
}
