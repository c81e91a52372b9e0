/*
 * Fragment holder backed by one list: fragments are appended in the order they are added and
 * duplicates are kept. getFragments returns that same list, so changes callers make to it alter
 * the held fragments.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment;

import java.util.ArrayList;

final class FragmentHolderImpl implements IFragmentHolder {
    private ArrayList fragments = new ArrayList();

    @Override
    public final void clear() {
        fragments.clear();
    }

    @Override
    public final ArrayList getFragments() {
        return fragments;
    }

    @Override
    public final void addFragment(SearchBaseFragment fragment) {
        fragments.add(fragment);
    }
}
