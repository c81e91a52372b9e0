/*
 * Scroll listener that dismisses the soft keyboard when the user starts dragging the suggestion
 * list. It looks up the input method service through the context of the owning view's root layout.
 */
package com.zalnotra.android.search.sap.suggestion.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

final class KeyboardHideScrollListener extends RecyclerView.OnScrollListener {
    final BaseSapSuggestView view;

    KeyboardHideScrollListener(BaseSapSuggestView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // hide the soft keyboard once the user starts dragging the list
        if (newState == 1) {
            // Any exception, such as a root that is still null, is swallowed so scrolling goes on
            // uninterrupted.
            try {
                Context context = this.view.root.getContext();
                InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
                if (imm != null) {
                    // The list's window token names the window to hide input from, and flag 0
                    // requests no extra hide behaviour.
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            } catch (Exception ignored) {
            }
        }

    }
}
