/*
 * Lazy-loading tab fragment that shows wishlist products for one targetId, wiring a new
 * WishlistProductPresenter and WishlistProductAdapter into BaseLazyloadFragment. The subclass
 * mostly supplies settings: the tab content layout, a starting page index of 0 and paging turned
 * off. loadData and loadMoreData only log before delegating to the base class.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.view;

import android.view.View;

import com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment;
import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsRecyclerViewAdapter;
import com.zalnotra.msg.module.selectproducts.wishlist.entity.WishlistProduct;
import com.zalnotra.msg.module.selectproducts.wishlist.presenter.WishlistProductPresenter;
import com.zaldelio.android.R;

public class WishlistProductsFragment extends BaseLazyloadFragment<WishlistProductPresenter, WishlistProductsFragment, WishlistProduct> {
    private static final String TAG = "WishlistProductsFragment";

    /**
     * targetId is an inherited field; it is set here, before any lifecycle callback can run.
     */
    public WishlistProductsFragment(String targetId) {
        this.targetId = targetId;
    }

    public static WishlistProductsFragment newInstance(String targetId) {
        return new WishlistProductsFragment(targetId);
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsFragment
    public BaseMsgProductsRecyclerViewAdapter getAdapter() {
        // Each call builds a fresh adapter, so two calls give two separate adapters with separate
        // data.
        return new WishlistProductAdapter();
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseFragment
    public int getLayoutResId() {
        return R.layout.msg_fragment_tabcontent;
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment
    protected int getPageIndex() {
        // Starting page index handed to BaseLazyloadFragment for this tab.
        return 0;
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseFragment
    public WishlistProductPresenter getPresenter() {
        // Returns a new presenter on every call, like getAdapter.
        return new WishlistProductPresenter();
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment, com.zalnotra.msg.module.selectproducts.base.BaseFragment
    public void initViews(View view) {
        super.initViews(view);
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsFragment, com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment, com.zalnotra.msg.module.selectproducts.base.BaseFragment
    public void loadData() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "loadData ");
        super.loadData();
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment
    public void loadMoreData() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "loadMoreData ");
        super.loadMoreData();
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseFragment
    public void registerListeners() {
        super.registerListeners();
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsFragment
    public boolean setPagingEnabled() {
        // Returns false to switch paging off for this tab.
        return false;
    }
}
