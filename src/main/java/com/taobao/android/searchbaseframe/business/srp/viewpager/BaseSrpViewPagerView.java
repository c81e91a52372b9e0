package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

import java.util.List;

/**
 * View side of the result page's tab pager: owns the pager and its adapter, which stays null until
 * setupViewPager runs.
 */
public class BaseSrpViewPagerView extends BaseWidgetView<ViewPager, BaseSrpViewPagerPresenter> {

    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    private IFragmentHolder fragmentHolder;

    /**
     * Null until setupViewPager runs; the presenter relies on that to build the pager only once.
     */
    public SearchPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public ViewPager getView() {
        // Null before createView runs.
        return viewPager;
    }

    @Override
    public Object createView(Activity activity, @NonNull ViewGroup parent) {
        // Kept for setupViewPager, which casts it to FragmentActivity; any other activity makes
        // setup throw ClassCastException.
        this.activity = activity;
        viewPager = new ViewPager(activity);
        // The tab fragments are added into the pager by its id.
        viewPager.setId(View.generateViewId());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only a positive limit is applied; otherwise the pager keeps its own default.
        int limit = ((SFSrpConfig.PageConfig) getCore().getConfig().getPageConfig()).PAGER_OFFSCREEN_LIMIT;
        if (limit > 0) {
            viewPager.setOffscreenPageLimit(limit);
        }
        return viewPager;
    }

    public void setFragmentHolder(IFragmentHolder holder) {
        fragmentHolder = holder;
    }

    /**
     * Needs the fragment holder set first. The tab fragments are the activity's own.
     */
    public void setupViewPager(List<TabBean> tabs, BaseSrpParamPack packParam) {
        // Each call builds a new adapter, and fragmentHolder is read at this point, so a holder
        // set later does not reach this adapter.
        pagerAdapter = new SearchPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), getCore(), fragmentHolder);
        // The adapter builds the tab fragments' models from this pack.
        pagerAdapter.reset(packParam);
        pagerAdapter.setTabs(tabs);
        // Set last, after reset and setTabs, so the pager sees the full tab list when it first
        // reads the adapter.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Switches without a scroll animation.
     */
    public void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
    }
}
