/*
 * Serializable description of an animated property: a key string, float arrays of times and
 * values, and an interpolation type, either linear or quart_easeinout.
 */
package com.taobao.taopai.scene.drawing;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Animation implements Serializable {

    public enum Interpolator {
        linear,
        quart_easeinout,
    }

    @NonNull
    public String key;
    @NonNull
    public float[] time;
    @NonNull
    public float[] value;
    public Interpolator type;

    public <R> R accept(AnimationVisitor<R> visitor) {
        return null;
    }
}
