/*
 * Passes page requests from the fragment down to the model and passes results back up to the view,
 * dropping them if no view is attached.
 */
package com.zalnotra.msg.module.selectproducts.orders.presenter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.msg.module.selectproducts.base.BasePresenter;
import com.zalnotra.msg.module.selectproducts.base.ProductListView;
import com.zalnotra.msg.module.selectproducts.orders.model.OrderProductsModelImpl;

import java.util.List;

public final class OrderProductsPresenter extends BasePresenter<ProductListView, OrderProductsModelImpl> {

    /**
     * Receives the flattened product list from the model, which is empty when the server sent no
     * orders, and shows it unchanged.
     */
    @Override
    public final void onSelectionChanged(List data) {
        a_2.c("OrderProductsPresenter", "onDataUpdated ");
        ProductListView view = this.getView();
        if (view != null) {
            view.showData(data);
        }
    }

    @Override
    public final void loadPage(int pageNum) {
        this.model.loadPage(pageNum);
    }

    @Override
    public final void onError() {
        ProductListView view = this.getView();
        if (view != null) {
            view.showError();
        }
    }
}
