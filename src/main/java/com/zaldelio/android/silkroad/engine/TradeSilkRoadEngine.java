/*
 * Adapts a DinamicTradeEngine to the SilkRoadEngine contract, taking its presenter, page view,
 * event and track registers and biz type from a SilkRoadConfig. The constructor binds the event
 * register, initializes the base engine with the lifecycle as the trade page, links the presenter
 * both ways and finally calls init with the biz type. Base-engine callbacks for loaded components
 * and filter segments are forwarded to the presenter, and registerEventHandlers also hooks the
 * config binding onto the DinamicX engine. release clears the presenter's view after the base
 * release.
 */
package com.zaldelio.android.silkroad.engine;

import android.os.Bundle;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.shopping.CartPresenter;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zaldelio.android.silkroad.config.SilkRoadConfig;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;
import com.zaldelio.android.silkroad.core.view.TradeSilkRoadBasePageView;

import java.util.HashMap;
import java.util.List;

public final class TradeSilkRoadEngine extends DinamicTradeEngine implements SilkRoadEngine {
    private LazEventRegister bizEventRegister;
    private SilkRoadConfig config;
    /**
     * Copied from the lifecycle in the constructor; the three popup getters below all return it.
     */
    private boolean popupPage = false;
    private TradeAbsSilkRoadPresenter presenter;
    protected TradeSilkRoadBasePageView pageView;
    private LazTrackRegister trackEventRegister;

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final void onComponentsLoaded(List<Component> list) {
        this.presenter.onComponentsUpdated(list);
    }

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final void onFilterSegments(FilterResult filterResult) {
        this.presenter.onFilterChanged(filterResult);
    }

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final void onPageReady() {
    }

    @Override // com.zaldelio.android.silkroad.engine.SilkRoadEngine
    public final void onCreate(Bundle bundle) {
        this.presenter.onInit(bundle);
    }

    @Override // com.zaldelio.android.silkroad.engine.SilkRoadEngine
    public final void cancelRequests() {
    }

    /**
     * Leaves config and presenter null; getLifeCycle, getPageTrackKey and the lazy register
     * getters all read config, so they need the other constructor.
     */
    public TradeSilkRoadEngine() {
    }

    public TradeSilkRoadEngine(SilkRoadConfig silkRoadConfig) {
        this.config = silkRoadConfig;
        // Called for its side effect of caching the customizer's event register, so it can be
        // bound to this engine before initialize runs.
        getBizEventRegister();
        LazEventRegister lazEventRegister = this.bizEventRegister;
        if (lazEventRegister != null) {
            lazEventRegister.bindEngine(this);
        }
        // The config's lifecycle must implement ILazTradePage, since it is cast here without a
        // check.
        initialize((ILazTradePage) silkRoadConfig.getLifeCycle(), silkRoadConfig.getTradePage());
        this.popupPage = silkRoadConfig.getLifeCycle().isPopupPage();
        // The customizer's presenter must be a non-null TradeAbsSilkRoadPresenter and its page
        // view a TradeSilkRoadBasePageView: both are cast and used without a check.
        TradeAbsSilkRoadPresenter tradeAbsSilkRoadPresenter = (TradeAbsSilkRoadPresenter) this.config.getCustomizer().getPresenter();
        this.presenter = tradeAbsSilkRoadPresenter;
        tradeAbsSilkRoadPresenter.setTradeSilkRoadEngine(this);
        TradeSilkRoadBasePageView tradeSilkRoadBasePageView = (TradeSilkRoadBasePageView) silkRoadConfig.getCustomizer().getPageView();
        this.pageView = tradeSilkRoadBasePageView;
        this.presenter.setView(tradeSilkRoadBasePageView);
        init(this.config.getBinding().getBizType());
    }

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final void registerEventHandlers(String str) {
        super.registerEventHandlers(str);
        this.config.getBinding().attachEngine(this, getDinamicXEngine());
        this.config.getBinding().registerWidgets(getDinamicXEngine());
        this.config.getBinding().registerDataParsers(getDinamicXEngine());
        if (getChameleon() != null) {
            HashMap mapS = this.config.getBinding().getMutableData();
            if (mapS != null) {
                getChameleon().updateMutableData(null, mapS);
            }
        }
        getChameleon().setPresetTemplateConfiguration(this.config.getBinding().getPresetTemplateConfiguration());
    }

    public final TradeAbsSilkRoadPresenter getTradePresenter() {
        return this.presenter;
    }

    /**
     * Creates a CartPresenter by reflection only when none is set and links it back to this
     * engine; any exception, including a failed cast or instantiation, returns null and leaves the
     * field unchanged.
     */
    public final TradeAbsSilkRoadPresenter getOrCreatePresenter() {
        try {
            if (this.presenter == null) {
                TradeAbsSilkRoadPresenter tradeAbsSilkRoadPresenter = (TradeAbsSilkRoadPresenter) CartPresenter.class.newInstance();
                this.presenter = tradeAbsSilkRoadPresenter;
                tradeAbsSilkRoadPresenter.setTradeSilkRoadEngine(this);
            }
            return this.presenter;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns the page view, or a fresh instance of cls when it is null; a failed construction
     * returns null. The cast is unchecked, so a page view of another type is not caught here but
     * where the caller uses the result.
     */
    public final <U extends SilkRoadPageView> U getView(Class<U> cls) {
        try {
            U u = (U) this.pageView;
            return u == null ? cls.newInstance() : u;
        } catch (Exception unused) {
            return null;
        }
    }

    public final TradeSilkRoadBasePageView getPageView() {
        return this.pageView;
    }

    public final boolean isPopupPage2() {
        return this.popupPage;
    }

    public final boolean isPopupPage() {
        return this.popupPage;
    }

    /** The page was opened as the mini checkout (a popup sheet). */
    public final boolean isMiniCheckout() {
        return this.popupPage;
    }

    /** A router of the engine's config: the same as getRouter. */
    public final <R extends com.zalnotra.android.trade.kit.core.router.LazBasicRouter> R getService(Class<R> cls) {
        return getRouter(cls);
    }

    /** The page this engine renders. */
    public final com.zalnotra.android.trade.kit.core.ILazTradePage getPage() {
        return getTradePage();
    }

    /** Loads the page again with the given request parameters: the same as onCreate. */
    public final void requestData(Bundle bizParams) {
        onCreate(bizParams);
    }

    /**
     * Same as requestData: both only call onCreate.
     */
    public final void loadData(Bundle bizParams) {
        onCreate(bizParams);
    }

    /** The engine was released. */
    public final boolean isDestroyed() {
        return isDestroyed2();
    }

    /** The page data has arrived and the engine is not released. */
    public final boolean isReady() {
        return !isDestroyed2() && getUltronContext() != null;
    }

    /** The page view as the given view type: the same as getView. */
    public final <U extends SilkRoadPageView> U getTradeView(Class<U> cls) {
        return getView(cls);
    }

    /** A value stashed under the key: the same as getStashedObject. */
    public final Object getData(Class cls, String key) {
        return getStashedObject(cls, key);
    }

    /** Stashes a value under the key: the same as stashObject. */
    public final void putParam(Object value, String key) {
        stashObject(value, key);
    }

    /** The engine handles no keys itself: every key goes back to the page. */
    public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    @Override // com.zaldelio.android.silkroad.engine.SilkRoadEngine
    public final SilkRoadLifeCycle getLifeCycle() {
        return this.config.getLifeCycle();
    }

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final LazEventRegister getBizEventRegister() {
        // The first non-null result is cached; a null from the customizer is asked for again on
        // the next call.
        if (this.bizEventRegister == null) {
            this.bizEventRegister = this.config.getCustomizer().getEventRegister();
        }
        return this.bizEventRegister;
    }

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final int getPageTrackKey() {
        return this.config.getCustomizer().getPageTrackKey();
    }

    @Override // com.zaldelio.android.silkroad.engine.SilkRoadEngine
    public final AbsSilkRoadPresenter getPresenter() {
        return this.presenter;
    }

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final LazTrackRegister getTrackEventRegister() {
        // Same lazy caching as getBizEventRegister.
        if (this.trackEventRegister == null) {
            this.trackEventRegister = this.config.getCustomizer().getTrackRegister();
        }
        return this.trackEventRegister;
    }

    @Override // com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine
    public final void release() {
        // Base release runs first, then the presenter's view is cleared so later presenter code
        // sees isViewAttached false.
        super.release();
        AbsSilkRoadPresenter absSilkRoadPresenter = this.presenter;
        if (absSilkRoadPresenter != null) {
            absSilkRoadPresenter.detachView();
        }
    }
}
