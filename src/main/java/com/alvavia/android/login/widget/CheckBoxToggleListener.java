/*
 * Flips the held FontCheckedBox on each click of the view this listener is set on, so any view can
 * toggle the box.
 */
package com.alvavia.android.login.widget;

import android.view.View;
import android.widget.CompoundButton;

import com.zalnotra.core.view.FontCheckedBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
    public final FontCheckedBox checkBox;

    public CheckBoxToggleListener(FontCheckedBox fontCheckedBox) {
        this.checkBox = fontCheckedBox;
    }

    @Override
    public final void onClick(View view) {
        CompoundButton compoundButton = this.checkBox;
        // XOR with true negates the state, true becoming false and false becoming true, which
        // fires the box's checked-change listeners.
        compoundButton.setChecked(compoundButton.isChecked() ^ true);
    }
}
