/*
 * Moves focus to the view given at construction whenever the view it is attached to is clicked.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

final class FocusRequestClickHandler implements View.OnClickListener {

    final View targetView;

    FocusRequestClickHandler(View view) {
        this.targetView = view;
    }

    @Override
    public void onClick(View view) {
        this.targetView.requestFocus();
    }
}
