/*
 * Item view that hosts a single DinamicX root view inside the dx_container group.
 */
package com.zalnotra.android.malacca.business.component.dx.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.malacca.mvp.AbsView;
import com.zaldelio.android.R;

public class DinamicXView extends AbsView<DinamicXPresenter> {

    private ViewGroup container;

    public DinamicXView(View view) {
        super(view);

        container = view.findViewById(R.id.dx_container);
    }

    public void addDXView(View view) {
        if (view != null) {
            // Old children are removed first, so the container holds at most one root view; a null
            // view is ignored.
            container.removeAllViews();
            container.addView(view);
        }
    }
}
