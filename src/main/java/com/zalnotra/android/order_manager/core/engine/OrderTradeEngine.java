package com.zalnotra.android.order_manager.core.engine;

import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

/**
 * Adds nothing to OrderDinamicEngine; both constructors pass straight through to it.
 */
public abstract class OrderTradeEngine extends OrderDinamicEngine {

    public OrderTradeEngine() {
    }

    public OrderTradeEngine(ILazTradePage tradePage, TradeEngineConfig config) {
        super(tradePage, config);
    }

    // the page this engine drives ("om_list", "om_detail")
    private String pageKey;

    public final void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /** Same as {@link #setPageKey}. */
    public final void setPageName(String pageName) {
        this.pageKey = pageName;
    }

    public final String getPageKey() {
        return pageKey;
    }

    // answers filtered so far; the one being rendered now included
    private int filteredCount;

    @Override
    public FilterResult filter(JSONObject data) {
        filteredCount++;
        return super.filter(data);
    }

    /** Whether an earlier answer was already rendered (the one being rendered now is not the first). */
    public final boolean isDataLoaded() {
        return filteredCount > 1;
    }

    /** Same as {@link #isDataLoaded}. */
    public final boolean isDataReady() {
        return isDataLoaded();
    }

    /** The page can take dialogs and actions: its context is alive and the page is attached. */
    public final boolean isPageReady() {
        return isContextAlive() && getTradePage() != null;
    }
}
