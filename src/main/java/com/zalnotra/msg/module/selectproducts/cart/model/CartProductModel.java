/*
 * Sits between the presenter and the data source for the cart tab. initialize must run before
 * requestPage, because it creates the data source and stores the presenter and targetId.
 * requestPage builds the page params, and the two callbacks forward the result to the presenter,
 * doing nothing while no presenter is set.
 */
package com.zalnotra.msg.module.selectproducts.cart.model;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsPresenter;
import com.zalnotra.msg.module.selectproducts.base.ModelInitializer;
import com.zalnotra.msg.module.selectproducts.cart.datasource.CartProductDataListener;
import com.zalnotra.msg.module.selectproducts.cart.datasource.CartProductDataSource;
import com.zalnotra.msg.module.selectproducts.cart.entity.CartProduct;

import java.util.HashMap;
import java.util.List;

public final class CartProductModel implements ModelInitializer, CartProductDataListener{

    private BaseMsgProductsPresenter presenter;

    private CartProductDataSource dataSource;

    private String targetId;

    @Override
    public void initialize(BaseMsgProductsPresenter presenter, String targetId) {
        this.dataSource  = new CartProductDataSource(this);
        this.presenter = presenter;
        this.targetId = targetId;
    }

    /**
     * Passes the list on unchanged, including a null itemList.
     */
    public void onProductsLoaded(List<CartProduct> productInfo) {
        if (this.presenter != null) {
            presenter.onSelectionChanged(productInfo);
        }
    }

    public void onLoadError() {
        if (this.presenter != null) {
            presenter.onError();
        }
    }

    public void requestPage(int page) {
        AppLogger.info("CartProductModel", "requestServerData  page: " + page);
        // Both values go in as strings: page 3 gives pageNum "3", and targetId is whatever
        // initialize received, null included.
        HashMap params = new HashMap<String,String>();
        params.put("pageNum", String.valueOf(page));
        params.put("targetId",this.targetId);
        this.dataSource.requestCartProducts(params);
    }

}
