/*
 * Holder that a page fills once, in buildSilkRoadCustomizer, with its network service, view-holder
 * mapping, event and track registers, trade kit, page type, page structure, binding, presenter and
 * page view. The base activities and fragments then read it to build the engine config and to find
 * the page view and its layout. Each setter just stores its argument, so unset references stay
 * null and the page type stays 0.
 */
package com.zaldelio.android.silkroad.core;

import androidx.databinding.f_2;

import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zalnotra.android.traffic.omlp.OmlpSilkRoadMapping;
import com.zalnotra.android.traffic.omlp.pagestructure.ComponentSplitter;
import com.zaldelio.android.silkroad.core.mapping.ViewHolderProvider;
import com.zaldelio.android.silkroad.core.net.SilkRoadRemoteService;
import com.zaldelio.android.silkroad.core.view.SilkRoadDefaultView;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;

public final class SilkRoadCustomizer {
    private SilkRoadRemoteService netService;

    private ViewHolderProvider mapping;

    private LazEventRegister eventRegister;

    private TradeEngineConfig tradeKit;

    private LazTrackRegister trackRegister;

    public final SilkRoadPageView getPageView() {
        return pageView;
    }

    public final void setPageView(SilkRoadPageView pageView) {
        this.pageView = pageView;
    }

    /**
     * Skips the call when no page view is held.
     */
    public final void destroyPageView() {
        if (pageView != null)
            pageView.onDestroy();
    }

    /**
     * Defaults to a SilkRoadDefaultView, so getPageView and getContentViewId work even if the page
     * never calls setPageView; only setPageView(null) clears it.
     */
    private SilkRoadPageView pageView = new SilkRoadDefaultView();

    public final LazEventRegister getEventRegister() {
        return eventRegister;
    }

    public final ViewHolderProvider getMapping() {
        return mapping;
    }

    /**
     * The layout resource id comes from the current page view, so setPageView must be called
     * before the host sets its content view.
     */
    public final int getContentViewId() {
        return pageView.getContentView();
    }

    public final void setEventRegister(LazEventRegister eventRegister) {
        this.eventRegister = eventRegister;
    }

    /**
     * Takes an OmlpSilkRoadMapping but stores it as a ViewHolderProvider, which getMapping
     * returns.
     */
    public final void setMapping(OmlpSilkRoadMapping mapping) {
        this.mapping = mapping;
    }

    public final TradeEngineConfig getTradeKit() {
        return tradeKit;
    }

    /**
     * Set by setPageType and also returned by getPageTrackKey.
     */
    private int pageType;

    private ComponentSplitter pageStructure;

    public final ComponentSplitter getPageStructure() {
        return pageStructure;
    }

    public final int getPageType() {
        return pageType;
    }

    /** The page's tracking key, which is its page type. */
    public final int getPageTrackKey() {
        return getPageType();
    }

    private f_2 binding;

    public final f_2 getBinding() {
        return binding;
    }

    private AbsSilkRoadPresenter presenter;

    public final AbsSilkRoadPresenter getPresenter() {
        return presenter;
    }

    public final SilkRoadRemoteService getNetService() {
        return netService;
    }

    /**
     * The binding and the trade kit are copied into SilkRoadConfig when the engine is created, so
     * they must be set in buildSilkRoadCustomizer to reach the engine.
     */
    public final void setBinding(f_2 binding) {
        this.binding = binding;
    }

    public final void setTradeKit(TradeEngineConfig config) {
        this.tradeKit = config;
    }

    public final void setPageType(int type) {
        this.pageType = type;
    }

    public final void setPageStructure(ComponentSplitter splitter) {
        this.pageStructure = splitter;
    }

    public final void setPresenter(AbsSilkRoadPresenter presenter) {
        this.presenter = presenter;
    }

    public final void setNetService(SilkRoadRemoteService remoteService) {
        this.netService = remoteService;
    }

    public final LazTrackRegister getTrackRegister() {
        return trackRegister;
    }


    public final void setTrackRegister(LazTrackRegister register) {
        this.trackRegister = register;
    }
}
