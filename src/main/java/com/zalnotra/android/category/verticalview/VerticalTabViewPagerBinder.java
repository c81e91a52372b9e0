/*
 * Keeps a VerticalTabLayout and a ViewPager2 in step in both directions. bindTabs runs its setup
 * once and makes sure the pager has an adapter. It then registers a page callback that selects the
 * matching tab, a tab listener that moves the pager and sends a click hit, and an adapter observer
 * that routes every data change into refreshTabs. Tab and page selection trigger each other, and
 * the position checks skip selecting a tab that is already selected. Tab rebuilding depends on the
 * adapter being a VerticalTabAdapter whose need-update flag is set.
 */
package com.zalnotra.android.category.verticalview;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import android.taobao.windvane.extra.uc.UcStringHelper;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.CategoryPageView;
import com.zalnotra.android.category.verticalview.adapter.TabAdapter;
import com.zalnotra.android.category.verticalview.adapter.VerticalTabAdapter;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.search.utils.SearchJsonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class VerticalTabViewPagerBinder {

    @NonNull
    private final VerticalTabLayout tabLayout;

    @NonNull
    private final ViewPager2 viewPager;

    @Nullable
    private VerticalTabLayout.OnTabSelectListener tabSelectionListener;

    /**
     * The pager's adapter as captured by bindTabs; it stays null until bindTabs runs, so
     * updateTabItem and refreshTabs do nothing before then.
     */
    @Nullable
    private RecyclerView.Adapter<?> adapter;

    /**
     * Makes bindTabs run its setup at most once; later calls return at once.
     */
    private boolean initialized;

    private final CategoryPageView pageView;

    public VerticalTabViewPagerBinder(@NonNull VerticalTabLayout tabLayout,
        @NonNull ViewPager2 viewPager, @NonNull CategoryPageView pageView) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.pageView = pageView;
    }

    /**
     * 初始化并绑定 tab
     */
    public final void bindTabs() {
        if (initialized) {
            return;
        }
        // Reuses the pager's existing adapter, or creates a VerticalTabAdapter and installs it on
        // the pager.
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            adapter = new VerticalTabAdapter(viewPager.getContext());
            viewPager.setAdapter((RecyclerView.Adapter) adapter);
        }
        initialized = true;

        PageChangeCallback pageChangeCallback = new PageChangeCallback(tabLayout);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        tabSelectionListener = new TabSelectionListener(viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectionListener);

        if (adapter != null) {
            RecyclerView.AdapterDataObserver adapterDataObserver = new AdapterChangeObserver();
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Tabs are built first so that selecting the pager's current item finds a tab to select.
        refreshTabs();
        tabLayout.setTabSelected(viewPager.getCurrentItem());
    }

    /**
     * Writes data into one tab item only when the adapter is a TabAdapter; with any other adapter
     * the call is ignored.
     */
    public final void updateTabItem(int pos, JSONObject data) {
        if (adapter != null && adapter instanceof TabAdapter) {
            TabAdapter tabAdapter = (TabAdapter) adapter;
            tabAdapter.setItemData(pos, data);
        }
    }

    /**
     * Forwards the selection to the page view for tracking; a null page view makes this a no-op.
     */
    public final void notifyPageSelected(int position) {
        if (pageView != null) {
            pageView.trackTabSelected(position);
        }
    }

    /**
     * Rebuilds the tabs only when the adapter is a VerticalTabAdapter with its need-update flag
     * set, and clears the flag first. With any other adapter, or with none, the tabs are simply
     * removed. After a rebuild the pager's current page is selected when it is in range: with the
     * pager on item 3 and 5 tabs, tab 3 is selected; with 2 tabs, the selection is left alone.
     */
    final void refreshTabs() {
        if (adapter != null && adapter instanceof VerticalTabAdapter) {
            if (!((VerticalTabAdapter) adapter).isNeedUpdate()) {
                return;
            }
            ((VerticalTabAdapter) adapter).setNeedUpdate(false);
            tabLayout.removeAllTabs();
            int adapterCount = adapter.getItemCount();
            if (adapter instanceof TabAdapter) {
                tabLayout.setTabAdapter((TabAdapter) adapter);
            }
            if (viewPager != null && adapterCount > 0) {
                int curItem = viewPager.getCurrentItem();
                if (curItem != tabLayout.getSelectedTabPosition() && curItem < tabLayout.getTabCount()) {
                    tabLayout.setTabSelected(curItem);
                }
            }
        } else {
            tabLayout.removeAllTabs();
        }
    }

    /**
     * Holds the tab layout through a WeakReference, so the callback registered on the pager does
     * not keep the layout reachable; only onPageSelected acts.
     */
    private static final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @NonNull
        private final WeakReference<VerticalTabLayout> tabLayoutRef;

        PageChangeCallback(VerticalTabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            VerticalTabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Skips pages whose tab is already selected and pages past the last tab.
                if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                    tabLayout.setTabSelected(position);
                }
            }
        }
    }

    /**
     * Inner, not static, so it can read the binder's adapter and call notifyPageSelected.
     */
    private final class TabSelectionListener implements VerticalTabLayout.OnTabSelectListener{
        private final ViewPager2 viewPager;

        @Override
        public void onTabSelected(int position) {
            // Smooth-scrolls the pager to the tab's page, then reports the selection to the page
            // view.
            viewPager.setCurrentItem(position, true);
            notifyPageSelected(position);
            // The click hit goes out only when the item data for this position exists. moduleType
            // is "brand" when the item has no recordId and "category" otherwise, and the spm is
            // built from the position.
            if (adapter != null && adapter instanceof  TabAdapter) {
                JSONObject tabItem =
                    ((TabAdapter)adapter).getItemData(position);
                if (tabItem != null) {
                    Map<String, String> arg = new HashMap<>();
                    String recordId = SearchJsonUtils.getString(tabItem,
                        "recordId");
                    arg.put("spm", TrackUtil.joinSpm("a2a4p", "category", "L1module", UcStringHelper.concat( position, "")));
                    arg.put("moduleType", TextUtils.isEmpty(recordId)?"brand":"category");
                    arg.put("L1Name", SearchJsonUtils.getString(tabItem, "title"));
                    TrackUtil.sendCustomHit(2101, "page_category", "page_category_L1_clk", arg);
                }
            }
        }

        @Override
        public void onTabReselected() {

        }

        TabSelectionListener(ViewPager2 viewPager) {
            this.viewPager = viewPager;
        }

    }

    /**
     * Every kind of adapter change calls refreshTabs, and the need-update flag then decides
     * whether the tabs are actually rebuilt.
     */
    private final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
        AdapterChangeObserver() {
        }

        @Override
        public void onChanged() {
            refreshTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            refreshTabs();
        }

        @Override
        public void onItemRangeInserted(int fromPosition, int toPosition) {
            refreshTabs();

        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refreshTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshTabs();

        }
    }
}
