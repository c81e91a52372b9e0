/*
 * On any click, requests focus for the targetView passed to the constructor; the clicked view is
 * ignored.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

final class FocusRequestOnClickListener implements View.OnClickListener {

    final View targetView;

    FocusRequestOnClickListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onClick(View view) {
        this.targetView.requestFocus();
    }
}
