/*
 * Builds the view tree for a child page as nested frame layouts and exposes each container so a
 * presenter can fill it. createView must run before any getter or addContentLayoutChangeListener,
 * because every field stays null until then. The root frame holds topFrame and refreshLayout as
 * full-size overlapping children. refreshLayout holds swipeContentFrame, which wraps contentFrame,
 * and it also holds the vertical contentLayout.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPageView;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class ChildPageSceneView extends BaseWidgetView<FrameLayout, NormalChildPagePresenter> implements NormalChildPageView {

    /**
     * Ignores its input and builds a new view on each call; the containers do not exist until
     * createView is then invoked.
     */
    public static final Creator<Void, ChildPageSceneView> CREATOR = (Void data) -> new ChildPageSceneView();

    private FrameLayout rootLayout;
    private FrameLayout topFrame;
    private SwipeRefreshFrameLayout refreshLayout;
    private FrameLayout swipeContentFrame;
    private FrameLayout contentFrame;
    private LinearLayout contentLayout;

    @Override
    public final Object createView(Activity activity, ViewGroup parent) {
        // Later children of a FrameLayout draw over earlier ones, so the order of the addView
        // calls sets the stacking: topFrame lies beneath refreshLayout.
        rootLayout = new FrameLayout(activity);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        topFrame = new FrameLayout(activity);
        topFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(topFrame);

        refreshLayout = new SwipeRefreshFrameLayout(activity);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(refreshLayout);

        swipeContentFrame = new FrameLayout(activity);
        swipeContentFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        refreshLayout.addView(swipeContentFrame);

        contentFrame = new FrameLayout(activity);
        contentFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        swipeContentFrame.addView(contentFrame);

        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // This is the only container that wraps its height, so its size follows its contents, and
        // listeners added through addContentLayoutChangeListener see those size changes.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        refreshLayout.addView(contentLayout);
        return rootLayout;
    }

    /**
     * Registers on contentLayout, so calling this before createView throws a NullPointerException.
     */
    public final void addContentLayoutChangeListener(View.OnLayoutChangeListener listener) {
        contentLayout.addOnLayoutChangeListener(listener);
    }

    @NonNull
    public final SwipeRefreshFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @NonNull
    public final FrameLayout getContentFrame() {
        return contentFrame;
    }

    @NonNull
    public final FrameLayout getSwipeContentFrame() {
        return swipeContentFrame;
    }

    /**
     * Unlike the other getters this one has no NonNull annotation, yet after createView it returns
     * the same frame built there.
     */
    public final FrameLayout getTopFrame() {
        return topFrame;
    }

    @NonNull
    public final LinearLayout getContentLayout() {
        return contentLayout;
    }
}
