/*
 * Pop configuration whose getters all return fixed values: null for the animation and both
 * background strings, false for the flags, and 0 for the color and both heights. setMatchContent
 * ignores its argument. The constructor is private, so no code outside this class can create one.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;

public class AKPopConfig {

    private AKPopConfig(){}

    @Nullable
    public IAKPopAnimation getPopAnimation() {
        return null;
    }

    @Nullable
    public String getBackgroundStyle() {
        return null;
    }

    @Nullable
    public String getBackgroundMode() {
        return null;
    }

    public boolean getCloseBlock() {
        return false;
    }
    public void setMatchContent(boolean accept) {

    }
    public boolean getShowLoading() {
        return false;
    }
    public int getContentBgColor() {
        return 0;
    }
    public float getOriginHeight() {
        return 0;
    }
    public float getMaxHeight() {
        return 0;
    }
}
