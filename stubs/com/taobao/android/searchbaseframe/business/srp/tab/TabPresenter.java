// Stand-in for com.taobao.android.searchbaseframe.business.srp.tab.TabPresenter of the search base frame: the logic
// side of the result page's tab strip (tab beans by tab, binding to the pager).
package com.taobao.android.searchbaseframe.business.srp.tab;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface TabPresenter extends IPresenter<TabView2, BaseSrpTabWidget> {
    TabBean getTabBean(TabLayout.Tab tab);

    void bindViewPager(ViewPager viewPager);
}
