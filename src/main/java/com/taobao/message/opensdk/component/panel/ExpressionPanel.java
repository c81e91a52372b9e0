// Message SDK (com.taobao.message.opensdk.component.panel) expression panel; it shows the project's
// ExpressionPageAdapter, so it stands in src/main/java. A pager of expression pages above a bar:
// one icon per tab (a tap opens its page), the package control (c_2.a) and the delete key (c_2.b).
package com.taobao.message.opensdk.component.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.message.opensdk.component.panel.adapter.ExpressionBarAdapter;
import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.message.opensdk.expression.ExpressionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter and barAdapter stay null until setAdapter runs. Every method that uses them checks for
 * null and does nothing before then.
 */
public class ExpressionPanel extends LinearLayout {
    private final ViewPager pager;
    private final RecyclerView barList;
    private ExpressionPageAdapter adapter;
    private ExpressionBarAdapter barAdapter;
    private c_2 actionListener;

    public ExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 makes the pager take all the vertical space the bar leaves.
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        // 40 dp converted to pixels, e.g. 120 px at density 3. It sets the size of both fixed
        // icons and the height of the tab strip.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        ImageView packageControl = new ImageView(context);
        packageControl.setImageResource(android.R.drawable.ic_menu_manage);
        // The listener is read at click time, so one set later still receives taps. With no
        // listener set, the tap is ignored.
        packageControl.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.a();
            }
        });
        bar.addView(packageControl, new LayoutParams(size, size));
        barList = new RecyclerView(context);
        barList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Width 0 and weight 1 let the horizontal tab strip fill whatever the two fixed icons
        // leave.
        bar.addView(barList, new LayoutParams(0, size, 1f));
        ImageView deleteKey = new ImageView(context);
        deleteKey.setImageResource(android.R.drawable.ic_input_delete);
        deleteKey.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.b();
            }
        });
        bar.addView(deleteKey, new LayoutParams(size, size));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Swiping keeps the bar in step with the pager: the page index selects the bar at the same
        // index.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectBar(position);
            }
        });
    }

    public void setAdapter(ExpressionPageAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        // The manager's bars are null until its tabs load. An empty list keeps the bar adapter
        // from receiving null.
        List<ExpressionBar> bars = ExpressionManager.getInstance().getBars();
        barAdapter = new ExpressionBarAdapter(getContext(), bars != null ? bars : new ArrayList<ExpressionBar>());
        // The clicked bar is looked up in the manager's current list, so a list that l() swapped
        // in after loading still matches. The page opens only if that index exists in the page
        // adapter, e.g. index 3 with 3 pages is ignored.
        barAdapter.setBarClickListener(clicked -> {
            List<ExpressionBar> current = ExpressionManager.getInstance().getBars();
            int index = current == null ? -1 : current.indexOf(clicked);
            if (index >= 0 && index < adapter.getCount()) {
                pager.setCurrentItem(index);
            }
        });
        barList.setAdapter(barAdapter);
    }

    /**
     * This only forwards to an adapter that is already set. Called before setAdapter, the listener
     * is dropped and never reaches a later adapter.
     */
    public void setOnExpressionItemClick(ExpressionPageAdapter.OnExpressionItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnExpressionItemClick(listener);
        }
    }

    public void setOnExpressionPanelActionListener(c_2 listener) {
        this.actionListener = listener;
    }

    /** Shows the adapter's data again (after setData). */
    public void l() {
        if (adapter != null) {
            adapter.refresh();
        }
        // Bars are read again from the manager, so tabs that loaded after setAdapter show up here.
        // A null list leaves the old bars in place.
        List<ExpressionBar> bars = ExpressionManager.getInstance().getBars();
        if (barAdapter != null && bars != null) {
            barAdapter.setExpressionBars(bars);
            barAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the select flag only on the bar at position and redraws the strip. The flags live on
     * the manager's shared bar objects, not copies. A position past the end of the list clears
     * every flag.
     */
    void selectBar(int position) {
        List<ExpressionBar> bars = ExpressionManager.getInstance().getBars();
        if (bars == null) {
            return;
        }
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setSelect(i == position);
        }
        if (barAdapter != null) {
            barAdapter.notifyDataSetChanged();
        }
    }
}
