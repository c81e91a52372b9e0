/*
 * Empties the given EditText on click, which also lets a ClearIconWatcher on that field hide its
 * icon.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import android.view.View;
import android.widget.EditText;

final class ClearButtonClickListener implements View.OnClickListener {
    final EditText editText;

    ClearButtonClickListener(EditText editText) {
        this.editText = editText;
    }

    public void onClick(View v) {
        this.editText.setText("");
    }
}
