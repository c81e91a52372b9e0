/*
 * Watches the brand search input. Empty text shows the brand list and tips title and hides the
 * search results; any text does the reverse. Every change passes the keyword to the presenter, and
 * non-empty text sets the clear icon on the input.
 */
package com.zalnotra.android.search.srp.filter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final LasSrpFilterView view;

    SearchTextWatcher(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();
        // Example: typing "a" hides brandContainer and tipsTitle and shows brandResultContainer;
        // deleting back to "" restores them.
        if (TextUtils.isEmpty(keyword)) {
            this.view.brandContainer.setVisibility(View.VISIBLE);
            this.view.tipsTitle.setVisibility(View.VISIBLE);
            this.view.brandResultContainer.setVisibility(View.GONE);
        } else {
            this.view.brandContainer.setVisibility(View.GONE);
            this.view.tipsTitle.setVisibility(View.GONE);
            this.view.brandResultContainer.setVisibility(View.VISIBLE);
        }
        // The presenter is called on every change, including when the keyword becomes empty.
        this.view.getPresenter().onKeywordChanged(keyword);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only non-empty text sets the clear icon; emptying the text does not change the icon
        // here.
        if (s.length() > 0) {
            this.view.brandInput.setIcon(this.view.clearIcon);
        }
    }
}
