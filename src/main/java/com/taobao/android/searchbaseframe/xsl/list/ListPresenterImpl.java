/*
 * Drives the list of an XSL child page: it pages on scroll, scrolls to a cell or list header on
 * request, applies page config and list style, swaps weex cells for degraded cells, and tracks
 * exposure. Exposure tracking keeps a start time per position for cells and for cell holders. Each
 * report diffs those positions against the visible ones, fires start and end callbacks to exposure
 * listeners, and calls onAppear and onDisappear on ListCellHolder. Reports follow page offset
 * changes, data refresh, resume, tab changes and list events, while pause and leaving a tab end
 * cell exposures. Tracked positions belong to lastSearchResult, and when the datasource's total
 * result changes they are ended against the old result and cleared before the new one is diffed.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.ListCellHolder;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposureListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.HeaderUpdateEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.list.AbsListAdapter;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.cell.XslListCellAdapter;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListEvents;
import com.taobao.android.searchbaseframe.xsl.listheader.IXslListHeaderView;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView;
import com.taobao.android.searchbaseframe.xsl.page.event.PageConfigEvent;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListPresenterImpl extends BaseListPresenter implements IListPresenter, XslPageLayout.OnOffsetChangedCallback {
    /**
     * The result the tracked positions refer to; reportExposure and reportExposureEnd compare it
     * by identity with the datasource's current total result and, on a change, end all tracking
     * against this old one first.
     */
    private BaseSearchResult lastSearchResult;
    /**
     * Each listener gets onExposureStart and onExposureEnd for cell positions entering or leaving
     * view; the list is iterated directly during each callback round.
     */
    private final ArrayList exposureListeners = new ArrayList();
    /**
     * Adapter position mapped to the time in milliseconds at which that cell's exposure started;
     * the gap to the current time becomes the stay time passed to onExposureEnd.
     */
    private final SparseArrayCompat<Long> cellShowTimes = new SparseArrayCompat();
    /**
     * Adapter position mapped to the time its ListCellHolder got onAppear; only positions whose
     * holder was found are stored, so an unbound one is tried again on the next report.
     */
    private final SparseArrayCompat<Long> holderShowTimes = new SparseArrayCompat();
    /**
     * The list view fills this with visible positions, and reportExposure then trims it to the
     * positions that were not yet tracked.
     */
    private final SparseArrayCompat<Boolean> cellVisibleFlags = new SparseArrayCompat();
    /**
     * Plays the same role as cellVisibleFlags but for the holder pass, so holders are diffed apart
     * from cells.
     */
    private final SparseArrayCompat<Boolean> holderVisibleFlags = new SparseArrayCompat();
    /**
     * Scratch set of tracked positions that are no longer visible, rebuilt for the cell pass and
     * again for the holder pass.
     */
    private final SparseArrayCompat<Boolean> pendingFlags = new SparseArrayCompat();
    /**
     * Set by onVisible and onHide; paging in onScrolled runs only while this is true.
     */
    private boolean visible = false;

    @Override
    public final void init() {
        super.init();
        setVideoPlay(true);
        // The header's sticky mask view is handed to the list view for sticky setup, so init needs
        // the header widget to exist and to implement IXslListHeaderView.
        View stickyMaskView = ((IXslListHeaderView) ((ListChildPageWidget) getWidget()).getHeaderWidget()).getStickyMaskView();
        ((IBaseXslListView) getIView()).setUpSticky(stickyMaskView);
        ((BaseXslPageWidget) ((ListChildPageWidget) getWidget()).getRoot()).getClass();
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        this.visible = true;
    }

    @Override
    public final void onHide() {
        super.onHide();
        this.visible = false;
    }

    @Override
    public final void onOffsetChanged(int offset0, int offset1, int offset2, int offset3, int offset4, int offset5, int offset6, int offset7, int offset8, int offset9) {
        updateListActiveState();
        reportExposure();
    }

    @Override
    public final void loadNextPage() {
        // With the page config flag XslPageConfig_PreventRequest set, the base class never
        // requests the next page; instead load-more is notified and a RequestDatasourceData scope
        // event with the tab index and next page is posted.
        if (((ListChildPageWidget) getWidget()).getModel().getPageModel().getBooleanConfig("XslPageConfig_PreventRequest")) {
            ((ListChildPageWidget) getWidget()).notifyLoadMore();
            XslDatasource xslDatasource = (XslDatasource) ((ListChildPageWidget) getWidget()).getModel().getScopeDatasource();
            BaseSearchResult baseSearchResult = xslDatasource.getTotalSearchResult();
            // The event is posted only for a non-failed result with list data and a further page,
            // and only while no JS request event has fired and no task is running.
            if (baseSearchResult != null && !baseSearchResult.isFailed() && baseSearchResult.hasListResult() && xslDatasource.hasNextPage() && !xslDatasource.isJsRequestEventFired() && !xslDatasource.isTaskRunning()) {
                ((ListChildPageWidget) getWidget()).postScopeEvent(XslChildPageEvent.RequestDatasourceData.create(xslDatasource.getCurrentTabIndex(), xslDatasource.getNextPage()));
                return;
            }
            return;
        }
        super.loadNextPage();
    }

    @Override
    public final void onScrolled(int totalScrollY) {
        super.onScrolled(totalScrollY);
        // Hidden pages skip paging, although the base class has already handled the scroll.
        if (!this.visible) {
            return;
        }
        int lastVisibleItem = 0;
        RecyclerView.LayoutManager layoutManager = ((IBaseXslListView) getIView()).getRecyclerView().getLayoutManager();
        // In a staggered grid each span reports its own last visible position and the largest one
        // is used; spans at 18 and 21 give 21. Any other layout manager leaves the value at 0.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisibleItem = Math.max(lastVisibleItem, position);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Paging starts when six or fewer items remain past the last visible item; e.g. 40 items and
        // a last visible position of 35 leaves 5, so the next page loads.
        if (((TRecyclerView) ((IBaseXslListView) getIView()).getRecyclerView()).getItemCount() - lastVisibleItem <= 6) {
            loadNextPage();
        }
    }

    @Override
    public final void onDataRefreshed() {
        super.onDataRefreshed();
        reportExposure();
    }

    @Override
    protected final void onDatasourceChanged() {
        // Exposure of the previous result is ended before the base class rebinds data, while the
        // tracked positions still refer to the old cells.
        if (this.lastSearchResult != null) {
            exitOldResult(this.lastSearchResult);
        }
        super.onDatasourceChanged();
    }

    @Override
    public final void onResume() {
        // Resuming diffs visible positions again, so cells shown now start a new exposure.
        super.onResume();
        reportExposure();
    }

    @Override
    public final void onPause() {
        // Pausing ends every tracked cell exposure; holder tracking is left unchanged.
        super.onPause();
        reportExposureEnd();
    }

    @Override
    protected final float getWaterfallGap() {
        return ((SFXslConfig) core().config().getXslConfig()).list().WATERFALL_GAP;
    }

    @Override
    protected final int getListTopOffset() {
        // The view pager's bottom edge in the page view is the top offset passed to the
        // visible-position lookup in reportExposure.
        return ((IBaseXslPageView) ((BaseXslPageWidget) ((ListChildPageWidget) getWidget()).getRoot()).getIView()).getViewPagerBottom();
    }

    // Ends the exposure of every cell and holder still tracked for the given result.
    private void exitOldResult(BaseSearchResult searchResult) {
        // One timestamp serves the whole pass, so every cell ended here has its stay time measured
        // to the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        int i = 0;
        while (i < this.cellShowTimes.size()) {
            int position = this.cellShowTimes.keyAt(i);
            Long showTime = this.cellShowTimes.get(position, null);
            long duration = currentTimeMillis - showTime.longValue();
            // Positions at or past the result's cell count, and every position when the result is
            // null, are dropped without a callback, but the map is still cleared below.
            if (searchResult != null && position < searchResult.getCellsCount()) {
                notifyCellExposure(position, searchResult.getCell(position), duration, searchResult);
            }
            i++;
        }
        this.cellShowTimes.clear();
        int i2 = 0;
        while (i2 < this.holderShowTimes.size()) {
            int position = this.holderShowTimes.keyAt(i2);
            this.holderShowTimes.get(position, null).longValue();
            if (searchResult != null && position < searchResult.getCellsCount()) {
                searchResult.getCell(position);
                // Holders only get onDisappear; no duration is reported for them.
                notifyHolderExit(position);
            }
            i2++;
        }
        this.holderShowTimes.clear();
    }

    // Compares the currently visible positions with the tracked ones and reports cells and holders that appeared or left.
    public final void reportExposure() {
        // Both maps are filled with the same top offset even when the list is inactive; the early
        // return below then skips all diffing and callbacks.
        int listTopOffset = getListTopOffset();
        ((IBaseXslListView) getIView()).findVisiblePositions(listTopOffset, this.cellVisibleFlags);
        ((IBaseXslListView) getIView()).findVisiblePositions(listTopOffset, this.holderVisibleFlags);
        if (!isListActive()) {
            return;
        }
        BaseSearchResult baseSearchResult = getDatasource().getTotalSearchResult();
        BaseSearchResult oldSearchResult = this.lastSearchResult;
        // A new result object ends every tracked exposure against the old one, so tracking
        // restarts empty and all visible cells count as newly shown.
        if (baseSearchResult != oldSearchResult) {
            this.lastSearchResult = baseSearchResult;
            exitOldResult(oldSearchResult);
        }
        this.pendingFlags.clear();
        int cellCount = this.cellShowTimes.size();
        // Diff example: tracked {3,4,5} and visible {4,5,6} put 3 into pendingFlags and remove 4
        // and 5 from cellVisibleFlags, leaving {6} as newly shown.
        for (int i = 0; i < cellCount; i++) {
            int position = this.cellShowTimes.keyAt(i);
            if (this.cellVisibleFlags.get(position, null) == null) {
                this.pendingFlags.append(position, Boolean.TRUE);
            } else {
                this.cellVisibleFlags.remove(position);
            }
        }
        long now = System.currentTimeMillis();
        // Each newly visible position gets a start time even outside the result, but listeners get
        // onExposureStart only for positions within its cell count.
        for (int i = 0; i < this.cellVisibleFlags.size(); i++) {
            int position = this.cellVisibleFlags.keyAt(i);
            this.cellShowTimes.append(position, now);
            if (baseSearchResult != null && position < baseSearchResult.getCellsCount()) {
                BaseCellBean cell = baseSearchResult.getCell(position);
                Iterator it = this.exposureListeners.iterator();
                while (it.hasNext()) {
                    ((CellExposureListener) it.next()).onExposureStart(position, cell, baseSearchResult, getDatasource());
                }
            }
        }
        // A position that left view is reported with its stay time, so one shown at 1000 ms with
        // now at 3500 ms gives 2500, and is then untracked.
        for (int i = 0; i < this.pendingFlags.size(); i++) {
            int position = this.pendingFlags.keyAt(i);
            long duration = now - this.cellShowTimes.get(position, null).longValue();
            if (baseSearchResult != null && position < baseSearchResult.getCellsCount()) {
                notifyCellExposure(position, baseSearchResult.getCell(position), duration, baseSearchResult);
            }
            this.cellShowTimes.remove(position);
        }
        this.pendingFlags.clear();
        // The holder pass repeats the same diff on its own maps, with pendingFlags cleared just
        // above.
        int holderCount = this.holderShowTimes.size();
        for (int i = 0; i < holderCount; i++) {
            int position = this.holderShowTimes.keyAt(i);
            if (this.holderVisibleFlags.get(position, null) == null) {
                this.pendingFlags.append(position, Boolean.TRUE);
            } else {
                this.holderVisibleFlags.remove(position);
            }
        }
        long holderNow = System.currentTimeMillis();
        for (int i = 0; i < this.holderVisibleFlags.size(); i++) {
            int position = this.holderVisibleFlags.keyAt(i);
            if (baseSearchResult != null && position < baseSearchResult.getCellsCount()) {
                baseSearchResult.getCell(position);
                PartnerRecyclerView partnerRecyclerView = (PartnerRecyclerView) ((IBaseXslListView) getIView()).getRecyclerView();
                // Adapter positions include header views, so the data position is shifted by the
                // header count; two headers and position 5 look up adapter position 7.
                RecyclerView.ViewHolder holder = partnerRecyclerView.findViewHolderForAdapterPosition(partnerRecyclerView.getHeaderViewsCount() + position);
                // A position whose holder is missing or not a ListCellHolder is not tracked, so it
                // shows up as new again on the next report.
                if (holder instanceof ListCellHolder) {
                    ((ListCellHolder) holder).onAppear();
                    this.holderShowTimes.append(position, holderNow);
                }
            }
        }
        int i = 0;
        while (i < this.pendingFlags.size()) {
            int position = this.pendingFlags.keyAt(i);
            this.holderShowTimes.get(position, null).longValue();
            if (baseSearchResult != null && position < baseSearchResult.getCellsCount()) {
                baseSearchResult.getCell(position);
                notifyHolderExit(position);
            }
            this.holderShowTimes.remove(position);
            i++;
        }
    }

    /**
     * Ends every tracked cell exposure without diffing. After a result change, exitOldResult has
     * already emptied cellShowTimes, so the loop finds nothing. Holder maps are not touched.
     */
    private void reportExposureEnd() {
        BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();
        BaseSearchResult oldSearchResult = this.lastSearchResult;
        if (totalSearchResult != oldSearchResult) {
            this.lastSearchResult = totalSearchResult;
            exitOldResult(oldSearchResult);
        }
        long currentTimeMillis = System.currentTimeMillis();
        int i = 0;
        while (i < this.cellShowTimes.size()) {
            int intKeyAt = this.cellShowTimes.keyAt(i);
            Long showTime = this.cellShowTimes.get(intKeyAt, null);
            long j = currentTimeMillis - showTime.longValue();
            if (totalSearchResult != null && intKeyAt < totalSearchResult.getCellsCount()) {
                notifyCellExposure(intKeyAt, totalSearchResult.getCell(intKeyAt), j, totalSearchResult);
            }
            i++;
        }
        this.cellShowTimes.clear();
    }

    /**
     * The stay time is in milliseconds, taken as the difference between two
     * System.currentTimeMillis readings.
     */
    private void notifyCellExposure(int position, BaseCellBean cell, long stayTime, BaseSearchResult searchResult) {
        Iterator it = this.exposureListeners.iterator();
        while (it.hasNext()) {
            ((CellExposureListener) it.next()).onExposureEnd(position, cell, stayTime, searchResult, getDatasource());
        }
    }

    private void notifyHolderExit(int position) {
        PartnerRecyclerView partnerRecyclerView = (PartnerRecyclerView) ((IBaseXslListView) getIView()).getRecyclerView();
        // When no holder is laid out at that adapter position the lookup returns null, and no
        // onDisappear is sent.
        RecyclerView.ViewHolder holder = partnerRecyclerView.findViewHolderForAdapterPosition(partnerRecyclerView.getHeaderViewsCount() + position);
        if (holder instanceof ListCellHolder) {
            ((ListCellHolder) holder).onDisappear();
        }
    }

    @CallSuper
    public final void onEventMainThread(XslChildPageEvent.TabChanged tabChanged) {
        // The active state is worked out again first, because the tab switch decides which branch
        // runs: an active list diffs exposure again and an inactive one ends cell exposures.
        updateListActiveState();
        if (isListActive()) {
            reportExposure();
        } else {
            reportExposureEnd();
        }
    }

    @Override
    public void onEventMainThread(SearchResultEvent event) {
        super.onEventMainThread(event);
        // Only a new search scrolls back to the top; other result events keep the scroll position.
        if (event.isNewSearch()) {
            ((IBaseXslListView) getIView()).scrollToTop();
        }
    }

    public void onEventMainThread(HeaderUpdateEvent event) {
        ListStyle uiListStyle = getDatasource().getUIListStyle();
        IBaseXslListView iBaseXslListView = (IBaseXslListView) getIView();
        ((IBaseXslListView) getIView()).setLayoutStyle(uiListStyle);
        AbsListAdapter baseListAdapter = getAdapter();
        ListStyle listStyle = baseListAdapter.getListStyle();
        baseListAdapter.setListStyle(uiListStyle);
        // A different style object, or "listItems" among the changed keys, leads to
        // onDatasourceChanged, which also ends old exposures; scrolling to the top happens in
        // every case.
        boolean needRefresh = listStyle != uiListStyle;
        if (event.getChangedKeys().contains("listItems")) {
            needRefresh = true;
        }
        if (needRefresh) {
            onDatasourceChanged();
        }
        iBaseXslListView.scrollToTop();
    }

    public void onEventMainThread(XslChildPageEvent.ScrollToCell scrollToCell) {
        WidgetModelAdapter widgetModelAdapter = ((ListChildPageWidget) getWidget()).getModel();
        // Handled only when this widget's scope datasource is the current one, so other child
        // pages ignore the same event.
        if (widgetModelAdapter.getCurrentDatasource() == widgetModelAdapter.getScopeDatasource()) {
            int i = scrollToCell.index;
            View stickyMaskView = ((IXslListHeaderView) ((ListChildPageWidget) getWidget()).getHeaderWidget()).getStickyMaskView();
            int height = stickyMaskView != null ? stickyMaskView.getHeight() : 0;
            TRecyclerView tRecyclerView = (TRecyclerView) ((IBaseXslListView) getIView()).getRecyclerView();
            int headerViewsCount = tRecyclerView.getHeaderViewsCount();
            // The index is clamped to the range 0 to itemCount - 1; with no items it becomes -1
            // and then 0.
            if (i >= tRecyclerView.getItemCount()) {
                i = tRecyclerView.getItemCount() - 1;
            }
            if (i < 0) {
                i = 0;
            }
            RecyclerView.LayoutManager layoutManager = tRecyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(i + headerViewsCount, height - 1);
            } else if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i + headerViewsCount, height - 1);
            }
        }
    }

    public void onEventMainThread(XslChildPageEvent.ScrollToListHeader scrollToListHeader) {
        WidgetModelAdapter widgetModelAdapter = ((ListChildPageWidget) getWidget()).getModel();
        if (widgetModelAdapter.getCurrentDatasource() == widgetModelAdapter.getScopeDatasource()) {
            int i = scrollToListHeader.index;
            IXslListHeaderView headerView = (IXslListHeaderView) ((ListChildPageWidget) getWidget()).getHeaderWidget();
            View stickyMaskView = headerView.getStickyMaskView();
            int height = stickyMaskView != null ? stickyMaskView.getHeight() : 0;
            TRecyclerView tRecyclerView = (TRecyclerView) ((IBaseXslListView) getIView()).getRecyclerView();
            // Entries are cast to Integer and used as pixel offsets for the scroll below.
            List headerList = headerView.getHeaderList();
            if (i < 0) {
                i = 0;
            }
            // After this clamp an empty list gives -1, which is handled below as offset 0.
            if (i >= headerList.size()) {
                i = headerList.size() - 1;
            }
            int headerOffset;
            if (i < 0) {
                headerOffset = 0;
            } else {
                headerOffset = ((Integer) headerList.get(i)).intValue();
            }
            RecyclerView.LayoutManager layoutManager = tRecyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, (-(headerOffset + 3)) + height);
                return;
            } else {
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, (-(headerOffset + 3)) + height);
                    return;
                }
                return;
            }
        }
    }

    public void onEventMainThread(PageConfigEvent pageConfigEvent) {
        PageModel pageModel = ((ListChildPageWidget) getWidget()).getModel().getPageModel();
        Object itemsPaddingBottomValue = pageModel.getConfig("XslPageConfig_ListItemsPaddingBottom");
        // Missing or non-Integer padding values fall back to 0, while margin and spacing fall back
        // to -1 below.
        int itemsPaddingBottom = itemsPaddingBottomValue instanceof Integer ? ((Integer) itemsPaddingBottomValue).intValue() : 0;
        Object footerPaddingTopValue = pageModel.getConfig("XslPageConfig_ListFooterPaddingTop");
        int footerPaddingTop = footerPaddingTopValue instanceof Integer ? ((Integer) footerPaddingTopValue).intValue() : 0;
        Object footerPaddingBottomValue = pageModel.getConfig("XslPageConfig_ListFooterPaddingBottom");
        int footerPaddingBottom = footerPaddingBottomValue instanceof Integer ? ((Integer) footerPaddingBottomValue).intValue() : 0;
        Object itemMarginValue = pageModel.getConfig("XslPageConfig_ItemMargin");
        Object itemSpacingValue = pageModel.getConfig("XslPageConfig_ItemSpacing");
        ((IBaseXslListView) getIView()).setListPadding(itemsPaddingBottom, footerPaddingTop, footerPaddingBottom);
        ((IBaseXslListView) getIView()).setItemSpacingAndMargin(itemMarginValue instanceof Integer ? ((Integer) itemMarginValue).intValue() : -1, itemSpacingValue instanceof Integer ? ((Integer) itemSpacingValue).intValue() : -1);
    }

    @Override
    @NonNull
    protected final BaseListAdapter createAdapter(BaseListWidget2 widget, int columnNum, WidgetModelAdapter model, ListStyle listStyle, Activity activity) {
        // The cast requires the widget passed by the base class to be a ListChildPageWidget.
        return new XslListCellAdapter<>(columnNum, activity, model, listStyle, (ListChildPageWidget) widget);
    }

    // Replaces a weex cell that failed to render with a cell of the requested degrade type.
    public void onEventMainThread(CommonPageEvent.DegradeEvent degradeEvent) {
        BaseSearchResult baseSearchResult = ((ListChildPageWidget) getWidget()).getModel().getCurrentDatasource().getTotalSearchResult();
        // The event is ignored unless a result exists, the adapter is a BaseListAdapter, the
        // position is within its item count and the cell there is a WeexCellBean.
        if (baseSearchResult == null || !(getAdapter() instanceof BaseListAdapter) || getAdapter().getItemCount() <= degradeEvent.position || !(getAdapter().getCellAt(degradeEvent.position) instanceof WeexCellBean)) {
            return;
        }
        WeexCellBean weexCellBean = (WeexCellBean) getAdapter().getCellAt(degradeEvent.position);
        JSONObject model = weexCellBean.mWeexBean.model;
        // The degrade type is written into the weex bean's own model JSON, which the core cell
        // factory then parses into the replacement cell.
        model.put("tItemType", degradeEvent.degradeType);
        BaseCellBean degradeCell = ((ListChildPageWidget) getWidget()).getCore().getCellFactory().parseCell(model, baseSearchResult, null);
        // The old bean is removed as an object and the new cell is inserted at the event position,
        // so the list size stays the same.
        baseSearchResult.getCells().remove(weexCellBean);
        baseSearchResult.getCells().add(degradeEvent.position, degradeCell);
        RecyclerView.Adapter adapter = ((IBaseXslListView) getIView()).getRecyclerView().getAdapter();
        // A header-wrapping adapter needs its header count added; one header and position 4
        // refresh item 5.
        adapter.notifyItemChanged(adapter instanceof TRecyclerView.HeaderViewAdapter ? ((TRecyclerView.HeaderViewAdapter) adapter).getHeadersCount() + degradeEvent.position : degradeEvent.position);
    }

    public void onEventMainThread(XslListEvents xslListEvents) {
        // Ending first and then reporting restarts every visible cell with a new start time, since
        // reportExposureEnd empties cellShowTimes and reportExposure then treats all visible cells
        // as new.
        reportExposureEnd();
        reportExposure();
    }
}
