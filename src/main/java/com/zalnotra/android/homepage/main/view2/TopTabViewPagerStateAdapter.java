/*
 * Pager adapter for the homepage's top tabs. It builds one fragment per tab, chosen by tab type,
 * and keeps each fragment in a cache keyed by type and position. For most types the key also
 * includes the title. The list of tabs is supplied through setTitleList, and getCount and getItem
 * read from it. The constructor creates the main feed fragment ahead of time under the key
 * "all_0".
 */
package com.zalnotra.android.homepage.main.view2;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.homepage.main.LazHomePageMainFragment;
import com.zalnotra.android.homepage.main.view2.tabs.LazHomePageFragmentV6;
import com.zalnotra.android.homepage.main.view2.tabs.MrvHomeTabFragment;
import com.zalnotra.android.homepage.main.view2.tabs.MrvHomeTabWebFragment;
import com.zalnotra.android.homepage.main.view2.tabs.TabItem;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

public class TopTabViewPagerStateAdapter extends FragmentStatePagerAdapter {
    private List<TabItem> titleList;
    /**
     * Maps tab keys to fragments. It is filled by the constructor and by getItem, and this class
     * never removes an entry from it.
     */
    private HashMap fragmentCache;
    private Fragment parentFragment;
    /**
     * Caches the web-fragment experiment flag after the first lookup, so every promotion tab uses
     * the same choice.
     */
    private String abTestFlag = "";

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        // A position outside the list returns null.
        if (titleList != null && position < titleList.size()) {
            if (titleList.get(position) == null) {
                return null;
            }
            TabItem tabItem = titleList.get(position);
            if (tabItem == null) {
                return null;
            }
            String type = tabItem.getType();
            String title = tabItem.getTitle();
            String key;
            // Tabs of type "all" are keyed by type and position only; others also include the
            // title. For example, type "promotionLp" at position 2 titled "Sale" gives
            // "promotionLp_2_Sale", so a renamed tab at that position gets a new fragment.
            if (TextUtils.equals(type, "all")) {
                key = type + "_" + position;
            } else {
                key = type + "_" + position + "_" + title;
            }

            if (fragmentCache != null) {
                fragment = (Fragment) fragmentCache.get(key);
            }
            // A fragment that is already cached is returned as is, so an "all" tab at position 0
            // gets the fragment built in the constructor.
            if (fragment != null) {
                AppLogger.n("TopTabViewPagerStateAdapter", "getItem---from map key:" + key);
                return fragment; //get Fragment from fragmentCache
            }
            if (TextUtils.equals("all_0", type)) {
                LazHomePageFragmentV6 laz2FloorFragment = new LazHomePageFragmentV6();
                fragment = laz2FloorFragment;
                laz2FloorFragment.setHeaderScrollCallback(new LazHomePageFragmentV6.OnHeaderScroll() {
                    @Override
                    public void onScrolled(int scrolledY) {
                        if (parentFragment instanceof LazHomePageMainFragment) {
                            ((LazHomePageMainFragment) parentFragment).onHeaderScroll(scrolledY);
                        }
                    }
                });

            } else if (TextUtils.equals("promotionLp", tabItem.getType())) {
                String flag;
                if (!TextUtils.isEmpty(abTestFlag)) {
                    flag = abTestFlag;
                } else {
                    // The experiment ID depends on the network environment mode. If no value is
                    // found, the flag defaults to "1", which selects the wrapper.
                    String expID = LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE ? "17229423754395" : "17229422685730";
                    flag = AbTestHelper.getAbValue("home", "optimize_web_fragment", expID, "flag", "1");
                    abTestFlag = flag;
                }
                boolean abFlag = "1".equals(flag);

                JSONObject json = tabItem.getJson();
                // A flag of "1" gives the wrapper, which defers loading; any other value gives the
                // web fragment directly.
                fragment = abFlag ? MrvHomeTabWebFragmentWrapper.instance(json, position) : MrvHomeTabWebFragment.instance(json, position);
            } else {
                fragment = MrvHomeTabFragment.instance(tabItem.getJson(), position);
            }
            AppLogger.n("TopTabViewPagerStateAdapter", "getItem---put:" + key + "---fragment:" + fragment.getClass().getSimpleName());
            fragmentCache.put(key, fragment);
        }

        return fragment;
    }

    public TopTabViewPagerStateAdapter(@NonNull FragmentManager fm, Fragment parentFragment) {
        super(fm);
        this.parentFragment = parentFragment;

        fragmentCache = new HashMap<>();
        LazHomePageFragmentV6 laz2FloorFragment = new LazHomePageFragmentV6();
        // The main feed fragment is created up front and cached under the key that getItem builds
        // for an "all" tab at position 0.
        fragmentCache.put("all_0", laz2FloorFragment);
        laz2FloorFragment.setHeaderScrollCallback(new LazHomePageFragmentV6.OnHeaderScroll() {
            @Override
            public void onScrolled(int scrolledY) {
                // Header scroll events reach the parent only when it is a LazHomePageMainFragment.
                if (parentFragment instanceof LazHomePageMainFragment) {
                    ((LazHomePageMainFragment) parentFragment).onHeaderScroll(scrolledY);
                }
            }
        });
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Position 0 is never destroyed, so the main feed fragment keeps its state while the user
        // switches tabs.
        if (position == 0) {
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return titleList != null ? titleList.size() : 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning -2 (POSITION_NONE) makes the pager rebuild every page on a data change;
        // getItem then serves cached fragments where the keys still match.
        return -2;
    }


    @Nullable
    @Override
    public final CharSequence getPageTitle(int position) {
        return titleList.get(position).getTitle();
    }

    public List<TabItem> getTitleList() {
        return titleList;
    }

    /**
     * The list reference is kept as given; getCount and getItem read it directly.
     */
    public void setTitleList(List<TabItem> titleList) {
        this.titleList = titleList;
        AppLogger.n("TopTabViewPagerStateAdapter", "setFragmentList---titleList:" + titleList);
    }
}
