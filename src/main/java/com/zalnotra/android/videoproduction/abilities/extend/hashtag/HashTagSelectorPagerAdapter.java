/*
 * Supplies the tab pages of a hashtag picker, one HashTagSelectorPagerFragment per
 * HashTagCategoryItem, and every page gets the same selected-product list passed in at
 * construction. The category list starts null, so the pager shows zero pages until
 * updateCategoryItem or updateCategoryItems appends categories. Each of those calls
 * notifyDataSetChanged so the pager asks for the count again.
 */
package com.zalnotra.android.videoproduction.abilities.extend.hashtag;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class HashTagSelectorPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Stays null until the first update call creates it; entries are only ever appended here,
     * never removed or replaced.
     */
    private List<HashTagCategoryItem> categories;
    private ArrayList<ProductItem> selectProducts;

    public HashTagSelectorPagerAdapter(FragmentManager fragmentManager, ArrayList<ProductItem> selectItems) {
        super(fragmentManager);
        this.selectProducts = selectItems;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each position the pager asks for, with that position's
        // category and the shared product list packed into its arguments.
        return HashTagSelectorPagerFragment.newInstance(categories.get(position), selectProducts);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }

    public void updateCategoryItem(HashTagCategoryItem item) {
        if (this.categories == null) {
            categories = new ArrayList<>();
        }
        // No duplicate check is made, so adding the same category twice produces two pages.
        this.categories.add(item);
        this.notifyDataSetChanged();
    }

    public void updateCategoryItems(List<HashTagCategoryItem> items) {
        if (this.categories == null) {
            categories = new ArrayList<>();
        }
        this.categories.addAll(items);
        this.notifyDataSetChanged();
    }
}
