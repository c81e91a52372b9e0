package com.zalnotra.core.view;

import android.view.View;
import android.widget.EditText;

/**
 * Keeps the field's text in the layout's font when the focus moves to or from it (the label and
 * the error already use that font).
 */
final class EditTextFocusChangeListener implements View.OnFocusChangeListener {
    final FontTextInputLayout layout;
    final EditText editText;

    EditTextFocusChangeListener(FontTextInputLayout layout, EditText editText) {
        this.layout = layout;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // This runs both when the field gains focus and when it loses it. Without a layout
        // typeface the field keeps the one it has.
        if (layout.getTypeface() != null) {
            editText.setTypeface(layout.getTypeface());
        }
    }
}
