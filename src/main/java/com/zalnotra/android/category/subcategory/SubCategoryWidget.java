/*
 * Builds the subcategory page: it creates the presenter, inflates SubCategoryView and links the
 * two to each other. It then adds the view to the container and starts loading the category.
 */
package com.zalnotra.android.category.subcategory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zaldelio.android.R;

public final class SubCategoryWidget {

    private SubCategoryView view;

    private SubCategoryPresenter presenter;

    public SubCategoryWidget(FragmentActivity activity, ViewGroup container) {
        presenter = new SubCategoryPresenter();
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.las_subcategory_content, null);
        view = (SubCategoryView) rootView;
        view.setPresenter(presenter);
        container.addView(view);
        presenter.attach(view, com.ali.ha.fulltrace.d_2.a);
        // Loading starts only when the intent carries extras, and the recordId among them can
        // still be null.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            String recordId = activity.getIntent().getStringExtra("recordId");
            presenter.loadSubCategory(recordId);
        }
    }

    /**
     * Back only destroys the presenter; the widget itself does not finish the activity.
     */
    public final void handleBack() {
        presenter.destroy();
    }
}
