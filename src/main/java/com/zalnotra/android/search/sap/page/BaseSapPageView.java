/*
 * Builds the page's root view, an outer FrameLayout that holds a full-size CoordinatorLayout
 * painted with the page-config background color. Views passed to addChildView go into the
 * coordinator layout. addToContainer puts views straight into the outer frame after it, where the
 * FrameLayout draws them above the coordinator layout. Both methods, like the background and
 * translation setters, use fields set only in onCreateView, so that must run first. The panel
 * callbacks are left empty here for subclasses to fill in.
 */
package com.zalnotra.android.search.sap.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zalnotra.android.search.sap.SearchFragmentAdapter;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout;
import com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarOwner;
import com.taobao.android.searchbaseframe.util.ViewBackgrounds;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class BaseSapPageView extends BaseWidgetView<FrameLayout, AbstractMediaNode> implements PanelConfirmCallback {

    /**
     * Parent for the page's stacked content; background color and vertical translation act on it
     * alone, never on the outer frame.
     */
    private CoordinatorLayout coordinatorLayout;

    /**
     * Outer root returned by getView; it is immersive only when the context both owns an immersive
     * status bar and has it enabled.
     */
    private FrameLayout container;

    @Override
    public FrameLayout onCreateView(Context context, ViewGroup parentView) {
        coordinatorLayout = new CoordinatorLayout(context, null);
        ViewBackgrounds.setBackgroundColor(
                ((SFSrpConfig.PageConfig) getCore().getConfig().getPageConfig())
                        .BACKGROUND_COLOR, coordinatorLayout);

        if (context instanceof ImmersiveStatusBarOwner) {
            // ImmersiveFrameLayout is built from an Activity, so this branch requires a context
            // that enables the immersive status bar to be an Activity.
            if (((ImmersiveStatusBarOwner) context).isImmersiveStatusBarEnabled())
                container = new ImmersiveFrameLayout((Activity) context);
            else container = new FrameLayout(context);
        } else
            container = new FrameLayout(context);
        container.addView(coordinatorLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    public final void addToContainer(View componentView) {
        container.addView(componentView);
    }

    @Override
    public FrameLayout getView() {
        return container;
    }

    @Override
    final public void addChildView(int index, View view) {
        // An index beyond the current child count is clamped, so the child is appended at the end.
        int count = coordinatorLayout.getChildCount();
        // For example, with three children an index of 5 becomes 3 and an index of 1 is kept; a
        // negative index is not changed by this step.
        int indexToUse = index > count ? count : index;

        coordinatorLayout.addView(view, indexToUse);
    }
    
    /**
     * The background is set from the bgColor argument.
     */
    public void setCoordinatorLayoutBgColor(int bgColor) {
        ViewBackgrounds
                .setBackgroundColor(
                        bgColor,
                        coordinatorLayout);
    }
    
    public void setTranslationY(float translationY) {
        coordinatorLayout.setTranslationY(translationY);
    }

    @Override
    public void setAdapter(SearchFragmentAdapter adapter) {
    }

    @Override
    public void setCurrentItem(int position) {
    }

    @Override
    public void setNewViewVisible(boolean visible) {
    }

    @Override
    public void setOldViewVisible(boolean visible) {
    }

    @Override
    public void setOnClickListener(LasSapPageView.ClickListener listener) {
    }

    @Override
    public void setOnTabChangeListener(LasSapPageView.TabChangeListener listener) {
    }

    @Override
    public void setShowStyle(boolean isAnim) {
    }

    @Override
    public void setTabShow(boolean tabShow) {
    }
}
