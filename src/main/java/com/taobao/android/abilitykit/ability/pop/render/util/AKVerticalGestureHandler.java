/*
 * Names the states of a vertical gesture as int constants, from INIT at 0 to ANIMATING at 4.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as AKVerticalGestureHandler.X.
 */
public final class AKVerticalGestureHandler {
    private AKVerticalGestureHandler() {
    }

    /**
     * Kept in source only, so the annotation is absent from the compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int INIT = 0;
        int EXPAND = 1;
        int COLLAPSE = 2;
        int CLOSED = 3;
        int ANIMATING = 4;
    }
}
