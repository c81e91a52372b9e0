/*
 * Keeps a ClearableEditText's clear icon in step with its text and hands each finished edit to the
 * field's registered update callbacks.
 */
package com.alvavia.android.login.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

final class ClearIconTextWatcher implements TextWatcher {
    final ClearableEditText editText;

    ClearIconTextWatcher(ClearableEditText clearableEditText) {
        this.editText = clearableEditText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Empty or null text removes every compound drawable, not just the clear icon, while any
        // non-empty text shows the icon.
        if (editable != null && editable.length() > 0) {
            this.editText.showClearIcon();
        } else {
            this.editText.setCompoundDrawables(null, null, null, null);
        }
        // Callbacks run in list order after the icon update, and each receives the same editable,
        // which may be null.
        Iterator<ClearableEditText.OnEditUpdateCallback> it = this.editText.updateCallbacks.iterator();
        while (it.hasNext()) {
            it.next().onTextChange(editable);
        }
    }
}
