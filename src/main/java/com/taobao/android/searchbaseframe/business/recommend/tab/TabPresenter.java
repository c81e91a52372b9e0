/*
 * Presenter contract for the tab strip that adds a lookup of the TabBean behind a tab; the lookup
 * may return null.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface TabPresenter extends IPresenter<TabView2,TabWidget2> {
    TabBean getTabBean(TabLayout.Tab tab);
}
