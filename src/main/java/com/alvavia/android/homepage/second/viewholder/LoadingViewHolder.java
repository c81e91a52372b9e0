/*
 * Shows a looping Lottie loading animation as a card. bind and onAttach both load the same asset,
 * enable autoplay with infinite repeat and start playback, so a recycled view resumes after
 * onDetach cancelled it. Becoming visible reports exposure through the base class's trackExposure.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zaldelio.android.R;

public final class LoadingViewHolder extends BaseCardViewHolder {

    /**
     * Looked up once by the id lottie_view; findViewById returns null if the layout lacks it, and
     * every later call would then throw.
     */
    private LazLottieAnimationView lottieView;

    public LoadingViewHolder(@NonNull View itemView) {
        super(itemView);
        lottieView = itemView.findViewById(R.id.lottie_view);
    }

    @Override
    public final void bind(CardItem cardItem) {
        this.cardItem = cardItem;
        lottieView.setAnimation("arise_explore_loading_animation.json");
        lottieView.setAutoPlay(true);
        // The animation loops until it is cancelled.
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
    }

    @Override
    public final void onVisible(float fVisibilityPercents, float positionRatio) {
        trackExposure();
    }

    @Override
    public final void onAttach() {
        lottieView.setAnimation("arise_explore_loading_animation.json");
        lottieView.setAutoPlay(true);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
    }

    @Override
    public final void onDetach() {
        // Cancelling here ends the infinite loop; onAttach is what restarts it.
        lottieView.cancelAnimation();
    }
}
