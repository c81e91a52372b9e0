/*
 * Binds an Android SurfaceHolder to the extension host as its render output. Holder callbacks may
 * arrive on another thread, so each one only posts work to the host's command queue. On the queue,
 * attachSurface, handleSurfaceChanged and the detach paths create, resize or close the EGL surface
 * and update the host. surfaceHolder records which holder owns renderTarget, and each queued step
 * acts only if its holder still matches, so callbacks from a replaced holder are ignored.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.EglSurfaceOutput;
import com.taobao.taopai.opengl.RenderDevice;

public final class SurfaceHolderExtension extends StageExtension implements SurfaceHolder.Callback {
    private final DefaultCommandQueue commandQueue;
    private final ExtensionHost host;

    protected EglSurfaceOutput renderTarget;
    private SurfaceHolder surfaceHolder;
    /**
     * Holder registered through setSurfaceHolder on the caller's thread; surfaceHolder is changed
     * only by the queued steps below.
     */
    private SurfaceHolder pendingHolder;

    public SurfaceHolderExtension(final ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    public final void setSurfaceHolder(final SurfaceHolder holder) {
        // The old holder stops sending callbacks, and its surface is torn down on the queue before
        // the new holder is registered.
        final SurfaceHolder previousHolder = pendingHolder;
        if (null != previousHolder) {
            previousHolder.removeCallback(this);
            commandQueue.post(() -> detachSurface(previousHolder));
        }

        pendingHolder = holder;

        if (null != holder) {
            holder.addCallback(this);
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        commandQueue.post(() -> handleSurfaceChanged(holder, width, height));
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        commandQueue.post(() -> attachSurface(holder));
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        commandQueue.post(() -> onSurfaceDestroyed(holder));
    }

    final void onSurfaceDestroyed(final SurfaceHolder holder) {
        if (surfaceHolder == holder) {
            host.setRenderOutput(null, 0, 0);
            if (null != renderTarget) {
                renderTarget.close();
                renderTarget = null;
            }
            surfaceHolder = null;
        }
    }

    final void attachSurface(final SurfaceHolder holder) {
        final RenderDevice renderDevice = commandQueue.getDeviceProvider();
        try {
            // If creation throws, surfaceHolder is not set, so later changed or destroyed
            // callbacks for this holder do nothing.
            renderTarget = renderDevice.createSurface(holder);
            surfaceHolder = holder;
        } catch (Exception ex) {
            // surface could not be created; stay detached
        }
    }

    final void handleSurfaceChanged(final SurfaceHolder holder, final int width, final int height) {
        if (surfaceHolder == holder && null != renderTarget) {
            // The target's size is reread and compared with the callback's size; only a mismatch
            // forces the surface to be closed and created again.
            renderTarget.refreshDimensions();

            if (renderTarget.getWidth() != width || renderTarget.getHeight() != height) {
                renderTarget.close();
                renderTarget = null;

                final RenderDevice renderDevice = commandQueue.getDeviceProvider();
                try {
                    renderTarget = renderDevice.createSurface(holder);
                } catch (Exception ex) {
                    host.getTracker().report(ex);
                    // Clearing the holder turns later callbacks for it into no-ops; renderTarget
                    // stays null, and that null is what gets passed to the host below.
                    surfaceHolder = null;
                }
            }
            host.setRenderOutput(renderTarget, width, height);
        }
    }

    final void detachSurface(final SurfaceHolder holder) {
        if (surfaceHolder == holder) {
            host.setRenderOutput(null, 0, 0);
            if (null != renderTarget) {
                renderTarget.close();
                renderTarget = null;
            }
            surfaceHolder = null;
        }
    }
}
