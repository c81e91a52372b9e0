package com.zalnotra.android.trade.kit.core.component;

import android.text.TextUtils;

import com.zalnotra.android.logistics.parcel.component.ComponentTag;
import com.zalnotra.android.logistics.parcel.component.ParcelComponentRegistry;
import com.zalnotra.android.logistics.parcel.component.listener.UpcomingDeliveryListener;

import java.util.HashMap;

/**
 * Map of delivery listeners keyed by tag. The constructor casts itself to ParcelComponentRegistry,
 * so only that subclass can be built without a ClassCastException.
 */
public abstract class TagListenerRegistry {

    /**
     * Initialised before the constructor body runs, so the map exists when the constructor
     * registers into it.
     */
    protected HashMap<String, UpcomingDeliveryListener> listeners = new HashMap<>();

    // registers the upcoming delivery listener of the parcel registry.
    public TagListenerRegistry() {
        ((ParcelComponentRegistry) this).registerListener(ComponentTag.UPCOMING_DELIVERY.desc, new UpcomingDeliveryListener());
    }

    // add the single listener
    public final void registerListener(String key, UpcomingDeliveryListener listener) {
        // Null or empty keys are silently ignored. A repeated key replaces the earlier listener.
        if (!TextUtils.isEmpty(key)) {
            listeners.put(key, listener);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public final HashMap<String, UpcomingDeliveryListener> getListeners() {
        return listeners;
    }

}
