/*
 * Presents a SurfaceTexture through the SurfaceHolder interface so code that renders into a holder
 * draws into the texture. setSurfaceTexture drives the lifecycle: replacing a texture first sends
 * surfaceDestroyed and releases the old Surface. It then wraps the new texture in a Surface and
 * sends surfaceCreated and surfaceChanged with the stored format and fixed size. setFormat and
 * setFixedSize mostly record values for that moment. The image descriptor consumer is only stored
 * for callers of the provider interface.
 */
package com.taobao.taopai.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.tixel.api.android.camera.ImageDescriptorProvider;
import com.taobao.tixel.api.function.Consumer;

import java.util.ArrayList;

/*
 * Missing class of the TaoPai graphics layer that names the project's types (ImageDescriptor,
 * ImageDescriptorProvider). A SurfaceHolder over the stage's SurfaceTexture, so the camera can preview
 * into the compositor's texture: setting a texture tells the callbacks the surface was created (and
 * its size), clearing it tells them it was destroyed. Camera image descriptors go to the consumer set
 * here. It has no canvas: lockCanvas answers null.
 */
public class SurfaceTextureHolder implements SurfaceHolder, ImageDescriptorProvider {

    /**
     * addCallback refuses null and duplicates, so each callback hears each event once.
     */
    private final ArrayList<Callback> callbacks = new ArrayList<>();
    /**
     * Starts empty, so callbacks notified before any setFixedSize see a 0 by 0 size.
     */
    private final Rect frame = new Rect();
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private Consumer<ImageDescriptor> imageDescriptorConsumer;
    /**
     * Stays -1 until setFormat is called and is passed unchanged to surfaceChanged.
     */
    private int format = -1;

    public void setImageDescriptorConsumer(Consumer<ImageDescriptor> consumer) {
        this.imageDescriptorConsumer = consumer;
    }

    @Override
    public Consumer<ImageDescriptor> getImageDescriptorConsumer() {
        return imageDescriptorConsumer;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        // Setting the same texture again sends no events.
        if (texture == surfaceTexture) {
            return;
        }
        if (surfaceTexture != null) {
            // Iterating over a copy lets a callback add or remove callbacks while an event is
            // being delivered.
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceDestroyed(this);
            }
            if (surface != null) {
                // The holder releases the Surface it created; the SurfaceTexture itself is not
                // released here.
                surface.release();
                surface = null;
            }
        }
        surfaceTexture = texture;
        if (texture != null) {
            // Passing null only destroys, after which getSurface returns null.
            surface = new Surface(texture);
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, format, frame.width(), frame.height());
            }
        }
    }

    @Override
    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        // Creation is reported synchronously inside setSurfaceTexture, so it is never seen in
        // progress from outside.
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
        // A new size does not trigger surfaceChanged; callbacks learn it at the next texture
        // change.
        frame.set(0, 0, width, height);
        if (surfaceTexture != null) {
            // A texture that is already set has its buffer size changed immediately.
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
        this.format = format;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return frame;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }
}
