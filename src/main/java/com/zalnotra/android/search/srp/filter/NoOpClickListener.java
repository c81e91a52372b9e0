/*
 * Click listener that ignores every click; registering it still marks the view as clickable.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    NoOpClickListener() {
    }

    @Override
    public void onClick(View view) {
        // ignore
    }
}
