package com.zalnotra.android.homepage.main.view;

import android.content.Context;

import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.core.basic.ViewContextProvider;

/**
 * View driven by LazHomePagePresenterV5.
 */
public interface IHomePageView extends ViewContextProvider {
    /**
     * HomePage 首屏渲染
     * @param bean
     * @param fromCache
     * @param type
     */
    void renderHomePage(AriseHpBean bean, boolean fromCache, int type);


    /**
     * update global info.
     * @param global
     * @param fromCache
     * @param type
     */
    void refreshGlobalInfo(AriseGlobalBean global, boolean fromCache, int type);

    void onHeaderScroll();

    @Override
    Context getViewContext();
}
