/*
 * Supplies the three tabs of the product picker in a fixed order: wishlist, cart, orders. getItem
 * builds a new fragment for the tab, passing it the shared targetId, and getPageTitle looks up the
 * matching string through the stored context. The count of 3 and the two switches must stay in
 * step, because an index outside 0 to 2 throws in getItem but yields an empty title.
 */
package com.zalnotra.msg.module.selectproducts.control;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnotra.msg.module.selectproducts.base.BaseLazyloadFragment;
import com.zalnotra.msg.module.selectproducts.cart.view.CartProductsFragment;
import com.zalnotra.msg.module.selectproducts.orders.view.OrdersProductsFragment;
import com.zalnotra.msg.module.selectproducts.wishlist.view.WishlistProductsFragment;
import com.zaldelio.android.R;

public final class SelectProductsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to resolve tab titles.
     */
    private Context context;
    private String targetId;

    public SelectProductsPagerAdapter(FragmentManager fm, Context context, String targetId) {
        super(fm);
        this.context = context;
        this.targetId = targetId;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int tabIndex) {
        BaseLazyloadFragment fragment = null;
        switch(tabIndex) {
            case 0:
                fragment = WishlistProductsFragment.newInstance(targetId);
                break;
            case 1:
                fragment = CartProductsFragment.newInstance(targetId);
                break;
            case 2:
                fragment = OrdersProductsFragment.newInstance(targetId);
                break;
            default:
                // FragmentPagerAdapter asks only for indexes below getCount, so reaching this line
                // means the count and the cases disagree.
                throw new IllegalArgumentException("invalid tab position");
        }

        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int tabIndex) {
        switch(tabIndex) {
            case 0:
                return this.context.getString(R.string.im_static_select_product_tab_wishlist);
            case 1:
                return this.context.getString(R.string.im_static_select_product_tab_cart);
            case 2:
                return this.context.getString(R.string.im_static_select_product_tab_orders);
            default:
                return "";
        }
    }
}
