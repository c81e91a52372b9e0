/*
 * Runs video autoplay for the recommend list. On each check the view collects the cells inside a
 * vertical window; visible cells that are not yet tracked get playVideo, and tracked cells that
 * left the window get stopVideo. cellExposureTimes records the started cells. lastSearchResult
 * keeps the last total result seen, and when the datasource returns a different result object,
 * every tracked cell is stopped against the old result and tracking is reset. Checks run on list
 * events, resume and scroll stop, while pause and releaseVideoPlay take only the stopping path. A
 * BaseRecommendModule in the page model turns playback off and supplies the window bounds.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.ListCellHolder;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.recommend.BaseRecommendModule;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.recommend.page.BaseRcmdPageWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListEvents;

public final class RcmdListPresenter extends BaseListPresenter implements IRcmdListPresenter {
    public RcmdListPresenter() {
    }

    /**
     * Cells whose video this presenter started, keyed by result cell index without the header
     * offset, with the time playVideo was called as the value. An entry stays until its cell
     * leaves the window or tracking is reset.
     */
    private final SparseArrayCompat<Long> cellExposureTimes = new SparseArrayCompat<>();
    /**
     * Scratch set filled by collectVisibleCells, then trimmed in checkVideoPlay down to visible
     * cells that are not already tracked.
     */
    private final SparseArrayCompat<Boolean> exposedCells = new SparseArrayCompat<>();
    /**
     * Scratch set of tracked cells found outside the window on the current check; it is cleared at
     * the start of each enabled check.
     */
    private final SparseArrayCompat<Boolean> newlyExposedCells =
            new SparseArrayCompat();

    /**
     * 视频自动播放逻辑
     */
    public void onEventMainThread(XslListEvents e) {
        // The comparison is by reference, so a new result object, even one with the same cells,
        // stops all tracked videos against the previous result before the recheck.
        BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();
        BaseSearchResult lastSearchResult = this.lastSearchResult;
        if (totalSearchResult != lastSearchResult) {
            this.lastSearchResult = totalSearchResult;
            releaseStaleCells(lastSearchResult);
        }
        checkVideoPlay();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause does not recheck. Tracked videos are stopped here only when the total result
        // object has changed since it was last seen.
        BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();
        BaseSearchResult lastSearchResult = this.lastSearchResult;
        if (totalSearchResult != lastSearchResult) {
            this.lastSearchResult = totalSearchResult;
            releaseStaleCells(lastSearchResult);
        }
    }

    /**
     * Null until the first reconciliation; while it is null, releaseVideoPlay stops nothing
     * itself.
     */
    private BaseSearchResult lastSearchResult;

    /**
     * 视频自动播放逻辑
     */
    @Override
    public final void checkVideoPlay() {
        super.checkVideoPlay();
        // The window is collected before the enabled check, so the view still receives the
        // module's bounds when a BaseRecommendModule has turned playback off.
        int latestIndex = getVideoToBottom();
        int firstVisiblePosition = getVideoFromTop();
        ((IRcmdListView) getIView()).collectVisibleCells(firstVisiblePosition, latestIndex, exposedCells);
        if (!isVideoPlayEnabled()) return;

        BaseSearchResult totalSearchResult = getDatasource().getTotalSearchResult();

        BaseSearchResult lastSearchResult = this.lastSearchResult;
        if (totalSearchResult != lastSearchResult) {
            this.lastSearchResult = totalSearchResult;
            releaseStaleCells(lastSearchResult);
        }
        newlyExposedCells.clear();

        // Splits the tracked cells. Those missing from the window go to newlyExposedCells to be
        // stopped, and those still inside are dropped from exposedCells so they are not started
        // twice. Example: tracked {3,4} and window {4,5,6} give stop {3} and start {5,6}.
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
            // Indices at or past the current result's cell count are skipped, and so is every
            // index when the result is null.
            if (totalSearchResult != null && cellIndex < totalSearchResult.getCellsCount()) {
                totalSearchResult.getCell(cellIndex);
                // Adapter positions include header views, so cell 5 with 2 headers is looked up at
                // position 7. A holder that is not laid out, or is not a ListCellHolder, is
                // neither played nor tracked.
                PartnerRecyclerView.ViewHolder viewHolder =
                        ((PartnerRecyclerView) ((IRcmdListView) getIView()).getRecyclerView())
                                .findViewHolderForAdapterPosition(cellIndex + ((PartnerRecyclerView) ((IRcmdListView) getIView()).getRecyclerView()).getHeaderViewsCount());
                boolean isVideoChanged = false;
                if (viewHolder instanceof ListCellHolder) {
                    ((ListCellHolder) viewHolder).playVideo();
                    isVideoChanged = true;
                }
                if (isVideoChanged) {
                    // Only cells actually played are tracked, so a cell without a holder is tried
                    // again on the next check. In the example, tracking becomes {3,4,5,6}, with 5
                    // and 6 sharing one timestamp.
                    cellExposureTimes.append(cellIndex, currentTimeMillis);
                }
            }
        }
        for (int i = 0, newlyExposedCount = newlyExposedCells.size(); i < newlyExposedCount; i++) {
            int cellIndex = newlyExposedCells.keyAt(i);
            long cellExposureTime = cellExposureTimes.get(cellIndex, null);
            if (totalSearchResult != null && cellIndex < totalSearchResult.getCellsCount()) {
                totalSearchResult.getCell(cellIndex);
                refreshCell(cellIndex);
            }
            // The entry is removed even when the index lies beyond the current result, so the
            // example ends with tracking {4,5,6}.
            cellExposureTimes.remove(cellIndex);
        }
    }

    /**
     * Stops each tracked cell that lies within the given result's cell count, then clears all
     * tracking. With a null result nothing is stopped, but tracking is still cleared.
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
     * Adds the header count to reach the adapter position and stops the video if a ListCellHolder
     * sits there; positions without a holder are ignored.
     */
    private void refreshCell(int cellIndex) {
        PartnerRecyclerView.ViewHolder holder =
                ((PartnerRecyclerView) ((IRcmdListView) getIView()).getRecyclerView())
                        .findViewHolderForAdapterPosition(cellIndex + ((PartnerRecyclerView) ((IRcmdListView) getIView()).getRecyclerView()).getHeaderViewsCount());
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
        // Tracked cells are stopped against the last seen result before the base release runs.
        if (null != lastSearchResult) releaseStaleCells(lastSearchResult);
        super.releaseVideoPlay();
    }

    @Override
    public final PartnerRecyclerView getRecyclerView2() {
        IWidget root = ((RcmdListWidget) getWidget()).getRoot();
        if (root instanceof BaseRcmdPageWidget) {
            BaseRcmdPageWidget rootWidget = (BaseRcmdPageWidget) root;
            PartnerRecyclerView viewById = rootWidget.getPreCreatedRecyclerView();
            // The recycler view the page widget created up front takes priority; otherwise it is
            // looked up by id in the root container. Any other root yields null.
            if (null != viewById) return viewById;
            return (PartnerRecyclerView) rootWidget.getRootContainer().findViewById(R.id.libsf_rcmd_recycler_view);
        }
        return null;
    }

    @Override
    public final void init() {
        super.init();
        // Playback is switched on at init, but isVideoPlayEnabled can still turn it off on each
        // check.
        setVideoPlay(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming rechecks because the window contents may differ from the last check.
        checkVideoPlay();
    }

    @Override
    public final void onScrollStopped() {
        super.onScrollStopped();
        checkVideoPlay();
    }

    /**
     * 视频播放区域的底部边界，优先取 RcmdModule 的配置
     */
    @Override
    protected final int getVideoToBottom() {
        // A "RcmdModule" entry counts only if it is a BaseRecommendModule; any other object falls
        // back to the base bound.
        Object rcmdModule = ((RcmdListWidget) getWidget()).getModel().getPageModel().getObject("RcmdModule");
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
        Object rcmdModule = ((RcmdListWidget) getWidget()).getModel().getPageModel().getObject("RcmdModule");
        if (rcmdModule instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) rcmdModule).getFromTop();
        }
        return super.getVideoFromTop();
    }

    @Override
    protected final float getWaterfallGap() {
        // The core's rcmd config must be a RcmdConfig or this cast fails.
        return ((RcmdConfig) getCore().config().rcmd()).WATERFALL_GAP;
    }

    /**
     * 视频播放开关，存在 RcmdModule 时关闭
     */
    @Override
    protected final boolean isVideoPlayEnabled() {
        Object rcmdModule = ((RcmdListWidget) getWidget()).getModel().getPageModel().getObject("RcmdModule");
        // The same module that supplies the bounds turns playback off, so with it present
        // checkVideoPlay only collects cells and returns.
        if (rcmdModule instanceof BaseRecommendModule) {
            return false;
        }
        return super.isVideoPlayEnabled();
    }

    @NonNull
    @Override
    protected final BaseListAdapter createListAdapter(BaseListWidget2 baseListWidget2, int pageFirstVisiblePosition, WidgetModelAdapter widgetModelAdapter, ListStyle listStyle, Activity activity) {
        // The passed widget must be a RcmdListWidget; the cast fails for any other list widget.
        return new RcmdListWidgetAdapter<>(
                pageFirstVisiblePosition, activity, widgetModelAdapter, listStyle, (RcmdListWidget) baseListWidget2);
    }
}
