package com.zalnotra.android.logistics;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.y_2;

import java.util.List;

public final class LazBasicFragmentPagerAdapter extends y_2 {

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
        ft.v(fragment);
        ft.j();
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = getItem(position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.p(fragment);
        ft.j();
    }
}
