/*
 * Base page for trade flows on TradeSilkRoadEngine, rendering Ultron Components. bindContext
 * stores the context, casts the engine and takes the typed presenter, and showLoading depends on
 * both. The loading widget comes from the engine's widget factory the first time and is reused
 * after that; if the factory returns none, a progress dialog widget is used instead.
 */
package com.zaldelio.android.silkroad.core.view;

import android.content.Context;
import android.view.View;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.zaldelio.android.silkroad.engine.TradeAbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

public abstract class TradeSilkRoadBasePageView<P extends TradeAbsSilkRoadPresenter> implements SilkRoadPageView<Component> {
    /**
     * Public and non-final, so getTradeEngine and getEngine2 return whatever was last stored here.
     */
    public TradeSilkRoadEngine engine;
    protected Context context;
    protected P presenter;
    private BasicWidget loadingWidget;

    @Override
    public final void showLoading() {
        if (this.loadingWidget == null) {
            IBasicWidgetFactory factory = this.engine.getWidgetFactory();
            // Without a factory, nothing is created or shown, and a later call tries again.
            if (factory == null) {
                return;
            } else {
                this.loadingWidget = factory.createWidget(this.context);
                // A factory that yields null falls back to a progress dialog widget, which later
                // calls then reuse.
                if (this.loadingWidget == null) {
                    this.loadingWidget = new BasicWidget.ProgressDialogWidget(this.context);
                }
            }
        }
        // Reached with either the cached widget or a newly created one.
        this.loadingWidget.show();
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void bindContext(Context context, View rootView, SilkRoadEngine engine) {
        this.context = context;
        // Throws ClassCastException if the engine is not a TradeSilkRoadEngine; the presenter cast
        // is unchecked.
        this.engine = (TradeSilkRoadEngine) engine;
        this.presenter= (P) engine.getPresenter();
    }

    @Override
    public final void dismissLoading() {
        if (this.loadingWidget != null) {
            // There is nothing to dismiss if showLoading never created a widget.
            this.loadingWidget.dismiss();
        }
    }

    public final TradeSilkRoadEngine getTradeEngine() {
        return this.engine;
    }

    /** The page's engine: the same as getTradeEngine. */
    public final TradeSilkRoadEngine getEngine2() {
        return this.engine;
    }

    @Override
    public void onDestroy() {
        // left to subclass
    }

    @Override
    public final void onResume() {

    }
}
