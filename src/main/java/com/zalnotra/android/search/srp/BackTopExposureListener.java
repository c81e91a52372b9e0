/*
 * Watches cell exposures in the search list and keeps the back-to-top button state in step with
 * them. Each exposed real product cell decides visibility from its page number and stores it in
 * the controller's isPending flag. An update event goes to the page widget only when that flag
 * changes.
 */
package com.zalnotra.android.search.srp;

import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.taobao.android.searchbaseframe.datasource.CellExposureListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

final class BackTopExposureListener implements CellExposureListener {
    final SearchResultController.CellExposureHandler owner;

    BackTopExposureListener(SearchResultController.CellExposureHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCellExposed(final int view, BaseCellBean cellBean, BaseSearchResult result, BaseSearchDatasource datasource) {
        if (cellBean instanceof ProductCellBean) {
            ProductCellBean bean = (ProductCellBean) cellBean;
            // Fake product cells never affect the button.
            if (bean.isFake()) return;

            // The back-to-top button is shown once cells beyond the first page are exposed.
            boolean visible = bean.data.getInteger("pageNo") > 1;
            // Comparing with the stored flag posts once per change, not once per cell: cells with
            // pageNo 1 keep the flag false, and the first cell with pageNo 2 turns it true and
            // posts one event.
            if (visible != owner.controller.isPending) {
                owner.controller.isPending = visible;
                // The flag is updated even without a page widget, so that change never produces an
                // event later.
                if (owner.controller.pageWidget != null) {
                    owner.controller.pageWidget.postEvent(PageEvent.updateBackTopVisibleEvent.create(owner.controller.isPending));
                }
            }
        }
    }

    @Override
    public final void onTypedBeanExposed(final int view, BaseTypedBean tag, final long id, BaseSearchResult result, BaseSearchDatasource datasource) {
    }
}
