/*
 * Builds the single-tab container: a FrameLayout that fills its parent, created in createView and
 * returned by getView.
 */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class SingleTabViewImpl extends BaseWidgetView<FrameLayout, Object> implements SingleTabView {
    /**
     * Referenced by SingleTabWidget's viewFactory; each call yields a fresh view.
     */
    static final Creator<Void, SingleTabViewImpl> viewCreator
            = new Creator<Void, SingleTabViewImpl>() {
        @NonNull
        @Override
        public SingleTabViewImpl create(Void aVoid) {
            return new SingleTabViewImpl();
        }
    };

    /**
     * Null until createView runs, so getView returns null before then.
     */
    private FrameLayout container;

    @Override
    public Object createView(@NonNull Activity context, @NonNull ViewGroup parent) {
        // The parent is not used to attach the container; only layout params are set here.
        container = new FrameLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(lp);
        return container;
    }

    @Override
    public FrameLayout getView() {
        return container;
    }
}
