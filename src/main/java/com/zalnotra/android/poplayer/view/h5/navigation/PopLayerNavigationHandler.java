package com.zalnotra.android.poplayer.view.h5.navigation;

import java.util.Map;

/**
 * Handles navigation events of a pop layer and tells whether physical keys are intercepted.
 */
public interface PopLayerNavigationHandler {
    /**
     * Receives the event's parameters as a map with untyped Object values.
     */
    public void handler(Map<String, Object> params);

    public boolean isInterceptPhysicalKey();
}
