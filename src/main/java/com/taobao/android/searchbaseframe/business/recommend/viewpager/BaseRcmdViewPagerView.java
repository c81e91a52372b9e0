/*
 * Inflates the RcmdViewPager and, for each tab list from the presenter, builds a fresh
 * RcmdPagerAdapter and wires page selection back to the presenter. createView and
 * setFragmentHolder must both run before setupViewPager, which reads the activity, the holder and
 * the view. The adapter is replaced on every setup, and getPagerAdapter returns null until the
 * first setup.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

import java.util.List;

public class BaseRcmdViewPagerView extends BaseWidgetView<RcmdViewPager, IBaseRcmdViewPagerPresenter> implements IBaseRcmdViewPagerView {

    final public static Creator<Void, BaseRcmdViewPagerView> creator = (Creator<Void, BaseRcmdViewPagerView>) param -> new BaseRcmdViewPagerView();

    private RcmdViewPager viewPager;
    private RcmdPagerAdapter pagerAdapter;
    private Activity activity;
    /**
     * Supplied by the widget. When it has a parent fragment, that fragment's child fragment
     * manager owns the pages.
     */
    private IFragmentHolder fragmentHolder;

    @Override
    public RcmdPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public RcmdViewPager getView() {
        return viewPager;
    }

    @Override
    final public Object createView(Activity activity, @NonNull ViewGroup parent) {
        this.activity = activity;
        // Inflated without attaching it to the parent; the view is returned so the caller can
        // attach it.
        viewPager = (RcmdViewPager) LayoutInflater.from(activity).inflate(R.layout.libsf_rcmd_viewpager, parent, false);
        viewPager.setTag("xsearch_rcmd_viewpager");
        // A limit of zero or less leaves ViewPager's default offscreen page count in place.
        int limit = ((RcmdFactory)getCore().factory().rcmd()).PAGER_OFFSCREEN_LIMIT;
        if (limit > 0) {
            viewPager.setOffscreenPageLimit(limit);
        }
        return viewPager;
    }

    @Override
    public void setFragmentHolder(IFragmentHolder holder) {
        fragmentHolder = holder;
    }

    /**
     * Each call builds a new adapter. It uses the parent fragment's child fragment manager, or the
     * activity's support fragment manager when the holder has no parent, and in that case the
     * activity must be a FragmentActivity. The adapter receives the parameters before it is
     * attached.
     */
    @Override
    public void setupViewPager(final List<TabBean> tabs, BaseSrpParamPack packParam) {
        // 使用 childFragmentManager 管理子 Fragment
        pagerAdapter = new RcmdPagerAdapter(null != fragmentHolder.getParent() ? fragmentHolder.getParent().getChildFragmentManager() : ((FragmentActivity) activity).getSupportFragmentManager(), getCore(), fragmentHolder);
        // 给 Adapter 注入参数
        pagerAdapter.reset(packParam);
        // The adapter is attached before the tabs are set; notifyDataSetChanged at the end makes
        // the pager re-read the page count.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Presenter 处理逻辑
                getPresenter().onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter.setTabs(tabs);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    final public void selectTab(int index) {
        // Jumps straight to the page with no smooth scroll.
        viewPager.setCurrentItem(index, false);
    }
}
