/*
 * Pull-to-refresh header for the home page. It switches between a looping refresh animation with
 * loading text and, in state 3, a looping arrow animation with the explore label. All child views
 * are found once after inflating the layout.
 */
package com.zalnotra.android.homepage.arise;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class AriseRefreshView extends FrameLayout {

    private View backgroundView;
    private LazLottieAnimationView refreshLottie;
    private LazLottieAnimationView arrowLottie;
    private FontTextView descText;
    private TextView exploraTextView;

    /**
     * Set while the arrow animation is running, so repeated state-3 updates do not restart it.
     */
    private boolean arrowAnimating;

    /**
     * Makes the device vibrate only once per pull. resetToast, resetArrow and resetRefresh re-arm
     * it.
     */
    private boolean shouldShowToast = true;

    public AriseRefreshView(Context context) {
        super(context);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater mInflater = LayoutInflater.from(context);
        View headerView = mInflater != null
                ? mInflater.inflate(R.layout.arise_hp_view_pull_refresh_anim_view, this) : null;

        if (headerView != null) {
            backgroundView = findViewById(R.id.background);
            backgroundView.setBackgroundColor(Color.parseColor("#272833"));

            refreshLottie = findViewById(R.id.arise_hp_refresh_lottie);
            refreshLottie.setRepeatCount(ValueAnimator.INFINITE);
            refreshLottie.setAnimation("arise_hp_refresh_anim.json");
            refreshLottie.setFrame(0);

            arrowLottie = findViewById(R.id.arise_hp_arrow_lottie);
            arrowLottie.setRepeatCount(ValueAnimator.INFINITE);
            arrowLottie.setAnimation("arise_hp_arrow_anim.json");
            arrowLottie.setFrame(0);

            descText = findViewById(R.id.hp_header_desc);
            exploraTextView = findViewById(R.id.tv_header_explora);
        }
    }

    public final void resetToast() {
        shouldShowToast = true;
    }

    public final void showEnterLoadingText() {
        descText.setText(getResources().getString(R.string.mrv_homepage_enter_explora_loading));
    }

    public final void showLoadingState() {
        refreshLottie.setVisibility(View.VISIBLE);

        exploraTextView.setVisibility(View.INVISIBLE);
        arrowLottie.setVisibility(View.INVISIBLE);

        descText.setText(getResources().getString(R.string.mrv_homepage_loading_tips));
        refreshLottie.playAnimation();
    }

    /**
     * States 1 and 2 show the refresh animation and stop the arrow. When logged in, state 1 shows
     * the release text followed by "..." and state 2 shows the explore tip. When logged out, both
     * show the pull text. State 3 hides the refresh animation, shows the arrow and explore label,
     * and vibrates for 100 ms the first time. Other states change nothing.
     */
    public final void updateRefreshState(int state, boolean isLogin) {
        switch (state) {
            case 1:
            case 2: {
                refreshLottie.setVisibility(View.VISIBLE);
                arrowLottie.setVisibility(View.INVISIBLE);

                if (!isLogin) {
                  descText.setText(getResources().getString(R.string.zaldelio_homepage_pull_to_refressh));
                } else {
                    String text = "";
                    if (state == 1) {
                        String tips = getResources().getString(R.string.zaldelio_homepage_release_to_refresh);
                        text = tips + "...";
                    } else {
                        text = getResources().getString(R.string.mrv_homepage_enter_explora_tips);
                    }
                    descText.setText(text);
                }

                exploraTextView.setVisibility(View.INVISIBLE);
                arrowLottie.setVisibility(View.INVISIBLE);
                arrowLottie.cancelAnimation();
                arrowAnimating = false;
                break;
            }
            case 3: {
                if(shouldShowToast) {
                    EffectVibrator.vibrate(getContext(), 100L);
                    shouldShowToast = false;
                }

                refreshLottie.setVisibility(View.INVISIBLE);

                exploraTextView.setVisibility(View.VISIBLE);
                arrowLottie.setVisibility(View.VISIBLE);
                if (!arrowAnimating) {
                  arrowLottie.playAnimation();
                }
                arrowAnimating = true;

                descText.setText(getResources().getString(R.string.mrv_homepage_enter_explora));
                break;
            }
            default:
                break;
        }
    }

    public final void resetArrow() {
        arrowLottie.cancelAnimation();
        arrowLottie.setFrame(0);
        arrowAnimating = false;
        shouldShowToast = true;
    }

    public final void resetRefresh() {
        refreshLottie.cancelAnimation();
        refreshLottie.setFrame(0);
        shouldShowToast = true;
    }

    /**
     * Hiding the view rewinds both animations to frame 0 and re-arms the vibration, so the next
     * pull starts fresh.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility != View.VISIBLE) {
            resetRefresh();
            resetArrow();
        }
    }

    /**
     * Fades only the dark background layer, not the animations or text.
     */
    public void setBackGroundAlpha(float alpha) {
        backgroundView.setAlpha(alpha);
    }
}
