/*
 * Top-level drawing payload: elements are drawn in order by DrawingPainter.drawElements, and
 * SceneRenderer divides the node size by width and height to get the drawing scale.
 */
package com.taobao.taopai.scene.drawing.impl;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.scene.drawing.Drawing;

public class DrawingDocument {
    @NonNull
    public Drawing[] elements;
    @Nullable
    public ValueAnimator[] animators;
    public int width;
    public int height;
}
