/*
 * Presenter for the cart tab. loadPage hands the page number to the model, and the model's results
 * come back as onSelectionChanged with the list or as onError. Each result reaches the view only
 * while getView returns non-null.
 */
package com.zalnotra.msg.module.selectproducts.cart.presenter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.msg.module.selectproducts.base.BasePresenter;
import com.zalnotra.msg.module.selectproducts.base.ProductListView;
import com.zalnotra.msg.module.selectproducts.cart.model.CartProductModel;

import java.util.List;

public final class CartProductsPresenter extends BasePresenter<ProductListView, CartProductModel> {

    @Override
    public void onSelectionChanged(List list) {
        AppLogger.info("CartProductsPresenter", "onDataUpdated ");
        ProductListView view = getView();
        if( view != null ) {
            view.showData(list);
        }
    }

   @Override
   public void loadPage(int page) {
       // The inherited model must already be set, or this call fails.
       model.requestPage(page);
   }

    @Override
    public void onError() {
        ProductListView view = getView();
        if( view != null ) {
            view.showError();
        }
    }
}
