/*
 * Connects an animator to the component action system: when the animation ends, the stored action
 * DSL is handed to its component's executeAction.
 */
package com.zalnotra.android.xrender.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zalnotra.android.xrender.template.dsl.ActionDsl;

final class AnimationEndListener extends AnimatorListenerAdapter {

    final BaseComponent component;
    final ActionDsl dsl;

    AnimationEndListener(BaseComponent component, ActionDsl dsl) {
        this.component = component;
        this.dsl = dsl;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        component.executeAction(dsl);
    }
}
