package com.zalnotra.android.rocket.interfaces;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.lazadarocket.ui.navigationbar.ActionBarEventSink;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;

/**
 * ActionBar related
 */
public interface IRocketTitleBarFun {

    /**
     * 绑定标题栏
     */
    void bindToolbar(LazToolbar lazActionBar, ActionBarEventSink eventSink,RocketSearchViewContainer searchViewContainer);

    /**
     * 获取标题栏
     */
    LazToolbar getToolbar();

    /**
     * 设置标题点击的事件处理器
     */
    void setActionBarEvent(RocketNavigationHandler handler);


    /**
     * onPause
     */
    void onPause();


}
