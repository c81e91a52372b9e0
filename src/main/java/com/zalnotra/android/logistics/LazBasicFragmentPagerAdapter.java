/*
 * Pager adapter over a fixed list of fragments. It does not remove a page that leaves the pager's
 * range; it hides that fragment instead, and shows it again when the pager instantiates that
 * position later. A null list counts as zero pages, and each show or hide runs in its own
 * transaction committed with state loss allowed.
 */
package com.zalnotra.android.logistics;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class LazBasicFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<LazBasicFragment> fragments;

    public LazBasicFragmentPagerAdapter(FragmentManager fragmentManager, List<LazBasicFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        Fragment fragment = (Fragment) obj;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment may have been hidden earlier by destroyItem, so it is shown again each time
        // the pager instantiates its position.
        ft.show(fragment);
        ft.commitAllowingStateLoss();
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass call is skipped, so the fragment is never detached and keeps its view and
        // state while hidden.
        Fragment fragment = getItem(position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }
}
