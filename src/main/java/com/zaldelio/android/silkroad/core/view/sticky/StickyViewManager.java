/*
 * Pins a component's view into a separate container above a RecyclerView while the first visible
 * row is one of a sticky config's components, and takes it out once scrolling leaves that range.
 * setPageData binds every config to the page and runs one update. registerScrollListener then runs
 * a hide pass followed by an update pass on each scroll and clears the container at the top. Row
 * positions map one-to-one onto pageInfo.componentInfoList, and the configs, container and page
 * info are state that both passes share. Each placement clears the container first, so right after
 * it the container holds a single view.
 */
package com.zaldelio.android.silkroad.core.view.sticky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.base.page.ComponentInfo;
import com.zalnotra.android.component.base.page.PageStructureInfo;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.trade.kit.core.adapter.listener.ScrollDirectionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通用吸顶管理器
 * 支持多组件，支持配置化
 */
public final class StickyViewManager<T> {
    private List<StickyConfig<T>> configs;
    private RecyclerView recyclerView;
    private ViewGroup container;
    private PageStructureInfo<T> pageInfo;

    /**
     * Does nothing unless the list uses a LinearLayoutManager. It also does nothing with no page
     * info, with a position of -1 (nothing visible), or with a position past the end of
     * componentInfoList.
     */
    private void updateStickyViews(int i) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        ComponentInfo<T> componentInfo = null;
        if (pageInfo != null && firstVisible >= 0 && pageInfo.componentInfoList.size() > firstVisible) {
            componentInfo = pageInfo.componentInfoList.get(firstVisible);
        }
        if (componentInfo == null) return;
        for (StickyConfig<T> config : configs) {
            // Skips configs whose resolveComponentInfo found no component for this page.
            if (config.getComponentInfo() == null) continue;
            if (config.isSticky(componentInfo)) {
                View view = config.getView();
                // The container view is built once per binding and cached on the config;
                // bindPageInfo clears it, so the next page builds a new one.
                if (config.getView() == null) {
                    view = config.createContainer(config.getComponentInfo());
                }
                if (view == null) {
                    continue;
                }
                config.setView(view);
                // Already shown in this container, so it is not removed and added again.
                if (container == view.getParent()) continue;
                container.removeAllViews();
                container.setVisibility(View.GONE);
                container.addView(view);
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counterpart of updateStickyViews that runs first on each scroll. For each bound config whose
     * keys do not include the first visible row, it takes that config's cached view out of the
     * container and hides the container once it is empty. The view stays cached on the config, so
     * it can be shown again without rebuilding.
     */
    static void hideStaleViews(StickyViewManager<?> stickyViewManager, int i) {
        RecyclerView.LayoutManager layoutManager = stickyViewManager.recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            ComponentInfo componentInfo = null;
            if (stickyViewManager.pageInfo != null && firstVisible >= 0 && stickyViewManager.pageInfo.componentInfoList.size() > firstVisible) {
                componentInfo = stickyViewManager.pageInfo.componentInfoList.get(firstVisible);
            }
            if (componentInfo == null) return;
            for (StickyConfig config : stickyViewManager.configs) {
                if (config.getComponentInfo() != null && config.isNotSticky(componentInfo) && config.getView() != null) {
                    stickyViewManager.container.removeView(config.getView());
                    if (stickyViewManager.container.getChildCount() == 0) {
                        stickyViewManager.container.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The configs list is stored as given; setPageData replaces it, and registerScrollListener
     * returns early if it or either view is null.
     */
    public StickyViewManager(ArrayList configs, NestedRecyclerView nestedRecyclerView, LinearLayout linearLayout) {
        this.configs = configs;
        this.recyclerView = nestedRecyclerView;
        this.container = linearLayout;
    }

    /**
     * 外部调用：数据更新后绑定
     */
    public final void setPageData(PageStructureInfo pageStructureInfo, ArrayList arrayList) {
        // Cleared first so that a view from the previous page does not stay pinned over the new
        // data.
        clearContainer();
        this.pageInfo = pageStructureInfo;
        if (arrayList != null) {
            this.configs = arrayList;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((StickyConfig) it.next()).bindPageInfo(pageStructureInfo);
            }
        } else {
            // An empty list keeps both update passes from iterating over null.
            this.configs = new ArrayList();
        }
        updateStickyViews(0);
    }

    /**
     * 外部调用：注册滚动监听
     */
    public final void registerScrollListener() {
        // Each call that gets past this check adds one more listener, and each listener repeats
        // the same passes.
        if (this.configs == null || this.recyclerView == null || this.container == null) {
            return;
        }
        this.recyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            public final void onScrollDown() {
                // Scroll events that arrive before any setPageData are ignored.
                if (StickyViewManager.this.pageInfo == null) return;
                StickyViewManager.hideStaleViews(StickyViewManager.this, 1);
                StickyViewManager.this.updateStickyViews(1);
            }

            @Override
            public final void onReachTop() {
                // Reaching the top unpins every view, whatever the keys say.
                StickyViewManager.this.clearContainer();
            }

            @Override
            public final void onScrollUp() {
                if (StickyViewManager.this.pageInfo == null) return;
                StickyViewManager.hideStaleViews(StickyViewManager.this, -1);
                StickyViewManager.this.updateStickyViews(-1);
            }
        });
    }

    public final void clearContainer() {
        if (this.container != null) {
            this.container.removeAllViews();
            this.container.setVisibility(View.GONE);
        }
    }
}
