/*
 * A click on the attached view requests focus for targetView; the clicked view argument itself is
 * not used.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

final class FocusRequestClickListener implements View.OnClickListener {

    final View targetView;

    FocusRequestClickListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onClick(View view) {
        this.targetView.requestFocus();
    }
}
