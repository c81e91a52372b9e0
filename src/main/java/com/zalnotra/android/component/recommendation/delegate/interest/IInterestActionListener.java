/*
 * A callback with one no-argument method, called by RecommendInterestVHDelegate on interest
 * clicks.
 */
package com.zalnotra.android.component.recommendation.delegate.interest;

public interface IInterestActionListener {
    void onInterestAction();
}
