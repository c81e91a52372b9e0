package com.zalnotra.android.order_manager.orderlist.widget;

import com.alibaba.android.ultron.UltronContext;
import com.zalnotra.android.order_manager.orderlist.component.LazOMOrderListComponent;

/**
 * What a tab of the order list asks of the page that holds the tabs: the tab bar is rebuilt from
 * the order list component a tab loaded, a pull to refresh resets all tabs, and the page's intent
 * values and last ultron context are shared by the tabs.
 */
public interface TabsContainerBridge {
    void refreshTabs(LazOMOrderListComponent orderListComponent);

    LazOMOrderListComponent getCurrentOrderListComponent();

    void onPullRefresh();

    String getIntentValue(String key);

    /**
     * The context set last is the one getCurrentUltronContext returns to every tab.
     */
    void setCurrentUltronContext(UltronContext ultronContext);

    UltronContext getCurrentUltronContext();
}
