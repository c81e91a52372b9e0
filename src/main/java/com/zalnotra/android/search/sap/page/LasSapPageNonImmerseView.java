/*
 * Supplies a page view whose whole view is the sap_container frame taken from the inflated page
 * layout, built in createView rather than onCreateView. Every panel callback, addChildView and the
 * two styling setters do nothing. As a result, adapters, listeners, tab and visibility changes and
 * added children all leave this view unchanged.
 */
package com.zalnotra.android.search.sap.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalnotra.android.search.sap.SearchFragmentAdapter;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class LasSapPageNonImmerseView extends BaseWidgetView<FrameLayout, AbstractMediaNode>
        implements PanelConfirmCallback{

    private FrameLayout container;

    @Override
    public final Object createView(Activity activity, @Nullable ViewGroup parentView) {
        // Inflates with no parent, so no parent layout params are applied; only the sap_container
        // frame found in it is kept and returned.
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.las_sap_layout, null, false);
        container = (FrameLayout) rootView.findViewById(R.id.sap_container);
        return container;
    }

    @Override
    public FrameLayout getView() {
        return container;
    }

    @Override
    final public void addChildView(int index, View view) {
    }


    @Override
    public void setAdapter(SearchFragmentAdapter adapter) {

    }

    @Override
    public void setShowStyle(boolean isAnim) {

    }

    @Override
    public void setNewViewVisible(boolean visible) {

    }

    @Override
    public void setOldViewVisible(boolean visible) {

    }

    @Override
    public void setCurrentItem(int position) {

    }

    @Override
    public void setOnTabChangeListener(LasSapPageView.TabChangeListener listener) {

    }

    @Override
    public void setTabShow(boolean tabShow) {

    }

    @Override
    public void setOnClickListener(LasSapPageView.ClickListener listener) {

    }

    /**
     * Unlike the base page view, background and translation calls here change nothing.
     */
    public void setCoordinatorLayoutBgColor(int bgColor) {
    }

    public void setTranslationY(float translationY) {
    }
}
