/*
 * Wraps one AriseSkuPanel.Builder created with this object and forwards each setter to it
 * unchanged. The one exception is the extra params, which are copied into a new HashMap. Nothing
 * is checked before build, which hands the wrapped builder the context.
 */
package com.zalnotra.android.sku.arise;

import android.content.Context;

import com.zalnotra.android.sku.arise.core.SkuPanelListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Chained front of {@link AriseSkuPanel.Builder}: each setter returns this builder.
 */
public final class SkuPanelBuilder {

    private final AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();

    private SkuPanelBuilder() {
    }

    public static SkuPanelBuilder create() {
        return new SkuPanelBuilder();
    }

    public SkuPanelBuilder setItemId(String itemId) {
        builder.setItemId(itemId);
        return this;
    }

    public SkuPanelBuilder setSkuId(String skuId) {
        builder.setSkuId(skuId);
        return this;
    }

    /** The extra parameters go to the panel as its extension map; null leaves none. */
    public SkuPanelBuilder setExtraParams(Map<String, String> extraParams) {
        // The map is copied, so changes to the caller's map after this call do not reach the
        // panel.
        builder.setExtension(extraParams == null ? null : new HashMap<>(extraParams));
        return this;
    }

    public SkuPanelBuilder setFrom(String from) {
        builder.setFrom(from);
        return this;
    }

    public SkuPanelBuilder setScene(String scene) {
        builder.setScene(scene);
        return this;
    }

    public SkuPanelBuilder setListener(SkuPanelListener listener) {
        // The listener goes in as the panel's sku panel listener, which receives its results.
        builder.setSkuPanelListener(listener);
        return this;
    }

    public AriseSkuPanel build(Context context) {
        // Builds with the values set so far; any value not set keeps whatever the wrapped builder
        // holds.
        return builder.build(context);
    }
}
