package com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx;

/**
 * Implemented by pages that can tell whether their data set has changed
 * and update themselves when it has.
 */
public interface NotifiableFragment {
    /**
     * Check whether the data set has changed
     *
     * @return whether the data set is changed
     */
    boolean isDataSetChanged();

    /**
     * Update itself after the data set has changed
     */
    void notifyDataSetChanged();
}
