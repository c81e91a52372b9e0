/*
 * Places a widget's view into a container with a hidden divider directly above it. The divider is
 * tagged sapSplitView, so other code can find it.
 */
package com.zalnotra.android.search.sap.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 搜索sap页split view callback.
 */
final class SplitViewSetter implements ViewSetter {
    final ViewGroup container;

    SplitViewSetter(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onRemoveView(@NonNull View v) {
        // Removal is unsupported; any call throws.
        throw new IllegalStateException("what are you doing?");
    }

    @Override
    public void onAddView(@NonNull View main) {
        View splitView = new View(container.getContext());
        splitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                container.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp)));
        splitView.setBackgroundColor(container.getContext().getResources().getColor(R.color.colour_secondary_background_page));
        splitView.setTag("sapSplitView");
        // The divider starts GONE. Its height and color come from resources, so showing it needs
        // only a visibility change.
        splitView.setVisibility(View.GONE);
        container.addView(splitView);
        container.addView(main);
    }
}
