/*
 * Click listener that does nothing; set on a view so it consumes taps.
 */
package com.zalnotra.android.design.bottom;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // noop
    }

}
