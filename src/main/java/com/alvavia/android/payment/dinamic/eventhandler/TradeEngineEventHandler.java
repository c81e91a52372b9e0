/*
 * Abstract base for Chameleon event handlers that act on the trade engine. It keeps the engine
 * given to the constructor in a protected field for subclasses.
 */
package com.alvavia.android.payment.dinamic.eventhandler;

import com.zalnotra.android.chameleon.event.ChameleonEventHandler;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

public abstract class TradeEngineEventHandler extends ChameleonEventHandler {
    /**
     * Can be null; PaymentActionEventHandler checks it before use.
     */
    protected LazTradeEngine engine;

    public TradeEngineEventHandler(LazTradeEngine lazTradeEngine) {
        this.engine = lazTradeEngine;
    }
}
