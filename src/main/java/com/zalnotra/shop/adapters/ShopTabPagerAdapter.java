/*
 * Backs a pager of shop tabs with a list of ShopTabInfo entries, each holding a ready-made
 * fragment and a title. replaceTabs swaps the list in place. It keeps the existing first tab when
 * that tab already has a fragment and the caller did not ask to clear everything. getItem,
 * getPageTitle and getTabInfo all read the same list, and an out-of-range position gives null.
 */
package com.zalnotra.shop.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.shop.entry.ShopTabInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ShopTabPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList tabs = new ArrayList();

    public ShopTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public final ShopTabInfo getTabInfo(int position) {
        if (position < 0 || position >= this.tabs.size()) {
            return null;
        }
        return (ShopTabInfo) this.tabs.get(position);
    }

    /**
     * Example: current tabs [A with fragment, B], new list [X, Y, Z] and clearAll false. B is
     * removed and A stays, then Y and Z are appended to give [A, Y, Z]. X is dropped because A
     * holds its slot.
     */
    public final void replaceTabs(ArrayList arrayList, boolean clearAll) {
        ShopTabInfo tabInfo = getTabInfo(0);
        if (tabInfo == null || tabInfo.fragment == null || clearAll) {
            this.tabs.clear();
        } else {
            // Keep the first tab, whose fragment already exists
            Iterator it = this.tabs.iterator();
            it.next();
            while (it.hasNext()) {
                it.remove();
            }
        }
        // A size of 1 can only mean the first tab survived, so copying starts at index 1 of the
        // new list.
        if (this.tabs.size() == 1) {
            for (int i = 1; i < arrayList.size(); i++) {
                this.tabs.add((ShopTabInfo) arrayList.get(i));
            }
        } else if (arrayList != null) {
            this.tabs.addAll(arrayList);
        }
        // The pager then re-reads getCount and the fragments for the new list.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.tabs.size();
    }

    /** The tab's title (the store page sets it from the tab's label). */
    @Override
    public final CharSequence getPageTitle(int position) {
        ShopTabInfo tabInfo = getTabInfo(position);
        return tabInfo == null ? null : tabInfo.tabTitle;
    }

    @Override
    public final Fragment getItem(int i) {
        if (i < 0 || i >= this.tabs.size() || this.tabs.get(i) == null) {
            return null;
        }
        return ((ShopTabInfo) this.tabs.get(i)).fragment;
    }

    public final List<ShopTabInfo> getTabInfoList() {
        // Callers get a read-only view of the live list, so later replaceTabs calls show through
        // it.
        return Collections.unmodifiableList(this.tabs);
    }
}
