/*
 * Scene node that shows a DrawingDocument and drives its animators from scene time.
 */
package com.taobao.taopai.scene;

import android.animation.ValueAnimator;

import com.taobao.taopai.scene.drawing.impl.DrawingDocument;

public class DrawingNode extends Node {
    public DrawingDocument drawing;
    public float width;
    public float height;

    public DrawingNode() {
        super(NodeKind.DRAWING);
    }

    public void setDrawing(DrawingDocument drawing) {
        this.drawing = drawing;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setTime(float time) {
        super.setTime(time);
        // Maps the node's active span onto 0 to 1000 ms of animator play time. Example: in 2, out
        // 4, time 3 gives 0.5, so 500 ms. drawing is only dereferenced while the node is active.
        if (active && drawing.animators != null) {
            float relTime = (time - in) / (out - in);
            int playTime = Math.round(relTime * 1000f);
            for (ValueAnimator va : drawing.animators) {
                va.setCurrentPlayTime(playTime);
            }
        }
    }
}
