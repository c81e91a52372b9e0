/*
 * Hides the soft keyboard as soon as the user starts dragging the history list.
 */
package com.zalnotra.android.search.sap.history;

import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

final class SearchHistoryScrollListener extends RecyclerView.OnScrollListener {

    final SearchHistoryView view;

    @Override
    public final void onScrollStateChanged(@NotNull RecyclerView recyclerView,
        int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so only a finger-driven scroll hides the
        // keyboard, not settling or idle.
        if (newState == 1) {
            // Any failure while getting the input service or hiding the keyboard is swallowed, so
            // scrolling goes on regardless.
            try {
                InputMethodManager inputManager = (InputMethodManager)view.rootView.getContext().getSystemService("input_method");
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            } catch (Exception ignored) {}
        }

    }

    SearchHistoryScrollListener(SearchHistoryView view) {
        this.view = view;
    }
}
