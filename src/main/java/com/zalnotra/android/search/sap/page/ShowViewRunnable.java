/*
 * Runnable that sets the held view to VISIBLE when run; the view must be non-null.
 */
package com.zalnotra.android.search.sap.page;

import android.view.View;

public final class ShowViewRunnable implements Runnable {
    public final View view;

    public ShowViewRunnable(View view) {
        this.view = view;
    }

    @Override public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
