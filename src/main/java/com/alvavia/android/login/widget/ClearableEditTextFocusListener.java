/*
 * Forwards focus changes of a ClearableEditText to its static applyFocusState helper, with the
 * field and whether focus was gained or lost.
 */
package com.alvavia.android.login.widget;

import android.view.View;

public final class ClearableEditTextFocusListener implements View.OnFocusChangeListener {
    public final ClearableEditText editText;

    public ClearableEditTextFocusListener(ClearableEditText clearableEditText) {
        this.editText = clearableEditText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ClearableEditText.applyFocusState(this.editText, hasFocus);
    }
}
