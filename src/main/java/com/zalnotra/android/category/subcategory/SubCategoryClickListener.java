/*
 * Click handler that hands a click to the hosting Activity's back handling when the view's context
 * is an Activity; with any other context the click does nothing.
 */
package com.zalnotra.android.category.subcategory;

import android.app.Activity;
import android.view.View;

final class SubCategoryClickListener implements View.OnClickListener {

    final SubCategoryView view;

    SubCategoryClickListener(SubCategoryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        if(this.view.getContext() instanceof Activity) {
            ((Activity)this.view.getContext()).onBackPressed();
        }
    }
}
