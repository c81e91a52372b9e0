/*
 * Shows the clear icon only while the watched text is non-empty, checking after every edit; the
 * before-change and on-change hooks do nothing.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class ClearIconWatcher implements TextWatcher {
    final ImageView clearIcon;

    ClearIconWatcher(ImageView clearIcon) {
        this.clearIcon = clearIcon;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as text
        // appears or is cleared.
        if (s.length() > 0) {
            this.clearIcon.setVisibility(View.VISIBLE);
        } else {
            this.clearIcon.setVisibility(View.INVISIBLE);
        }

    }
}
