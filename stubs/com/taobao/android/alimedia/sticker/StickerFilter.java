// Stand-in for the face-sticker renderer (com.taobao.android.alimedia.sticker.StickerFilter): no sticker
// engine here, so it draws nothing over the frame; it keeps its size and rotation.
package com.taobao.android.alimedia.sticker;

import java.nio.FloatBuffer;

public class StickerFilter {
    private int width;
    private int height;
    private int rotation;
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void draw(int textureId, FloatBuffer cube) {
    }

    public void destroy() {
        initialized = false;
    }
}
