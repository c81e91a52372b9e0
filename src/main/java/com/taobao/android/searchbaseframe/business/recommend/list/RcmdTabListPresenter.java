/*
 * Presenter for a recommend tab list that autoplays videos in cells inside a vertical window. On
 * each check the view collects the window's cells; untracked visible cells get playVideo and
 * tracked cells that left the window get stopVideo. cellExposureTimes holds the started cells and
 * lastSearchResult the last total result seen, and a new result object stops and clears all
 * tracking. Checks run on list events, resume, scroll stop and, while playback is enabled, tab
 * changes. An empty scope datasource is first loaded from cache, and any successful search result
 * flagged as cache starts a silent new search.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.ListCellHolder;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.recommend.BaseRecommendModule;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListEvents;

public final class RcmdTabListPresenter extends BaseListPresenter implements IRcmdTabListPresenter {

    public RcmdTabListPresenter() {
    }

    /**
     * Maps result cell index, without the header offset, to the time playVideo was called for it.
     * It holds only cells whose play call went through.
     */
    private final SparseArrayCompat<Long> cellExposureTimes = new SparseArrayCompat<>();
    /**
     * Filled by collectVisibleCells; after the first loop of a check it keeps only visible cells
     * not yet playing.
     */
    private final SparseArrayCompat<Boolean> exposedCells = new SparseArrayCompat<>();
    /**
     * Tracked cells missing from the window on the current check; rebuilt from empty on every
     * enabled check.
     */
    private final SparseArrayCompat<Boolean> newlyExposedCells =
            new SparseArrayCompat();

    @CallSuper
    public final void onEventMainThread(XslChildPageEvent.TabChanged e) {
        // Base tab handling runs first. With playback enabled the full check follows; otherwise
        // only a result change is reconciled, so tracked videos from an old result still stop.
        onTabChanged();
        if (isVideoPlayEnabled()) {
            checkVideoPlay();
        } else {
            BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();
            BaseSearchResult lastSearchResult = this.lastSearchResult;
            if (totalSearchResult != lastSearchResult) {
                this.lastSearchResult = totalSearchResult;
                releaseStaleCells(lastSearchResult);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // No recheck on pause; tracked videos stop here only if the total result object changed
        // since the last reconciliation.
        BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();
        BaseSearchResult lastSearchResult = this.lastSearchResult;
        if (totalSearchResult != lastSearchResult) {
            this.lastSearchResult = totalSearchResult;
            releaseStaleCells(lastSearchResult);
        }
    }

    public void onEventMainThread(XslListEvents e) {
        // A changed result object is reconciled before the check, so stale tracking never mixes
        // with cells of the new result.
        BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();
        BaseSearchResult lastSearchResult = this.lastSearchResult;
        if (totalSearchResult != lastSearchResult) {
            this.lastSearchResult = totalSearchResult;
            releaseStaleCells(lastSearchResult);
        }
        checkVideoPlay();
    }

    /**
     * Compared by reference against the datasource's total result; null until first set.
     */
    private BaseSearchResult lastSearchResult;

    /**
     * 视频自动播放逻辑
     */
    @Override
    public final void checkVideoPlay() {
        super.checkVideoPlay();
        int latestIndex = getVideoToBottom();
        int firstVisiblePosition = getVideoFromTop();
        ((IRcmdTabListView) getIView()).collectVisibleCells(firstVisiblePosition, latestIndex, exposedCells);
        if (!isVideoPlayEnabled()) return;

        BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();

        BaseSearchResult lastSearchResult = this.lastSearchResult;
        if (totalSearchResult != lastSearchResult) {
            this.lastSearchResult = totalSearchResult;
            releaseStaleCells(lastSearchResult);
        }
        newlyExposedCells.clear();

        // Tracked cells outside the window are queued for stopping; those still visible are
        // removed from exposedCells so playVideo is not called on them again. Example: tracked
        // {2,7} and window {7,8} queue {2} and leave {8} to start.
        for (int i = 0, count = cellExposureTimes.size(); i < count; i++) {
            int cellIndex = this.cellExposureTimes.keyAt(i);
            if (exposedCells.get(cellIndex, null) == null) {
                newlyExposedCells.append(cellIndex, true);
            } else {
                this.exposedCells.remove(cellIndex);
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0, exposedCount = this.exposedCells.size(); i < exposedCount; i++) {
            int cellIndex = exposedCells.keyAt(i);
            // Skips indices at or beyond the current result's cell count, and every index when
            // that result is null.
            if (totalSearchResult != null && cellIndex < totalSearchResult.getCellsCount()) {
                totalSearchResult.getCell(cellIndex);
                // The header count is added to the cell index to get the adapter position, e.g.
                // cell 8 with 1 header maps to 9. A missing holder or one that is not a
                // ListCellHolder is skipped without tracking.
                RecyclerView.ViewHolder viewHolder =
                        ((PartnerRecyclerView) ((IRcmdTabListView) getIView()).getRecyclerView())
                                .findViewHolderForAdapterPosition(cellIndex + ((PartnerRecyclerView) ((IRcmdTabListView) getIView()).getRecyclerView()).getHeaderViewsCount());
                boolean isVideoChanged = false;
                if (viewHolder instanceof ListCellHolder) {
                    ((ListCellHolder) viewHolder).playVideo();
                    isVideoChanged = true;
                }
                if (isVideoChanged) {
                    // Tracking only after a real play call lets a cell whose holder was missing be
                    // started on a later check.
                    cellExposureTimes.append(cellIndex, currentTimeMillis);
                }
            }
        }
        // Stops the queued cells. Each entry is removed from tracking even if it lies beyond the
        // current result, giving {7,8} in the example.
        for (int i = 0, newlyExposedCount = newlyExposedCells.size(); i < newlyExposedCount; i++) {
            int cellIndex = newlyExposedCells.keyAt(i);
            long cellExposureTime = cellExposureTimes.get(cellIndex, null);
            if (totalSearchResult != null && cellIndex < totalSearchResult.getCellsCount()) {
                totalSearchResult.getCell(cellIndex);
                refreshCell(cellIndex);
            }
            cellExposureTimes.remove(cellIndex);
        }
    }

    /**
     * Calls stopVideo for tracked cells below the given result's cell count, then empties tracking
     * unconditionally; with a null result only the clearing happens.
     */
    private void releaseStaleCells(BaseSearchResult lastSearchResult) {
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0, staleCount = this.cellExposureTimes.size(); i < staleCount; i++) {
            int cellIndex = this.cellExposureTimes.keyAt(i);
            long cellExposureTime = this.cellExposureTimes.get(cellIndex, null);
            if (lastSearchResult != null && cellIndex < lastSearchResult.getCellsCount()) {
                lastSearchResult.getCell(cellIndex);
                refreshCell(cellIndex);
            }
        }
        this.cellExposureTimes.clear();
    }

    /**
     * Finds the holder at cell index plus header count; only a ListCellHolder there is stopped.
     */
    private void refreshCell(int cellIndex) {
        RecyclerView.ViewHolder holder =
                ((PartnerRecyclerView) ((IRcmdTabListView) getIView()).getRecyclerView())
                        .findViewHolderForAdapterPosition(cellIndex + ((PartnerRecyclerView) ((IRcmdTabListView) getIView()).getRecyclerView()).getHeaderViewsCount());
        if (holder instanceof ListCellHolder) {
            ((ListCellHolder) holder).stopVideo();
        }
    }

    /**
     * 停止当前列表中仍在播放的视频
     */
    @Override
    protected final void releaseVideoPlay() {
        BaseSearchResult lastSearchResult = this.lastSearchResult;
        // Videos are stopped against the last seen result before the base release; with no result
        // seen yet, tracking is kept.
        if (null != lastSearchResult) releaseStaleCells(lastSearchResult);
        super.releaseVideoPlay();
    }

    @Override
    public final boolean shouldNestScroll() {
        BaseRcmdTabListWidget baseRcmdTabListWidget = (BaseRcmdTabListWidget) getWidget();
        // A true flag turns nested scrolling off and false turns it on.
        boolean isNoneNestedWrapper = baseRcmdTabListWidget.getModel().getPageModel().getBoolean("RCMD_NESTED_SCROLL_LIST");
        return !isNoneNestedWrapper;
    }

    @Override
    public final void loadInitialData() {
        AbsSearchDatasource srpSearchDatasource = ((BaseRcmdTabListWidget) getWidget()).getModel().getScopeDatasource();
        // Only an empty scope datasource loads from cache; one that already holds a result posts a
        // RefreshEvent through the widget instead of searching.
        if (srpSearchDatasource.getTotalSearchResult() == null) {
            srpSearchDatasource.doLoadCacheSearch();
        } else {
            ((BaseRcmdTabListWidget) getWidget()).postEvent(RefreshEvent.create());
        }
    }

    @Override
    public final void init() {
        super.init();
        // Playback is enabled at init; a BaseRecommendModule can still turn it off on each check.
        setVideoPlay(true);
    }

    /**
     * 由兜底缓存触发的静默刷新
     */
    @Override
    public void onEventMainThread(SearchResultEvent e) {
        super.onEventMainThread(e);
        // Uses the event's own datasource and needs a success with a non-null total result flagged
        // as cache; a failure or a non-cache result triggers nothing further.
        if (e.isSuccess() && e.getDatasource().getTotalSearchResult() != null && e.getDatasource().getTotalSearchResult().isCache()) {
            e.getDatasource().doSilentNewSearch();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rechecks after resume because cells in the window may have changed since the last check.
        checkVideoPlay();
    }

    @Override
    public final void onScrollStopped() {
        super.onScrollStopped();
        // Scroll stop is the point at which the window contents settle, so the check runs here
        // rather than during scrolling.
        checkVideoPlay();
    }

    /**
     * 视频播放区域的底部边界，优先取 RcmdModule 的配置
     */
    @Override
    protected final int getVideoToBottom() {
        // Only a BaseRecommendModule under "RcmdModule" overrides the bound; anything else falls
        // back to the base value.
        Object rcmdModule = ((BaseRcmdTabListWidget) getWidget()).getModel().getPageModel().getObject("RcmdModule");
        if (rcmdModule instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) rcmdModule).getToBottom();
        }
        return super.getVideoToBottom();
    }

    /**
     * 视频播放区域的顶部边界，优先取 RcmdModule 的配置
     */
    @Override
    protected final int getVideoFromTop() {
        Object rcmdModule = ((BaseRcmdTabListWidget) getWidget()).getModel().getPageModel().getObject("RcmdModule");
        if (rcmdModule instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) rcmdModule).getFromTop();
        }
        return super.getVideoFromTop();
    }

    @Override
    protected final float getWaterfallGap() {
        // Requires the core's rcmd config to be a RcmdConfig.
        return ((RcmdConfig) getCore().config().rcmd()).WATERFALL_GAP;
    }

    /**
     * 视频播放开关，存在 RcmdModule 时关闭
     */
    @Override
    protected final boolean isVideoPlayEnabled() {
        Object rcmdModule = ((BaseRcmdTabListWidget) getWidget()).getModel().getPageModel().getObject("RcmdModule");
        // A present module both sets the window bounds and turns playback off, so checks then stop
        // right after collecting cells.
        if (rcmdModule instanceof BaseRecommendModule) {
            return false;
        }
        return super.isVideoPlayEnabled();
    }

    @NonNull
    @Override
    protected final BaseListAdapter createListAdapter(BaseListWidget2 baseListWidget2, int pageFirstVisiblePosition, WidgetModelAdapter widgetModelAdapter, ListStyle listStyle, Activity activity) {
        // The passed widget must be a BaseRcmdTabListWidget or the cast fails.
        return new RcmdListWidgetAdapter<>(
                pageFirstVisiblePosition, activity, widgetModelAdapter, listStyle, (BaseRcmdTabListWidget) baseListWidget2);
    }

}
