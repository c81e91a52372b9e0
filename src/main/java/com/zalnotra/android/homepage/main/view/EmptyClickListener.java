/*
 * Does nothing on click; used only so a view takes taps.
 */
package com.zalnotra.android.homepage.main.view;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
