/*
 * Builds the category page: inflates the content layout as a CategoryPageView, wires it to a new
 * CategoryPresenter, adds it to the given parent, then starts the first load.
 */
package com.zalnotra.android.category;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zaldelio.android.R;

public final class CategoryContentInflater {

    private CategoryPresenter presenter = new CategoryPresenter();

    public CategoryContentInflater(FragmentActivity fragmentActivity, ViewGroup parentView) {
        // Inflated with a null root, so the view gets its layout params from addView below rather
        // than from the XML root.
        CategoryPageView pageView = (CategoryPageView) LayoutInflater.from(fragmentActivity).inflate(R.layout.las_category_content, null);

        pageView.setPresenter(presenter);

        parentView.addView(pageView);

        // attach must come before either load, because both loads read the page view and core set
        // here.
        presenter.attach(pageView, com.ali.ha.fulltrace.d_2.a);
        // reload repeats loadItems with the presenter's stored index and params, which are 0 and
        // null on a fresh presenter.
        if (AbstractMediaNode.shouldLoadItems()) {
            presenter.reload();
        } else {
            presenter.loadCategories();
        }
    }
}
