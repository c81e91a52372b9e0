/*
 * Provides a full-size white FrameLayout that holds suggestion content and can show or hide it.
 * onCreateView must run before hide, show or addContent, since those methods use the frame it
 * stores.
 */
package com.zalnotra.android.search.sap.suggestion;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.util.ViewBackgrounds;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class SapSuggestionFrameView extends BaseWidgetView<FrameLayout, Object> implements SuggestionView {

    private FrameLayout frame;

    @Override
    public final void hide() {
        // GONE, unlike INVISIBLE, also drops the frame from layout, so it takes no space while
        // hidden.
        frame.setVisibility(View.GONE);
    }

    @Override
    public final Object onCreateView(Activity activity, ViewGroup parent) {
        frame = new FrameLayout(activity);
        ViewBackgrounds.apply(Color.WHITE, frame);
        // MATCH_PARENT on both axes makes the frame fill whatever parent it is placed in.
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    public final void addContent(View view) {
        frame.addView(view);
    }

    @Override
    public final void show() {
        frame.setVisibility(View.VISIBLE);
    }
}
