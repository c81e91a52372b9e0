package com.zalnotra.android.order_manager.core.engine;

import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;

/**
 * Adds nothing to OrderDinamicEngine; both constructors pass straight through to it.
 */
public abstract class OrderTradeEngine extends OrderDinamicEngine {

    public OrderTradeEngine() {
    }

    public OrderTradeEngine(ILazTradePage tradePage, TradeEngineConfig config) {
        super(tradePage, config);
    }
}
