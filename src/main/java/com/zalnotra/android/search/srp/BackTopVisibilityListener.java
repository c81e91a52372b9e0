package com.zalnotra.android.search.srp;

import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/**
 * The page's cell listener (made by the "cellListenerFactory" page config): drives the
 * back-to-top button from the product cells that come into view. The button shows once a cell
 * beyond the first page is seen and hides when a first-page cell is seen again; the event goes
 * to the datasource's subscribers (the back-to-top presenter among them), only on a change.
 */
final class BackTopVisibilityListener implements com.taobao.android.searchbaseframe.datasource.b_2 {
    final com.taobao.android.searchbaseframe.business.srp.a_2 factory;
    /**
     * Null until the first product cell is seen, so the first one always posts an event.
     */
    private Boolean visible;

    BackTopVisibilityListener(com.taobao.android.searchbaseframe.business.srp.a_2 factory) {
        this.factory = factory;
    }

    @Override
    public void b(int index, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource) {
        // Fake product cells and other cell types do not affect the button.
        if (!(cell instanceof ProductCellBean) || ((ProductCellBean) cell).isFake() || datasource == null) {
            return;
        }
        // For example, a cell from page 2 shows the button and a cell from page 1 hides it.
        boolean show = cell.pageNo > 1;
        // Posting only on a change keeps repeated cells from re-sending the same state.
        if (visible == null || visible != show) {
            visible = show;
            datasource.postEvent(PageEvent.updateBackTopVisibleEvent.create(show));
        }
    }

    @Override
    public void d(int index, BaseTypedBean cell, long time, BaseSearchResult result, BaseSearchDatasource datasource) {
    }
}
