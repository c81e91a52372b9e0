/*
 * Tab fragment for products taken from the user's orders, built on the lazy-loading base fragment.
 * It supplies the layout, a new OrderProductsAdapter and OrderProductsPresenter, and the target id
 * passed in at creation. Loading, paging and listener setup are left to the base class, and this
 * class only adds log lines to loadData and loadMoreData.
 */
package com.zalnotra.msg.module.selectproducts.orders.view;

import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment;
import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsRecyclerViewAdapter;
import com.zalnotra.msg.module.selectproducts.orders.entity.OrderProduct;
import com.zalnotra.msg.module.selectproducts.orders.presenter.OrderProductsPresenter;
import com.zaldelio.android.R;

public class OrdersProductsFragment extends BaseLazyloadFragment<OrderProductsPresenter, OrdersProductsFragment, OrderProduct> {

    private static final String TAG = "OrdersProductsFragment";

    /**
     * Factory that matches the constructor; both keep only the target id.
     */
    public static OrdersProductsFragment newInstance(String targetId) {
        return new OrdersProductsFragment(targetId);
    }

    public OrdersProductsFragment(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.msg_fragment_tabcontent;
    }

    @Override
    public BaseMsgProductsRecyclerViewAdapter getAdapter() {
        return new OrderProductsAdapter();
    }

    @Override
    public OrderProductsPresenter getPresenter() {
        return new OrderProductsPresenter();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
    }

    /**
     * Logs, then defers entirely to the base load; loadMoreData below does the same for later
     * pages.
     */
    @Override
    public void loadData() {
        a_2.c(TAG, "loadData ");
        super.loadData();
    }

    @Override
    public void loadMoreData() {
        a_2.c(TAG, "loadMoreData ");
        super.loadMoreData();
    }

    @Override
    protected int getPageIndex() {
        return 2;
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
    }
}
