/*
 * Cart tab of the product picker, built on BaseLazyloadFragment with a cart presenter and a cart
 * adapter. The constructor stores targetId in the inherited field, and newInstance passes it
 * straight through. getPresenter and getAdapter each return a new object on every call.
 * getPageIndex returns 1, the same index SelectProductsPagerAdapter gives the cart tab, and paging
 * is switched off.
 */
package com.zalnotra.msg.module.selectproducts.cart.view;

import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment;
import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsRecyclerViewAdapter;
import com.zalnotra.msg.module.selectproducts.cart.entity.CartProduct;
import com.zalnotra.msg.module.selectproducts.cart.presenter.CartProductsPresenter;
import com.zaldelio.android.R;

public class CartProductsFragment extends BaseLazyloadFragment<CartProductsPresenter, CartProductsFragment, CartProduct> {

    private static final String TAG = "CartProductsFragment";

    public CartProductsFragment(String targetId) {
         this.targetId = targetId;
    }

    public static CartProductsFragment newInstance(String targetId) {
        return new CartProductsFragment(targetId);
    }

    /**
     * Must match this tab's position in SelectProductsPagerAdapter, which is 1.
     */
    @Override
    protected int getPageIndex() {
        return 1;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.msg_fragment_tabcontent;
    }

    @Override
    public CartProductsPresenter getPresenter() {
        return new CartProductsPresenter();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
    }

    @Override
    public boolean setPagingEnabled() {
        return false;
    }

    /**
     * Adds only a log line; the loading itself is left to the base class.
     */
    @Override
    public void loadData() {
        AppLogger.info(TAG, "loadData ");
        super.loadData();
    }

    @Override
    public void loadMoreData() {
        AppLogger.info(TAG, "loadMoreData ");
        super.loadMoreData();
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
    }

    @Override
    public BaseMsgProductsRecyclerViewAdapter getAdapter() {
        return new CartProductsAdapter();
    }
}
