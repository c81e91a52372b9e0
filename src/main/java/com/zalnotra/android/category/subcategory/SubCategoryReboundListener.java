/*
 * Holds the SubCategoryView for ReboundFrameLayout overscroll callbacks; declares no methods
 * itself.
 */
package com.zalnotra.android.category.subcategory;

final class SubCategoryReboundListener implements ReboundFrameLayout.OverscrollListener {

    final SubCategoryView view;

    SubCategoryReboundListener(SubCategoryView view) {
        this.view = view;
    }
}
