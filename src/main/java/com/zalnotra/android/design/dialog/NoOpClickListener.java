/*
 * A click listener with an empty body; attaching it gives a view a click action that does nothing.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
