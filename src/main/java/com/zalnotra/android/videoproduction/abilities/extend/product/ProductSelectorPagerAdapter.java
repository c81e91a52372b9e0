/*
 * Pager of the product selector's tabs, one per category in the order added. getItem builds the
 * fragment for a position: the affiliate form for the affiliate id, else a product page of that
 * category. Tabs only ever grow through the two update methods, which append and then notify the
 * pager.
 */
package com.zalnotra.android.videoproduction.abilities.extend.product;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.android.videoproduction.abilities.extend.adapter.ProductExtAdapter;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the product categories: the affiliate tab shows the link form, every other tab a
 * product list of its category.
 */
public class ProductSelectorPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until the first update; getCount reports 0 tabs meanwhile.
     */
    private List<ProductCategoryItem> categories;

    public ProductSelectorPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        ProductCategoryItem category = categories.get(position);
        // Tabs are told apart by category id; only the affiliate id leads to the form.
        if (category.id == ProductExtAdapter.AFFILIATE_TAB_ITEM_ID) {
            return AffiliateFragment.newInstance();
        }
        return ProductSelectorPageFragment.newInstance(category);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }

    /** Appends one category tab. */
    public void updateCategoryItem(ProductCategoryItem item) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.add(item);
        // Tells the pager the count changed so it can create a page for the new tab.
        notifyDataSetChanged();
    }

    /** Appends the category tabs. */
    public void updateCategoryItems(List<ProductCategoryItem> items) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // Adds the tabs in the list's order after any existing ones; duplicates are not filtered.
        categories.addAll(items);
        notifyDataSetChanged();
    }
}
