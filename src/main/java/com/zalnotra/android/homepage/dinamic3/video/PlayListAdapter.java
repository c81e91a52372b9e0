/*
 * FragmentStatePagerAdapter that turns a list of brand items into pages. getItem builds an
 * ImageContentFragment when an item's type is "img" and a VideoContentFragment otherwise, passing
 * each the pager and the current count. Every fragment it builds is remembered by position through
 * a WeakReference, so getCachedFragment can return the live page without keeping it from being
 * collected. setData replaces the list and tells the pager to refresh.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayListAdapter extends FragmentStatePagerAdapter {


    public static volatile IpChange ipChange;

    /**
     * Weak values let the fragment manager drop pages. An entry whose fragment has been collected
     * stays in the map, but its get returns null.
     */
    private HashMap<Integer, WeakReference<AbstractContentFragment>> fragmentRefs = new HashMap<>();
    /**
     * Empty by default, so getCount is 0 until setData.
     */
    private List<BrandItem> items = new ArrayList<>();
    private ViewPager viewPager;

    public PlayListAdapter(@NonNull FragmentActivity fragmentActivity, ViewPager viewPager) {
        // Uses the activity's support FragmentManager, so the pages belong to the activity.
        super(fragmentActivity.getSupportFragmentManager());
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46773)) {
            return ((Number) aVar.b(46773, new Object[]{this})).intValue();
        }

        return items.size();
    }

    public void setData(List<BrandItem> objects) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46770)) {
            aVar.b(46770, new Object[]{this, objects});
            return;
        }
        // Keeps the caller's list object itself, so later changes the caller makes to it are what
        // getCount reads.
        this.items = objects;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public final Fragment getItem(int position) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46772)) {
            return (Fragment) aVar.b(46772, new Object[]{this, new Integer(position)});
        }

        // "img".equals is null-safe, so an item with a null type falls through to the video page.
        if ("img".equals(items.get(position).type)) {
            AbstractContentFragment fragment = new ImageContentFragment(
                    position,
                    items.get(position),
                    viewPager,
                    getCount());
            // Overwrites any earlier reference at this position, because getItem runs again when a
            // page is rebuilt.
            fragmentRefs.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        AbstractContentFragment fragment = new VideoContentFragment(position, items.get(position),
                viewPager, getCount());
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    public final AbstractContentFragment getCachedFragment(int position) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46771)) {
            return (AbstractContentFragment) aVar.b(46771, new Object[]{this, new Integer(position)});
        }

        // Returns null when no fragment was built for this position or it has since been
        // collected, so callers must check the result.
        WeakReference<AbstractContentFragment> reference = fragmentRefs.get(position);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

}
