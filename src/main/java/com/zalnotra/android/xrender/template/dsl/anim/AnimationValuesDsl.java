/*
 * Two-point range for a translation, where from and to are each an [x, y] list of size strings.
 * isValid checks that both lists are present and hold exactly two entries. The getters turn one
 * entry each into an int through StyleUnits.parseSize, always passing -1 as its first argument.
 * Callers should check isValid before using isVariable or the getters.
 */
package com.zalnotra.android.xrender.template.dsl.anim;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.zalnotra.android.xrender.style.StyleUnits;

import java.util.List;

@Keep
public class AnimationValuesDsl extends AbstractAnimationValueDsl {
    /**
     * 动画的开始值
     */
    public List<String> from;
    /**
     * 动画的结束值
     */
    public List<String> to;

    public boolean isValid(){
        return from != null && from.size() == 2 && to != null && to.size() == 2;
    }

    /**
     * Assumes both lists are non-null, so a null from or to throws here. Lists of different
     * lengths count as changed; otherwise each pair is compared with TextUtils.equals, so two null
     * entries match.
     */
    public boolean isVariable() {
        if (from.size() != to.size()) {
            return true;
        } else {
            for (int i = 0; i < from.size(); i++) {
                if (!TextUtils.equals(from.get(i), to.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads index 0 of from; without a passing isValid this can fail with a null or index error,
     * and the other three getters depend on it the same way.
     */
    public int getStartX(Context context){
        return StyleUnits.parseSize(-1, from.get(0), context);
    }

    public int getStartY(Context context){
        return StyleUnits.parseSize(-1, from.get(1), context);
    }

    public int getEndX(Context context){
        return StyleUnits.parseSize(-1, to.get(0), context);
    }

    public int getEndY(Context context){
        return StyleUnits.parseSize(-1, to.get(1), context);
    }

}
