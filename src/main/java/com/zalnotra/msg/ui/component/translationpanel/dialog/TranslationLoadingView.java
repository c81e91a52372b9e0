/*
 * Draws a two-dot loading animation in which a red and a blue image each loop around a square path
 * made of four 400 ms translate legs. One listener receives every leg's end event and starts the
 * next leg for the matching dot, so each dot runs its own chain. The blue offsets are always the
 * negation of the red ones, so the dots stay on opposite sides of the square. The animating flag
 * lets stopLoading break both chains.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldelio.android.R;

public class TranslationLoadingView extends LinearLayout implements Animation.AnimationListener {

    /**
     * Both images are looked up in the inflated layout; each translation moves a dot away from its
     * own laid-out position.
     */
    private ImageView blueView;
    private ImageView redView;
    private TranslateAnimation redAnimationOne;
    private TranslateAnimation redAnimationTwo;
    private TranslateAnimation redAnimationThree;
    private TranslateAnimation redAnimationFour;

    private TranslateAnimation blueAnimationOne;
    private TranslateAnimation blueAnimationTwo;
    private TranslateAnimation blueAnimationThree;
    private TranslateAnimation blueAnimationFour;

    /**
     * Starts as true, but nothing moves until startLoading is called.
     */
    private boolean animating = true;

    public TranslationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        View view = inflater.inflate(R.layout.layout_im_chatting_translation_loading_view, this);
        blueView = (ImageView) view.findViewById(R.id.translation_loading_blue);
        redView = (ImageView) view.findViewById(R.id.translation_loading_red);
        // Offsets are fractions of the parent's size, in the order fromX, toX, fromY, toY. Red
        // runs (0,0)→(0,0.3) down, then (0,0.3)→(−0.3,0.3) left, then (−0.3,0.3)→(−0.3,0) up, then
        // (−0.3,0)→(0,0) right, so each leg starts where the previous one ended.
        redAnimationOne = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f);
        redAnimationOne.setDuration(400);
        // fillAfter holds the dot at the leg's end point until the next leg starts, so the dot
        // does not snap back to its layout position between legs.
        redAnimationOne.setFillAfter(true);
        redAnimationOne.setAnimationListener(this);
        redAnimationTwo = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f);
        redAnimationTwo.setDuration(400);
        redAnimationTwo.setFillAfter(true);
        redAnimationTwo.setAnimationListener(this);
        redAnimationThree = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        redAnimationThree.setDuration(400);
        redAnimationThree.setFillAfter(true);
        redAnimationThree.setAnimationListener(this);
        redAnimationFour = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        redAnimationFour.setDuration(400);
        redAnimationFour.setFillAfter(true);
        redAnimationFour.setAnimationListener(this);


        // Blue legs, with One (0.3,−0.3)→(0.3,0) and Two (0.3,0)→(0,0), form the mirror image of
        // the red square. Blue starts at leg Three, (0,0)→(0,−0.3), while red starts at One,
        // (0,0)→(0,0.3).
        blueAnimationOne = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        blueAnimationOne.setDuration(400);
        blueAnimationOne.setFillAfter(true);
        blueAnimationOne.setAnimationListener(this);
        blueAnimationTwo = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        blueAnimationTwo.setDuration(400);
        blueAnimationTwo.setFillAfter(true);
        blueAnimationTwo.setAnimationListener(this);
        blueAnimationThree = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.3f);
        blueAnimationThree.setDuration(400);
        blueAnimationThree.setFillAfter(true);
        blueAnimationThree.setAnimationListener(this);
        blueAnimationFour = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.3f);
        blueAnimationFour.setDuration(400);
        blueAnimationFour.setFillAfter(true);
        blueAnimationFour.setAnimationListener(this);
    }

    /**
     * Red begins with One and blue with Three, both starting from (0,0), which keeps blue's offset
     * equal to minus red's on every leg. They stay in step only while all eight legs share the
     * same 400 ms duration.
     */
    public final void startLoading() {
        animating = true;
        redView.startAnimation(redAnimationOne);
        blueView.startAnimation(blueAnimationThree);
    }

    /**
     * The flag is cleared before the animations, so any end callback that arrives afterwards
     * returns without starting another leg.
     */
    public final void stopLoading() {
        animating = false;
        redView.clearAnimation();
        blueView.clearAnimation();
    }

    @Override
	public final void onAnimationEnd(Animation animation) {
        if (!animating) {
            return;
        }
        if (animation == redAnimationFour) {
            // The finished leg is cleared before the next one starts, so the new leg replaces the
            // held end position instead of stacking on it.
            redView.clearAnimation();
            redView.startAnimation(redAnimationOne);
        } else if (animation == redAnimationOne) {
            redView.clearAnimation();
            redView.startAnimation(redAnimationTwo);
        } else if (animation == redAnimationTwo) {
            redView.clearAnimation();
            redView.startAnimation(redAnimationThree);
        } else if (animation == redAnimationThree) {
            redView.clearAnimation();
            redView.startAnimation(redAnimationFour);
        }

        if (animation == blueAnimationFour) {
            blueView.clearAnimation();
            blueView.startAnimation(blueAnimationOne);
        } else if (animation == blueAnimationOne) {
            blueView.clearAnimation();
            blueView.startAnimation(blueAnimationTwo);
        } else if (animation == blueAnimationTwo) {
            blueView.clearAnimation();
            blueView.startAnimation(blueAnimationThree);
        } else if (animation == blueAnimationThree) {
            blueView.clearAnimation();
            blueView.startAnimation(blueAnimationFour);
        }
    }

    @Override
	public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
	public final void onAnimationStart(Animation arg0) {

    }

}
