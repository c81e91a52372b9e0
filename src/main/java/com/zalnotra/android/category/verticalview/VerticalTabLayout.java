/*
 * The ScrollView holds one FrameLayout in which the TabStrip column and a full-size
 * TabIndicatorView overlay are stacked. setTabAdapter rebuilds the strip with one TextTabView per
 * adapter position, each wired to a TabClickListener. The selected index is the state they share:
 * setTabSelected stores it, refresh recolours every tab from it and onDraw reads it to place the
 * bar. Scrolling is posted to the view's queue, while listeners are called at once.
 */
package com.zalnotra.android.category.verticalview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnotra.android.category.verticalview.adapter.TabAdapter;
import com.zalnotra.android.category.verticalview.widget.BaseTabView;
import com.zalnotra.android.category.verticalview.widget.ITabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of first-level category tabs (titles from a TabAdapter) with an indicator bar beside the selected
 * tab. Selecting a tab (by click or setTabSelected) colours the titles, moves the indicator, scrolls the tab to the
 * middle and tells the listeners.
 */
public class VerticalTabLayout extends ScrollView {

    /** Told about tab selection. */
    public interface OnTabSelectListener {
        void onTabSelected(int position);

        /**
         * Called instead of onTabSelected when the position that is already selected is chosen
         * again.
         */
        void onTabReselected();
    }

    TabStrip tabStrip;
    /** Width of the indicator bar (see TabIndicatorUpdater for the RIGHT and FILL gravities). */
    int indicatorEdge;
    /**
     * Only Gravity.RIGHT changes where onDraw puts the bar; any other value uses the left edge.
     */
    int indicatorGravity = Gravity.LEFT;
    private final TabIndicatorView indicator;
    private final List<OnTabSelectListener> listeners = new ArrayList<>();
    private TabAdapter adapter;
    /**
     * -1 means no selection; getTabAt(-1) gives null, so the indicator then draws nothing.
     */
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setFillViewport(true);
        // 3 dp in pixels, rounded, e.g. 3 × density 2.0 gives 6 px.
        indicatorEdge = Math.round(3 * getResources().getDisplayMetrics().density);
        FrameLayout content = new FrameLayout(context);
        tabStrip = new TabStrip(context);
        indicator = new TabIndicatorView(context, this);
        content.addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The indicator matches the content's size, so its canvas spans every tab's top and
        // bottom.
        content.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Deferred to the indicator's message queue, so it runs after the constructor returns.
        indicator.post(new TabIndicatorUpdater(indicator));
    }

    public void addOnTabSelectedListener(OnTabSelectListener listener) {
        // Null and duplicate listeners by equals are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Builds one tab per adapter position. */
    public void setTabAdapter(TabAdapter adapter) {
        // The old tabs are cleared first, so passing null leaves an empty layout with no
        // selection.
        removeAllTabs();
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        // Tabs are added in index order, so child i of the strip is tab i, which getTabAt, refresh
        // and setTabSelected rely on.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextTabView tab = new TextTabView(getContext(), adapter.getTabTitle(i));
            tab.setOnClickListener(new TabClickListener(this));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Deferred to the view's queue, so it runs after this method returns and the new children
        // are attached.
        post(new TabLayoutUpdateRunnable(this));
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        selected = -1;
        indicator.invalidate();
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public BaseTabView getTabAt(int position) {
        View child = tabStrip.getChildAt(position);
        return child instanceof BaseTabView ? (BaseTabView) child : null;
    }

    /** Selects the tab at the position (a position outside the tabs is ignored). */
    public void setTabSelected(int position) {
        // Out-of-range positions, including any position on an empty strip, change nothing and
        // tell no listener.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        // Choosing the current tab again neither redraws nor scrolls; listeners get
        // onTabReselected only.
        if (position == selected) {
            // Iterates a copy, so a listener that adds listeners during the callback does not
            // disturb the loop.
            for (OnTabSelectListener l : new ArrayList<>(listeners)) {
                l.onTabReselected();
            }
            return;
        }
        selected = position;
        // selected must be set before refresh, because refresh and the indicator's onDraw both
        // read it.
        tabStrip.refresh();
        // Deferred to the view's queue, while the listeners below are told right away.
        post(new TabScrollRunnable(this, position));
        for (OnTabSelectListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(position);
        }
    }

    /** Brings the tab at the position to the middle of the list. */
    static void scrollToPosition(VerticalTabLayout layout, int position, boolean animated, boolean smooth) {
        BaseTabView tab = layout.getTabAt(position);
        if (tab == null) {
            return;
        }
        // The smooth centring runs only when both flags are true; otherwise the view jumps
        // straight to the offset below.
        if (animated && smooth) {
            new CenterTabRunnable(layout, tab).run();
        } else {
            // Puts the tab's centre at the viewport's centre, floored at 0: a tab at top 300 and
            // height 100 in a 400 px view gives 300 + 50 - 200 = 150.
            layout.scrollTo(0, Math.max(0, tab.getTop() + tab.getHeight() / 2 - layout.getHeight() / 2));
        }
    }

    /** The column of tab views. */
    final class TabStrip extends LinearLayout {
        TabStrip(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /** Shows every tab's selection state and moves the indicator. */
        void refresh() {
            // Only BaseTabView children get a checked state, which is true just for index
            // selected.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseTabView) {
                    ((BaseTabView) child).setChecked(i == selected);
                }
            }
            // Invalidating makes onDraw run again and move the bar to the new selection.
            indicator.invalidate();
        }
    }

    /** Draws the indicator bar beside the selected tab. */
    static final class TabIndicatorView extends View {
        final VerticalTabLayout tabLayout;
        /**
         * Horizontal offsets of the bar; this class only reads them, using right for Gravity.RIGHT
         * and left otherwise.
         */
        int left;
        int right;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabIndicatorView(Context context, VerticalTabLayout tabLayout) {
            super(context);
            this.tabLayout = tabLayout;
            paint.setColor(0xFFFE4960);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            BaseTabView tab = tabLayout.getTabAt(tabLayout.selected);
            if (tab == null) {
                return;
            }
            // Example: with left 0 and indicatorEdge 6 the bar covers x 0 to 6, from the tab's top
            // to its bottom.
            int x0 = tabLayout.indicatorGravity == Gravity.RIGHT ? right : left;
            canvas.drawRect(x0, tab.getTop(), x0 + tabLayout.indicatorEdge, tab.getBottom(), paint);
        }
    }

    /** A tab showing its title, coloured by selection. */
    static final class TextTabView extends BaseTabView {
        private final ITabView.TabTitle title;
        private final TextView titleView;
        private boolean checked;

        TextTabView(Context context, ITabView.TabTitle title) {
            super(context);
            this.title = title;
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(pad, pad, pad, pad);
            // A null title shows empty text, and setChecked then leaves the text colour unchanged.
            titleView.setText(title != null ? title.getText() : "");
            addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts unchecked, so the normal colour is applied before any selection.
            setChecked(false);
        }

        @Override
        public ITabView.TabIcon getIcon() {
            return null;
        }

        @Override
        public ITabView.TabTitle getTitle() {
            return title;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public ImageView getIconView() {
            return null;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            if (title != null) {
                titleView.setTextColor(checked ? title.getSelectedColor() : title.getNormalColor());
            }
            // Mirrors the state into the view's selected state, which state-based drawables read.
            setSelected(checked);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
