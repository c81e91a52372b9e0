/*
 * Bundles what an engine is built from: the lifecycle host, the customizer, and the customizer's
 * trade kit and binding, which are copied out at construction. Each getter returns one of those
 * references unchanged.
 */
package com.zaldelio.android.silkroad.config;

import androidx.databinding.f_2;

import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;
import com.zaldelio.android.silkroad.engine.SilkRoadLifeCycle;

public final class SilkRoadConfig {
    private SilkRoadCustomizer tradePage;
    private TradeEngineConfig customizer;
    private f_2 binding;
    private SilkRoadLifeCycle lifeCycle;

    /**
     * tradeKit and binding are read only once here, so setting them on the customizer after this
     * constructor runs leaves this config holding the earlier values; tradePage must not be null.
     */
    public SilkRoadConfig(SilkRoadLifeCycle lifeCycle, SilkRoadCustomizer tradePage) {
        this.lifeCycle = lifeCycle;
        this.tradePage = tradePage;
        this.customizer = tradePage.getTradeKit();
        this.binding = tradePage.getBinding();
    }

    public final TradeEngineConfig getTradePage() {
        return customizer;
    }

    public final SilkRoadCustomizer getCustomizer() {
        return tradePage;
    }

    public final f_2 getBinding() {
        return binding;
    }

    public final SilkRoadLifeCycle getLifeCycle() {
        return this.lifeCycle;
    }
}
