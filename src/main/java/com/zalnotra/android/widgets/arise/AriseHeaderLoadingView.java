/*
 * Header loading view that inflates a layout holding a Lottie animation and exposes start and stop
 * calls that play or cancel that animation.
 */
package com.zalnotra.android.widgets.arise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldelio.android.R;

/**
 * 头部 Loading 布局, 播放 Lottie 动画
 */
public class AriseHeaderLoadingView extends FrameLayout {

    private LottieAnimationView lottieView;

    public AriseHeaderLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        // Inflates into this frame so findViewById can resolve loading_lottie; the start and stop
        // calls rely on the layout containing that id.
        View.inflate(context, R.layout.arise_loading_layout_ui, this);
        lottieView = findViewById(R.id.loading_lottie);
    }

    /**
     * 显示Loading
     */
    public final void startLoading() {
        lottieView.playAnimation();
    }

    /**
     * 关闭loading
     */
    public final void stopLoading() {
        lottieView.cancelAnimation();
    }

}
