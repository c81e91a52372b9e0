/*
 * Builds an Android AnimatorSet for one view from a named keyframe group in a map of animation DSL
 * entries. Each entry can carry translation, rotation, scale and alpha parts; a part is animated
 * only when both the part and its entry report isVariable(), otherwise its end value is written
 * straight onto the view. The animators of one entry play together, and the entries play one after
 * another. applyAnimationOptions copies repeat, delay, duration and easing from the entry onto
 * each animator it creates.
 */
package com.zalnotra.android.xrender.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.xrender.template.dsl.anim.AnimationDsl;
import com.zalnotra.android.xrender.template.dsl.anim.AnimationValueDsl;
import com.zalnotra.android.xrender.template.dsl.anim.AnimationValuesDsl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnimationSetBuilder {

    /**
     * Keyframe name to ordered animation entries; the map is held as passed in and read on each
     * build.
     */
    @NonNull
    private final Map<String, List<AnimationDsl>> animationGroups;

    public AnimationSetBuilder(@NonNull Map<String, List<AnimationDsl>> animationGroups) {
        this.animationGroups = animationGroups;
    }

    /**
     * Returns null only when the keyframe is unknown or has no entries; if every entry yields no
     * animator, an empty AnimatorSet is returned instead.
     */
    @Nullable
    public final AnimatorSet buildAnimatorSet(@NonNull View target, @NonNull String keyframe) {
        List<AnimationDsl> animations = animationGroups.get(keyframe);
        if (animations == null || animations.isEmpty()) {
            return null;
        }
        ArrayList<Animator> animatorSetList = new ArrayList<>();
        for (AnimationDsl dsl : animations) {
            if (dsl == null) {
                continue;
            }
            // Animators for this single entry; they are later grouped so that all of this entry's
            // parts run at the same time.
            ArrayList<Animator> animations2 = new ArrayList<>();
            // translate_xy
            AnimationValuesDsl translationDsl = dsl.translation;
            if (translationDsl != null && translationDsl.isValid()) {
                // The translation getters take the view's Context, so start and end values are
                // read at build time.
                Context context = target.getContext();
                if (translationDsl.isVariable() && dsl.isVariable()) {
                    PropertyValuesHolder x = PropertyValuesHolder.ofFloat(
                            "translationX",
                            translationDsl.getStartX(context),
                            translationDsl.getEndX(context)
                    );
                    PropertyValuesHolder y = PropertyValuesHolder.ofFloat(
                            "translationY",
                            translationDsl.getStartY(context),
                            translationDsl.getEndY(context)
                    );
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, x, y);
                    applyAnimationOptions(animator, dsl, translationDsl.timeFunction);
                    animations2.add(animator);
                } else {
                    target.setTranslationX(translationDsl.getEndX(context));
                    target.setTranslationY(translationDsl.getEndY(context));
                }
            }

            // rotate
            AnimationValueDsl rotateDsl = dsl.rotation;
            if (rotateDsl != null) {
                if (rotateDsl.isVariable() && dsl.isVariable()) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            target,
                            "rotation",
                            rotateDsl.from,
                            rotateDsl.to
                    );
                    applyAnimationOptions(animator, dsl, rotateDsl.timeFunction);
                    animations2.add(animator);
                } else {
                    target.setRotation(rotateDsl.to);
                }
            }

            // scale
            AnimationValueDsl scaleDsl = dsl.scale;
            if (scaleDsl != null) {
                // Both axes use the same from/to pair, so scaling is always uniform; for example
                // from 0.5 to 1.0 grows X and Y together.
                if (scaleDsl.isVariable() && dsl.isVariable()) {
                    PropertyValuesHolder x = PropertyValuesHolder.ofFloat(
                            "scaleX",
                            scaleDsl.from,
                            scaleDsl.to
                    );
                    PropertyValuesHolder y = PropertyValuesHolder.ofFloat(
                            "scaleY",
                            scaleDsl.from,
                            scaleDsl.to
                    );
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, x, y);
                    applyAnimationOptions(animator, dsl, scaleDsl.timeFunction);
                    animations2.add(animator);
                } else {
                    target.setScaleX(scaleDsl.to);
                    target.setScaleY(scaleDsl.to);
                }
            }

            // alpha
            AnimationValueDsl alphaDsl = dsl.alpha;
            if (alphaDsl != null) {
                if (alphaDsl.isVariable() && dsl.isVariable()) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            target,
                            "alpha",
                            alphaDsl.from,
                            alphaDsl.to
                    );
                    applyAnimationOptions(animator, dsl, alphaDsl.timeFunction);
                    animations2.add(animator);
                } else {
                    target.setAlpha(alphaDsl.to);
                }
            }

            // An entry whose parts were all fixed values adds no step, so it takes no time in the
            // sequence.
            if (animations2.isEmpty()) {
                continue;
            }

            AnimatorSet animationSet = new AnimatorSet();
            animationSet.playTogether(animations2);

            animatorSetList.add(animationSet);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Entries run in list order; each entry's delay applies inside its own step.
        animatorSet.playSequentially(animatorSetList);
        return animatorSet;
    }

    /**
     * The same repeat, delay and duration settings from the entry are shared by every part of that
     * entry; only the easing name comes from the part itself.
     */
    private static void applyAnimationOptions(
            @NonNull ObjectAnimator animator,
            @NonNull AnimationDsl animationDsl,
            @Nullable String timeFunction) {
        animator.setRepeatCount(animationDsl.repeatCount);
        // With autoreverse each repeat plays backwards, for example repeatCount 1 goes from to,
        // then to from.
        animator.setRepeatMode(animationDsl.autoreverse
                ? ObjectAnimator.REVERSE
                : ObjectAnimator.RESTART);
        animator.setStartDelay(animationDsl.delay);
        animator.setDuration(animationDsl.duration);
        Interpolator interpolator;
        if ("easeInOut".equals(timeFunction)) {
            interpolator = new AccelerateDecelerateInterpolator();
        } else if ("easeIn".equals(timeFunction)) {
            interpolator = new AccelerateInterpolator();
        } else if ("easeOut".equals(timeFunction)) {
            interpolator = new DecelerateInterpolator();
        } else if ("over".equals(timeFunction)) {
            interpolator = new OvershootInterpolator();
        } else {
            // A null or unrecognised easing name falls back to linear timing.
            interpolator = new LinearInterpolator();
        }
        animator.setInterpolator(interpolator);
    }

}
