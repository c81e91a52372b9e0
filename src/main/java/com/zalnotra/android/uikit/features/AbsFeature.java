package com.zalnotra.android.uikit.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A behaviour plugged into a view (see TUrlImageView.addFeature): it gets its host, may read the
 * host's attributes, and when it implements the callback interfaces of
 * {@code com.zalnotra.android.uikit.features.callback} the host calls it around its drawing and
 * layout.
 */
public abstract class AbsFeature<T> {
    /**
     * Null until a host takes the feature, and null again after TUrlImageView.removeFeature or
     * clearFeatures.
     */
    protected T mHost;

    public void setHost(T host) {
        mHost = host;
    }

    public T getHost() {
        return mHost;
    }

    /** Reads what the feature needs from the host's attributes; the default reads nothing. */
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * Only a View host is redrawn; a null host or a host of another type is left as it is.
     */
    protected void invalidateHost() {
        if (mHost instanceof View) {
            ((View) mHost).invalidate();
        }
    }
}
