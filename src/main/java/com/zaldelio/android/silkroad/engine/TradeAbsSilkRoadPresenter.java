/*
 * Presenter for TradeSilkRoadEngine. The engine sets the back-reference when it takes or creates
 * the presenter, and forwards loaded components to onComponentsUpdated and filter results to
 * onFilterChanged.
 */
package com.zaldelio.android.silkroad.engine;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.util.List;

public abstract class TradeAbsSilkRoadPresenter extends AbsSilkRoadPresenter {
    private TradeSilkRoadEngine engine;

    public abstract void onFilterChanged(FilterResult filterResult);

    public TradeSilkRoadEngine getEngine() {
        return this.engine;
    }

    public void onComponentsUpdated(List<Component> list) {
    }

    public void setTradeSilkRoadEngine(TradeSilkRoadEngine tradeSilkRoadEngine) {
        this.engine = tradeSilkRoadEngine;
    }
}
