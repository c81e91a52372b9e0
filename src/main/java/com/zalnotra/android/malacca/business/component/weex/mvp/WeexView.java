/*
 * Holds the weex_container group from the layout and keeps at most one Weex root view in it; each
 * method does nothing when the layout lacks that container.
 */
package com.zalnotra.android.malacca.business.component.weex.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.malacca.mvp.AbsView;
import com.zaldelio.android.R;

public class WeexView extends AbsView<WeexPresenter> {
    private ViewGroup weexContainer;

    public WeexView(View rootView) {
        super(rootView);
        weexContainer = rootView.findViewById(R.id.weex_container);
    }

    /**
     * Clears old children first, so passing null simply empties the container.
     */
    public void addWeexView(View wxView) {
        if (weexContainer != null) {
            weexContainer.removeAllViews();
            if (wxView != null) {
                weexContainer.addView(wxView);
            }
        }
    }

    public boolean isAddWeexView() {
        return weexContainer != null && weexContainer.getChildCount() > 0;
    }

    public void removeWeexView() {
        if (weexContainer != null) {
            weexContainer.removeAllViews();
        }
    }
}
