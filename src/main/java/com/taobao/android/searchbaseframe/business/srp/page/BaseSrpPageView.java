/*
 * Builds the page's view tree: a full-size root frame that holds a coordinator layout colored with
 * the page config's background. The root is immersive when the activity is an
 * ImmersiveStatusBarHost with the immersive status bar enabled. insertContent places views such as
 * the list and header inside the coordinator layout. addContent appends other views directly to
 * the root, where they draw above the coordinator.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout;
import com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarHost;
import com.taobao.android.searchbaseframe.util.ViewBackgrounds;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class BaseSrpPageView extends BaseWidgetView<FrameLayout, PagePresenter> implements PageView {

    /**
     * Root returned by getView. Like coordinatorLayout it is null until onCreateView runs, so the
     * other methods need the view created first.
     */
    private FrameLayout rootLayout;
    private CoordinatorLayout coordinatorLayout;

    @Override
    public final Object onCreateView(Activity context, ViewGroup parent) {
        coordinatorLayout = new CoordinatorLayout(context, null);
        ViewBackgrounds.setBackgroundColor(((SFSrpConfig.PageConfig) getViewCore().getConfig().getPageConfig()).BACKGROUND_COLOR, coordinatorLayout);

        FrameLayout frameLayout;
        if (context instanceof ImmersiveStatusBarHost && ((ImmersiveStatusBarHost) context).isImmersiveStatusBarEnabled()) {
            frameLayout = new ImmersiveFrameLayout(context);
        } else {
            frameLayout = new FrameLayout(context);
        }
        rootLayout = frameLayout;
        rootLayout.addView(coordinatorLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    // The argument is ignored; the background is always cleared.
    public void setCoordinatorLayoutBgColor(int bgColor) {
        ViewBackgrounds.setBackgroundColor(Color.TRANSPARENT, coordinatorLayout);
    }

    /**
     * Only the coordinator layout moves; views added to the root through addContent stay in place.
     */
    public void setTranslationY(float offset) {
        coordinatorLayout.setTranslationY(offset);
    }

    @Override
    public FrameLayout getView() {
        return rootLayout;
    }

    @Override
    public final void removeContent(View view) {
        // A null view is ignored. Only the root layout's direct children are searched, so views
        // inserted into the coordinator layout are not removed here.
        if (view != null) {
            rootLayout.removeView(view);
        }
    }

    @Override
    public final void addContent(View view) {
        rootLayout.addView(view);
    }

    @Override
    public final void insertContent(int i, View view) {
        // An index past the end is clamped, so insertContent(1, v) on an empty layout adds v at
        // index 0 instead of throwing.
        int childCount = coordinatorLayout.getChildCount();
        if (i > childCount) {
            i = childCount;
        }
        coordinatorLayout.addView(view, i);
    }
}
