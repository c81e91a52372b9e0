// Stand-in for com.taobao.android.searchbaseframe.uikit.TabLayout of the search base frame: a horizontal tab strip
// (one view per tab, custom views allowed) that follows a ViewPager and tells listeners about selection changes.
package com.taobao.android.searchbaseframe.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        default void onTabReselected(Tab tab) {
        }
    }

    /** One tab: its position, title, tag and (optional) custom view. */
    public static class Tab {
        private final TabLayout parent;
        private final FrameLayout view;
        private int position;
        private CharSequence text;
        private Object tag;
        private View customView;
        private TextView textView;

        Tab(TabLayout parent) {
            this.parent = parent;
            this.view = new FrameLayout(parent.getContext());
            this.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tab.this.parent.selectTab(Tab.this, true);
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (customView == null) {
                if (textView == null) {
                    textView = new TextView(view.getContext());
                    textView.setGravity(Gravity.CENTER);
                    view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                textView.setText(text);
            }
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            textView = null;
            this.customView = customView;
            if (customView != null) {
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView);
            } else {
                setText(text);
            }
            return this;
        }

        public boolean isSelected() {
            return parent.getSelectedTabPosition() == position;
        }

        public void select() {
            parent.selectTab(this, true);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private int tabMode = MODE_FIXED;
    private int tabMinWidth;
    private int tabPaddingStart;
    private int tabPaddingEnd;
    private int indicatorHeight;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private android.database.DataSetObserver adapterObserver;
    private PagerAdapter observedAdapter;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(strip, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        applyTabLook(tab);
        if (selected == null) {
            selectTab(tab, false);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void setTabMinWidth(int width) {
        tabMinWidth = width;
        for (Tab tab : tabs) {
            applyTabLook(tab);
        }
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        for (Tab tab : tabs) {
            applyTabLook(tab);
        }
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        for (Tab tab : tabs) {
            applyTabLook(tab);
        }
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    public int getTabMode() {
        return tabMode;
    }

    /** The strip draws no indicator of its own; tabs with custom views draw theirs. */
    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (tabMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void applyTabLook(Tab tab) {
        tab.view.setMinimumWidth(tabMinWidth);
        tab.view.setPadding(tabPaddingStart, tab.view.getPaddingTop(), tabPaddingEnd, tab.view.getPaddingBottom());
    }

    void selectTab(Tab tab, boolean fromUser) {
        Tab old = selected;
        if (old == tab) {
            if (tab != null) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        selected = tab;
        if (fromUser && viewPager != null && tab != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        if (old != null) {
            old.view.setSelected(false);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(old);
            }
        }
        if (tab != null) {
            tab.view.setSelected(true);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(tab);
            }
            if (tabMode == MODE_SCROLLABLE) {
                smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0);
            }
        }
    }

    /** Follows the pager: one tab per page (titled by the adapter), selection kept in step both ways. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null && adapterObserver != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager == null) {
            removeAllTabs();
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null) {
                    selectTab(tab, false);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        observedAdapter = pager.getAdapter();
        if (observedAdapter != null) {
            adapterObserver = new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPager();
                }
            };
            observedAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        List<OnTabSelectedListener> saved = new ArrayList<>(listeners);
        listeners.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = newTab();
            tab.setText(adapter.getPageTitle(i));
            addTab(tab);
        }
        listeners.addAll(saved);
        Tab tab = getTabAt(current);
        if (tab != null && tab != selected) {
            selectTab(tab, false);
        } else if (tab != null) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(tab);
            }
        }
    }
}
