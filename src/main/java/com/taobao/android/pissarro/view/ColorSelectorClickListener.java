/*
 * Forwards a click on a ColorView to the owning ColorSelectorView, which highlights it; the cast
 * assumes only ColorView instances use this listener.
 */
package com.taobao.android.pissarro.view;

import android.view.View;

final class ColorSelectorClickListener implements View.OnClickListener {

    final ColorSelectorView selector;

    ColorSelectorClickListener(ColorSelectorView colorRadioGroup) {
        this.selector = colorRadioGroup;
    }

    @Override
    public void onClick(View v) {
        ColorView colorView = (ColorView) v;
        selector.setHighLight(colorView);
    }
}
