/*
 * Model side of the wishlist tab: it turns page requests into request parameters for
 * WishlistProductDataSource and relays the data source's success or failure to the presenter.
 * initialize must run before requestPage, because it creates the data source and stores the
 * presenter and targetId that requestPage and the notify methods use.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.model;

import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsPresenter;
import com.zalnotra.msg.module.selectproducts.base.ModelInitializer;
import com.zalnotra.msg.module.selectproducts.wishlist.datasource.WishlistProductDataCallback;
import com.zalnotra.msg.module.selectproducts.wishlist.datasource.WishlistProductDataSource;
import com.zalnotra.msg.module.selectproducts.wishlist.entity.WishlistProduct;

import java.util.HashMap;
import java.util.List;

public final class WishlistProductModel implements ModelInitializer, WishlistProductDataCallback {
    private WishlistProductDataSource dataSource;
    private BaseMsgProductsPresenter presenter;
    private String targetId;

    @Override // com.zalnotra.msg.module.selectproducts.base.ModelInitializer
    public final void initialize(BaseMsgProductsPresenter baseMsgProductsPresenter, String targetId) {
        this.dataSource = new WishlistProductDataSource(this);
        this.presenter = baseMsgProductsPresenter;
        this.targetId = targetId;
    }

    public final void notifyError() {
        BaseMsgProductsPresenter baseMsgProductsPresenter = this.presenter;
        // Results that arrive while no presenter is set are dropped rather than thrown;
        // notifyLoaded follows the same rule.
        if (baseMsgProductsPresenter != null) {
            baseMsgProductsPresenter.onError();
        }
    }

    /**
     * The list, which may be null, reaches the presenter through onSelectionChanged.
     */
    public final void notifyLoaded(List<WishlistProduct> list) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("WishlistProductModel", "onWishlistProductsLoaded");
        if (this.presenter != null) {
            this.presenter.onSelectionChanged((List) list);
        }
    }

    public final void requestPage(int i) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("WishlistProductModel", "requestServerData  page: " + i);
        HashMap hashMap = new HashMap();
        // The page number is sent as a string, so page 2 becomes {"pageNo":"2", ...} once the data
        // source serializes the map to JSON.
        hashMap.put("pageNo", String.valueOf(i));
        hashMap.put("targetId", this.targetId);
        this.dataSource.fetchWishlist(hashMap);
    }
}
