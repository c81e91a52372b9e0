/*
 * Draws a Scene2D into an offscreen ARGB bitmap whenever the element's time changes and hands that
 * bitmap to the texture base class. setScene allocates the bitmap and binds the canvas, and
 * onTimeChanged advances, redraws and uploads.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.taobao.taopai.scene.Scene2D;
import com.taobao.taopai.scene.impl.SceneRenderer;

public final class Scene2DElement extends TextureElement {
    private final Canvas canvas;
    private final SceneRenderer sceneRenderer;

    private Bitmap bitmap;
    private Scene2D scene;

    public Scene2DElement() {
        this.canvas = new Canvas();
        this.sceneRenderer = new SceneRenderer();
        this.sceneRenderer.setCanvas(this.canvas);
    }

    public final void setScene(final Scene2D scene) {
        this.scene = scene;
        if (null != this.scene) {
            // Each non-null scene gets a new bitmap of its size; a zero width or height makes
            // createBitmap throw.
            bitmap = Bitmap.createBitmap(this.scene.width, this.scene.height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
        }
    }

    @Override
    protected final void onTimeChanged(final float time) {
        if (null != scene) {
            scene.root.setTime(time);
            // CLEAR mode wipes every pixel to transparent, so the previous frame's drawing does
            // not show through.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            sceneRenderer.render(scene);

            setBitmap(bitmap);
        }
    }
}
