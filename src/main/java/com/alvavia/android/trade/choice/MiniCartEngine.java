/*
 * Defines a trade engine that runs without a visible page. It is built from an EmptyTradePage and
 * a prepared config. Its page-ready and segment-filter hooks do nothing, and its register getters
 * return null or zero. The mini cart service uses it to filter cart JSON and to reach the
 * configured Ultron service and router.
 */
package com.alvavia.android.trade.choice;

import android.os.Bundle;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

final class MiniCartEngine extends LazTradeEngine {
    /**
     * Both arguments go straight to LazTradeEngine; the config's filter, Ultron service and router
     * become the ones this engine exposes.
     */
    MiniCartEngine(EmptyTradePage tradePage, TradeEngineConfig config) {
        super(tradePage, config);
    }

    @Override
    public final void onCreate(Bundle bundle) { throw null; }

    @Override
    public final void onPageReady() { }

    @Override
    public final void onFilterSegments(FilterResult filterResult) { }

    @Override
    public final LazEventRegister getBizEventRegister() { return null; }

    @Override
    public final LazTrackRegister getTrackEventRegister() { return null; }

    @Override
    public final int getPageTrackKey() { return 0; }
}
