/*
 * Turns a mask drawing into a clip Path. buildClipPath stores the target path and dispatches the
 * mask through accept. visitRectangle is the only visit method overridden here, and it appends a
 * clockwise rectangle centred on the element's scaled position. setScale must run before
 * buildClipPath so the mask is scaled the same way as the painted shapes.
 */
package com.taobao.taopai.scene.impl;

import android.graphics.Path;

import com.alibaba.motu.crashreportadapter.AdapterHelper;
import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.RectangleElement;

public final class ClipPathBuilder extends AdapterHelper {

    private float scaleX = 1;
    private float scaleY = 1;
    private Path path;

    @Override
    public final void visitRectangle(RectangleElement element) {
        // Example: width 100 and height 40 at position (50, 30) with both scales 2 give a
        // rectangle from (0, 20) to (200, 100).
        float width = element.width * scaleY;
        float height = element.height * scaleY;
        float x = element.x * scaleX;
        float y = element.y * scaleX;
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        path.addRect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, Path.Direction.CW);
    }

    public final void buildClipPath(Path path, Drawing mask) {
        this.path = path;
        mask.accept(this);
    }

    public final void setScale(float scaleX, float scaleY, float fontScale) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

}
