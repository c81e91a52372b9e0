package com.zalnotra.android.uikit.features.callback;

/** Layout callbacks of a feature: the host calls them around onLayout. */
public interface CartView {
    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    /**
     * Called after the host's own layout, so the bounds passed are the final ones.
     */
    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
