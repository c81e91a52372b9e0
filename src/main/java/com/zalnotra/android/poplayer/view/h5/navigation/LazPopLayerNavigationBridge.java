/*
 * Process-wide singleton that keeps a weak reference to the shown navigation pop layer and
 * forwards action-bar handlers to it. Show and hide update the reference.
 */
package com.zalnotra.android.poplayer.view.h5.navigation;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class LazPopLayerNavigationBridge {
    /**
     * Weak, so the bridge does not keep a layer alive; null means no layer is held.
     */
    @Nullable
    private WeakReference<INavigationPopLayer> layerRef;

    private LazPopLayerNavigationBridge() {

    }

    public static LazPopLayerNavigationBridge getInstance() {
        return LazPopLayerNavigationMgtHolder.instance;
    }

    /**
     * Null acts like onPopLayerHide; a later show replaces the held layer.
     */
    public void onPopLayerShow(@Nullable INavigationPopLayer layer) {
        if (layer != null) {
            this.layerRef = new WeakReference<>(layer);
        } else {
            if (layerRef != null) {
                layerRef.clear();
            }
            this.layerRef = null;
        }
    }

    public void onPopLayerHide() {
        if (layerRef != null) {
            layerRef.clear();
        }
        this.layerRef = null;
    }

    /**
     * Passes the handler on to the pop layer that is currently shown, if any.
     * @param handler the navigation handler, may be null
     */
    public void setActionBarEvent (@Nullable PopLayerNavigationHandler handler) {
        // Does nothing if no layer is held or it was collected.
        if(layerRef != null) {
            INavigationPopLayer layer = layerRef.get();
            if (layer != null) {
                layer.setActionBarEvent(handler);
            }
        }
    }

    /**
     * The JVM creates instance once, when getInstance first touches this holder.
     */
    private static class LazPopLayerNavigationMgtHolder {
        private static final LazPopLayerNavigationBridge instance = new LazPopLayerNavigationBridge();
    }
}
