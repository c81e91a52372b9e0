/*
 * Adapts slide components to a ViewPager2 through FragmentStateAdapter. The constructor hands the
 * base a null Fragment. getItemCount and setComponentsByBundle always throw NullPointerException.
 * createFragment throws for every position of zero or more and returns null otherwise.
 */
package com.zalnotra.android.engagementtab.framework.manager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.zalnotra.android.engagementtab.framework.component.ComponentBundle;
import com.zalnotra.android.engagementtab.framework.component.ISlideComponent;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for LazSlideViewPager
 */
public class LazSlideViewPagerAdapter<Component extends ISlideComponent, Manager extends ISlideComponentManager>
        extends FragmentStateAdapter {

    static {
        UtLogBuilderUtils.buildTag("SlideViewPagerAdapter");
        new HashMap<>();
    }

    public void setComponentsByBundle(List<ComponentBundle> pBundleList) {
        throw null;
    }

    protected LazSlideViewPagerAdapter() {
        super((Fragment) null);
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position of zero or more throws here; only a negative position gets past both checks
        // and reaches the null return.
        if (position > -1) {
            throw null;
        }
        if (position > -1) {
            throw null;
        }


        return null;
    }

}
