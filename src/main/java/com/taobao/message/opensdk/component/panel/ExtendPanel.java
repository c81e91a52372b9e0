// Message SDK (com.taobao.message.opensdk.component.panel) extend ("more") panel; it shows the
// project's ExtendPageAdapter, so it stands in src/main/java: a pager of tool grids.
package com.taobao.message.opensdk.component.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;

public class ExtendPanel extends FrameLayout {
    private final ViewPager pager;
    private ExtendPageAdapter adapter;

    public ExtendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A ViewPager needs an id of its own to save and restore its current page.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ExtendPageAdapter adapter) {
        // Kept so that a() can tell the adapter its data changed.
        this.adapter = adapter;
        pager.setAdapter(adapter);
    }

    /** Shows the adapter's data again (after setData). */
    public void a() {
        // Does nothing before setAdapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
