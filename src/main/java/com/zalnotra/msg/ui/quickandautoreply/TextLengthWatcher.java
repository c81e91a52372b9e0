package com.zalnotra.msg.ui.quickandautoreply;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that updates the character counter on the quick reply edit screen.
 *
 * Shows "length/2000" to indicate how many characters are typed out of the max.
 */
final class TextLengthWatcher implements TextWatcher
{

    final QuickReplyEditActivity activity;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        int length = s.length();
        // Shows the current length over 2000, for example "15/2000"; this watcher does not limit
        // input.
        activity.editCounter.setText(length + "/2000");
    }

    TextLengthWatcher(QuickReplyEditActivity activity) {
        this.activity = activity;
    }

}
