package com.zalnotra.android.poplayer.view.h5.navigation;

import androidx.annotation.Nullable;

/**
 * A pop layer that accepts a navigation handler.
 */
public interface INavigationPopLayer {
    /**
     * The bridge forwards null unchanged, so implementations must accept it.
     */
    public void setActionBarEvent(@Nullable PopLayerNavigationHandler handler);
}
