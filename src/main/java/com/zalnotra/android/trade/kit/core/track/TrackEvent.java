/*
 * Describes one tracking event: its code, list index, optional component, page name and string
 * params, built through the nested Builder. The Builder starts from create or of with a code and
 * an index, and its setters fill the rest and return the builder for chaining. build passes the
 * builder's own params map to the event, so later addParams calls on that builder also change
 * events already built from it. getPayload returns the component.
 */
package com.zalnotra.android.trade.kit.core.track;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.event.Event2;

import java.util.HashMap;
import java.util.Map;

public final class TrackEvent implements Event2 {
    private int code;
    private Component component;
    private String pageName;
    private int index;
    private Map<String, String> params;

    public TrackEvent(String pageName, int code, int index, Component component, HashMap params) {
        this.pageName = pageName;
        this.code = code;
        this.index = index;
        this.component = component;
        this.params = params;
    }

    @Override
    public final int getCode() {
        return code;
    }

    @Override
    public final Object getPayload() {
        return component;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    public final String getPageName() {
        return pageName;
    }

    public final Component getComponent() {
        return component;
    }

    public final int getIndex() {
        return index;
    }

    public static final class Builder {
        private int code;
        private Component component;
        private String pageName;
        private int index;
        private final HashMap params = new HashMap();

        private Builder() {
        }

        public static Builder create(int code, int index) {
            Builder builder = new Builder();
            builder.code = code;
            builder.index = index;
            return builder;
        }

        /** Same as {@link #create}. */
        public static Builder of(int code, int index) {
            return create(code, index);
        }

        public final TrackEvent build() {
            return new TrackEvent(pageName, code, index, component, params);
        }

        public final Builder setComponent(@NonNull Component component) {
            this.component = component;
            return this;
        }

        /**
         * Null or empty maps are skipped; other entries are merged into the builder's map, and
         * later keys overwrite earlier ones.
         */
        public final Builder addParams(@NonNull Map params) {
            if (params != null && !params.isEmpty()) {
                this.params.putAll(params);
            }
            return this;
        }

        public final Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }
    }
}
