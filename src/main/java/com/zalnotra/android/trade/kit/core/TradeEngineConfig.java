/*
 * Holds the Ultron engine, the listener and parser registries, the component mapping, the segment
 * filter, the widget factory and the router that LazTradeEngine.initialize reads. Values are set
 * on the nested Builder and copied once by the constructor, so later Builder changes leave an
 * already built config unchanged.
 */
package com.zalnotra.android.trade.kit.core;

import com.alibaba.android.ultron.UltronEngine;
import com.zalnotra.android.logistics.parcel.component.ParcelComponentRegistry;
import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;
import com.zalnotra.android.trade.kit.core.component.TagListenerRegistry;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;

public final class TradeEngineConfig {

    private UltronEngine ultronEngine;
    private ActionListenerRegistry componentListeners;
    private TagListenerRegistry componentParsers;
    private AbsTradeComponentMapping componentMapping;
    private SegmentFilter segmentFilter;
    private IBasicWidgetFactory widgetFactory;
    private LazBasicRouter router;

    /**
     * Setters return void, so they cannot be chained, and each field stays null unless its setter
     * is called.
     */
    public static final class Builder {

        private UltronEngine ultronEngine;
        private ActionListenerRegistry componentListeners;
        private TagListenerRegistry componentParsers;
        private AbsTradeComponentMapping componentMapping;
        private SegmentFilter segmentFilter;
        private IBasicWidgetFactory widgetFactory;
        private LazBasicRouter router;

        public Builder() {

        }

        public final void setComponentMapping(AbsTradeComponentMapping mapping) {
            this.componentMapping = mapping;
        }

        public final void setComponentListeners(ActionListenerRegistry registry) {
            this.componentListeners = registry;
        }

        /**
         * Accepts only a ParcelComponentRegistry but stores it in a TagListenerRegistry field,
         * which compiles only because the former is assignable to the latter; other
         * TagListenerRegistry types cannot be set through this builder.
         */
        public final void setComponentParsers(ParcelComponentRegistry registry) {
            this.componentParsers = registry;
        }

        public final void setSegmentFilter(SegmentFilter segmentFilter) {
            this.segmentFilter = segmentFilter;
        }

        public final void setRouter(LazBasicRouter router) {
            this.router = router;
        }

        /**
         * The only setter that checks its input, throwing IllegalArgumentException on null.
         * Skipping the call still leaves the engine null, and LazTradeEngine.filter uses it
         * without a check.
         */
        public final void setUltronEngine(UltronEngine ultronEngine) {
            if (ultronEngine == null) {
                throw new IllegalArgumentException("The Ultron Mtop Services Can't be Null!");
            }
            this.ultronEngine = ultronEngine;
        }

        public final void setWidgetFactory(IBasicWidgetFactory factory) {
            this.widgetFactory = factory;
        }
    }

    /**
     * Copies references rather than contents, so the engine and the registries are the same
     * objects the builder was given.
     */
    public TradeEngineConfig(Builder builder) {
        this.ultronEngine = builder.ultronEngine;
        this.componentListeners = builder.componentListeners;
        this.componentParsers = builder.componentParsers;
        this.componentMapping = builder.componentMapping;
        this.segmentFilter = builder.segmentFilter;
        this.widgetFactory = builder.widgetFactory;
        this.router = builder.router;
    }

    /**
     * Each getter returns the copied value unchanged, which is null when the matching builder
     * setter was never called.
     */
    public final AbsTradeComponentMapping getComponentMapping() {
        return componentMapping;
    }

    public final ActionListenerRegistry getComponentListeners() {
        return componentListeners;
    }

    public final TagListenerRegistry getComponentParsers() {
        return componentParsers;
    }

    public final SegmentFilter getSegmentFilter() {
        return segmentFilter;
    }

    public final LazBasicRouter getRouter() {
        return router;
    }

    public final UltronEngine getUltronEngine() {
        return ultronEngine;
    }

    public final IBasicWidgetFactory getWidgetFactory() {
        return widgetFactory;
    }
}
