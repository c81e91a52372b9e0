/*
 * Presenter for the wishlist tab that forwards page loads to its WishlistProductModel and pushes
 * loaded lists or errors to the attached ProductListView.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.presenter;

import com.zalnotra.msg.module.selectproducts.base.BasePresenter;
import com.zalnotra.msg.module.selectproducts.base.ProductListView;
import com.zalnotra.msg.module.selectproducts.wishlist.model.WishlistProductModel;

import java.util.List;

public final class WishlistProductPresenter extends BasePresenter<ProductListView, WishlistProductModel> {
    @Override // com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsPresenter
    public final void onSelectionChanged(List list) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("WishlistProductsPresenter", "onDataUpdated ");
        ProductListView view = getView();
        // When getView returns null the update is dropped; onError follows the same rule.
        if (view != null) {
            view.showData(list);
        }
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BasePresenter, com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsPresenter
    public final void loadPage(int i) {
        // The inherited model field must already be set, or this call throws a
        // NullPointerException.
        this.model.requestPage(i);
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsPresenter
    public final void onError() {
        ProductListView view = getView();
        if (view != null) {
            view.showError();
        }
    }
}
