/*
 * A click listener for interest items that forwards qualifying clicks to an
 * IInterestActionListener; every view getter shown returns null.
 */
package com.zalnotra.android.component.recommendation.delegate.interest;

import android.view.View;

import com.zalnotra.android.component.recommendation.IRecommendProvider;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendInterestV11Component;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;

public class RecommendInterestVHDelegate implements View.OnClickListener {
    private IInterestActionListener actionListener;
    private IRecommendProvider recommendProvider;

    @Override
    public void onClick(View view) {
        // Only views whose tag is an InterestItem trigger the listener; a null tag fails
        // instanceof, and with no listener set the click does nothing.
        if (view.getTag() instanceof RecommendInterestV11Component.InterestItem) {
            RecommendInterestV11Component.InterestItem interestItem = (RecommendInterestV11Component.InterestItem) view.getTag();
            if (actionListener != null) {
                actionListener.onInterestAction();
            }
        }
    }

    /**
     * May be null or replaced at any time; onClick reads the current value on each click.
     */
    public void setInterestActionListener(IInterestActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Like the other getters here, returns null, so callers receive no view.
     */
    public View getLeftItem() {
        return null;
    }

    public FontTextView getLeftTitle() {
        return null;
    }

    public TUrlImageView getLeftImg() {
        return null;
    }

    public TUrlImageView getRightImg() {
        return null;
    }

    public View getRightItem() {
        return null;
    }

    public FontTextView getRightTitle() {
        return null;
    }

    public void setRecommendProvider(IRecommendProvider simpleTagCloudWeavingProvider) {
        this.recommendProvider = simpleTagCloudWeavingProvider;
    }

    public FontTextView getTitle() {
        return null;
    }
}
