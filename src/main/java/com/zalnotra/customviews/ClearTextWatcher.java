/*
 * Keeps a ClearableEditText's right icon in step with its content by choosing the icon again after
 * every text change.
 */
package com.zalnotra.customviews;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearTextWatcher implements TextWatcher {

    final ClearableEditText editText;

    ClearTextWatcher(final ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Non-empty text shows the clear icon; empty text shows the transparent placeholder, which
        // keeps the icon slot at its fixed size.
        this.editText.setIcon(s.length() > 0 ? this.editText.clearIcon : this.editText.emptyIcon);
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
