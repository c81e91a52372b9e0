/*
 * Wraps one view in a Runnable whose run call sets that view to VISIBLE, so the change can be
 * posted and carried out later.
 */
package com.zalnotra.android.search.sap;

import android.view.View;

public final class VisibilityRunnable implements Runnable {

    public final View view;
    
    public VisibilityRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
