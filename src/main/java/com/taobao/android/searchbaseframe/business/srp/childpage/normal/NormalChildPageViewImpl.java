/*
 * Builds the normal child page's root: an empty FrameLayout sized to fill its parent, with
 * instances made through the static CREATOR factory.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class NormalChildPageViewImpl extends BaseWidgetView<FrameLayout, NormalChildPagePresenter> implements NormalChildPageView {
    /**
     * Factory for new instances; its Void argument is never read, so callers may pass null.
     */
    public static final Creator<Void, NormalChildPageViewImpl> CREATOR = new Creator<Void, NormalChildPageViewImpl>() {
        @NonNull
        @Override
        public final NormalChildPageViewImpl create(Void arg) {
            return new NormalChildPageViewImpl();
        }
    };

    private FrameLayout rootLayout;

    @Override
    public final Object createRootView(Activity activity, ViewGroup displayRoot) {
        // Keeps the layout in a field as well as returning it, so it stays reachable after
        // creation.
        this.rootLayout = new FrameLayout(activity);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }
}
