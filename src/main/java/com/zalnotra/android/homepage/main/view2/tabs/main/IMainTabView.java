/*
 * Contract for the main home tab view: it renders page data and refreshes global info, each call
 * tagged with an event source and a position, and it supplies its Context.
 */
package com.zalnotra.android.homepage.main.view2.tabs.main;

import android.content.Context;

import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.core.basic.ViewContextProvider;

public interface IMainTabView extends ViewContextProvider {
    /**
     * 渲染主页面
     */
    void renderHomePage(AriseHpBean mtopBean, String eventSource, int position);

    void refreshGlobalInfo(AriseGlobalBean globalBean, String eventSource, int position);

    @Override
    Context getViewContext();
}
