/*
 * Activity base for trade pages that builds a TradeSilkRoadEngine the first time it is asked for.
 * Closing, page context, trade business name, component removal, and error and tip display are
 * left to subclasses as the trade page interface.
 */
package com.zaldelio.android.silkroad.core;

import android.content.Context;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zaldelio.android.silkroad.config.SilkRoadConfig;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

public abstract class TradeSilkRoadBaseActivity<P> extends SilkRoadBaseActivity<P, TradeSilkRoadEngine>
    implements ILazTradePage {
    @Override
    public abstract void close();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public abstract Context getPageContext();

    @Override
    public TradeSilkRoadEngine getSilkRoadEngine() {
        // Created on the first call from this activity and mSilkRoadCustomizer; the base onCreate
        // first calls this only after the customizer is built, and later calls reuse the same
        // engine.
        if (mSilkRoadEngine == null) {
            mSilkRoadEngine = new TradeSilkRoadEngine(new SilkRoadConfig(this,
                mSilkRoadCustomizer));
        }
        return mSilkRoadEngine;
    }

    @Override
    public abstract String getTradeBizName();

    @Override
    public abstract void removeComponent(Component component);

    public abstract void removeComponentByComponentId(String componentId);

    @Override
    public abstract void showError(String leftViewType, String leftViewText, String rightViewType,
                               String rightViewText, String exception);

    @Override
    public abstract void showTips(String tipsType, String msg);
}
