/*
 * Supplies one FansLiveFragment2 per recommended live detail to a ViewPager2 and remembers each
 * created fragment by position through a weak reference. createFragment fills the cache and
 * getFragment reads it back, returning null when a fragment was never created or has been
 * collected. idleOtherFragments walks the cache and idles every live fragment except the one at
 * the active position.
 */
package com.zalnotra.live.fans.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalnotra.live.fans.fragment.FansLiveFragment2;
import com.zalnotra.live.fans.model.RecommendLiveDetail;

import java.lang.ref.WeakReference;
import java.util.List;

public final class FansLivePagerAdapter extends FragmentStateAdapter {
    private List<RecommendLiveDetail> details ;
    /**
     * Weak references let fragments discarded by the state adapter be garbage-collected. Their
     * keys stay in the sparse array, and lookups for them then return null.
     */
    private SparseArray<WeakReference<FansLiveFragment2>> fragmentCache = new SparseArray<>();

    public FansLiveFragment2 getFragment(int position) {
        WeakReference<FansLiveFragment2> reference = fragmentCache.get(position);
        return reference != null ? reference.get() : null;
    }

    public FansLivePagerAdapter(@NonNull FragmentActivity fragmentActivity, List<RecommendLiveDetail> details) {
        super(fragmentActivity);
        this.details = details;
    }

    /**
     * Loops over the cached positions and idles every page other than the active one.
     */
    public void idleOtherFragments(int active) {
        for (int i = 0; i < fragmentCache.size(); i++) {
            FansLiveFragment2 fragment = getFragment(fragmentCache.keyAt(i));
            if (fragment == null) continue;
            if (active != fragmentCache.keyAt(i)) {
                fragment.onIdle();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero pages.
        return details == null || details.isEmpty() ? 0 : details.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        FansLiveFragment2 fragment = FansLiveFragment2.newInstance(details.get(position));
        fragmentCache.put(position, new WeakReference<>(fragment));
        return fragment;
    }
}
