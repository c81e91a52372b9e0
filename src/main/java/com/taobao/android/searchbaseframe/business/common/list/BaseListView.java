// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListView of the search base frame (in
// src/main/java because it names PartnerRecyclerView and BaseListAdapter, which name types in src/main/java): sets the list
// up with a staggered grid of the presenter's span count, the subclass's item decoration and tuning, the presenter's
// adapter, and the widget as the listener of its scrolling.
package com.taobao.android.searchbaseframe.business.common.list;

/**
 * View of a result list. initRecyclerView must run before setLayoutStyle or getRecyclerView give
 * anything, because all of them work on the recycler field that initRecyclerView sets.
 */
public class BaseListView<A, B> extends com.taobao.android.searchbaseframe.widget.BaseWidgetView<A, B> {
    public BaseListView() {
    }

    private com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView _upRecyclerView;

    /**
     * Null until initRecyclerView runs, and null again if that call is passed null.
     */
    protected com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView recycler;
    /**
     * A vertical StaggeredGridLayoutManager made in initRecyclerView; setLayoutStyle changes its
     * span count in place instead of replacing it.
     */
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;
    /**
     * The presenter's adapter as it was when initRecyclerView ran. It is null when the presenter
     * is not a BaseListPresenter or has made no adapter.
     */
    protected com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter adapter;
    /**
     * Whatever createItemDecoration returned; the base gives null, and then no decoration is
     * added.
     */
    protected androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration;

    /** The result list's look per list style: a(width, ds) makes the spacing, b(...) applies a style. */
    public interface ListStyleProvider {
        /**
         * a must give the decoration for a width. Both default getters delegate to it and cache
         * nothing, so every call can yield another instance.
         */
        androidx.recyclerview.widget.RecyclerView.ItemDecoration a(int width,
                com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource datasource);

        void b(com.taobao.android.searchbaseframe.util.ListStyle style, int spaceWidth,
               com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource datasource,
               com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView listView,
               androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration);

        default androidx.recyclerview.widget.RecyclerView.ItemDecoration createItemDecoration(int width,
                com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource datasource) {
            return a(width, datasource);
        }

        default androidx.recyclerview.widget.RecyclerView.ItemDecoration getItemDecoration(int width,
                com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource datasource) {
            return a(width, datasource);
        }

        /** Applies the style to the list with its first item decoration. */
        default void applyListStyle(com.taobao.android.searchbaseframe.util.ListStyle style, Object layoutManager,
                                    com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource datasource,
                                    com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView listView,
                                    Object adapter) {
            // A null list view makes this a no-op.
            if (listView == null) {
                return;
            }
            // Only the decoration at index 0 is passed on, or null when the list has none, so a
            // provider that added several sees just the first.
            androidx.recyclerview.widget.RecyclerView.ItemDecoration decoration =
                    listView.getItemDecorationCount() > 0 ? listView.getItemDecorationAt(0) : null;
            // The list's current pixel width is passed in as spaceWidth; before the list is laid
            // out, that width is 0.
            b(style, listView.getWidth(), datasource, listView, decoration);
        }
    }

    /** The default look: plain spacing of the given width, no change per style. */
    public static class DefaultListStyleProvider implements ListStyleProvider {
        @Override
        public androidx.recyclerview.widget.RecyclerView.ItemDecoration a(int width,
                com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource datasource) {
            // Every call builds a fresh WaterFallItemDecoration, so adding each result to the same
            // list would stack the spacing.
            return new com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration(width);
        }

        @Override
        public void b(com.taobao.android.searchbaseframe.util.ListStyle style, int spaceWidth,
                      com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource datasource,
                      com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView listView,
                      androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration) {
        }
    }

    /** Applies a list style (subclasses override this or onListStyleChanged). */
    protected void applyListStyle(com.taobao.android.searchbaseframe.util.ListStyle style) {
        // Called from setLayoutStyle after any span change; the default only forwards to the
        // onListStyleChanged hook.
        onListStyleChanged(style);
    }

    /** Shows the list in the given style: the waterfall grid takes the presenter's span count for it. */
    public Object setLayoutStyle(com.taobao.android.searchbaseframe.util.ListStyle style) {
        // Before initRecyclerView there is no list, so the style is dropped, not kept for later.
        if (recycler == null) {
            return null;
        }
        // Only a staggered grid with a BaseListPresenter behind it gets a new column count.
        // Math.max keeps the count at least 1, so WATERFALL gives 2 and LIST gives 1.
        if (recycler.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager
                && getPresenter() instanceof BaseListPresenter) {
            ((androidx.recyclerview.widget.StaggeredGridLayoutManager) recycler.getLayoutManager())
                    .setSpanCount(Math.max(1, ((BaseListPresenter) getPresenter()).getSpanCount()));
        }
        // The span is changed first, so the style hook sees the list with its new column count.
        applyListStyle(style);
        return null;
    }

    public com.taobao.android.searchbaseframe.SCore core() {
        return null;
    }

    protected androidx.recyclerview.widget.RecyclerView.ItemDecoration createItemDecoration(int spanCount) {
        return null;
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return recycler;
    }

    protected int getWaterfallGap() {
        return 0;
    }

    /** Sets the list up (the name of the recommend and XSL views). */
    public void initListView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView recyclerView, android.app.Activity activity, android.view.ViewGroup container) {
        initRecyclerView(recyclerView, activity, container);
    }

    /** Keeps the list view, gives it its layout, spacing and the presenter's adapter, and lets subclasses tune it. */
    public void initRecyclerView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView recyclerView, android.app.Activity activity, android.view.ViewGroup container) {
        // The field is set even when recyclerView is null; setLayoutStyle then does nothing and
        // getRecyclerView gives null.
        recycler = recyclerView;
        if (recyclerView == null) {
            return;
        }
        Object presenter = getPresenter();
        BaseListPresenter listPresenter = presenter instanceof BaseListPresenter ? (BaseListPresenter) presenter : null;
        // The span count comes from the presenter and is clamped to at least 1; it is 1 when the
        // presenter is not a BaseListPresenter.
        int spanCount = listPresenter != null ? Math.max(1, listPresenter.getSpanCount()) : 1;
        layoutManager = new androidx.recyclerview.widget.StaggeredGridLayoutManager(spanCount,
                androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration gets the same span count as the layout manager.
        itemDecoration = createItemDecoration(spanCount);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Subclass tuning runs after the layout and the decoration are in place, but before the
        // adapter is set.
        setupRecyclerView(recyclerView);
        if (listPresenter != null) {
            // The adapter is taken from the presenter's init. If the presenter has made none yet,
            // null is set on the list and kept in the field.
            adapter = listPresenter.getAdapter();
            recyclerView.setAdapter(adapter);
            // The widget, not this view, receives the list's scroll events, so BaseListWidget2 can
            // route load more to the presenter.
            if (listPresenter.getWidget() instanceof com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView.ListEventListener) {
                recyclerView.setListEventListener((com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView.ListEventListener) listPresenter.getWidget());
            }
        }
    }

    protected void onListStyleChanged(com.taobao.android.searchbaseframe.util.ListStyle style) {
    }

    protected void setupRecyclerView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView recyclerView) {
        _upRecyclerView = recyclerView;
    }
}
