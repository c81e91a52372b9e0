/*
 * Lets an outside producer drive the stage by supplying a texture with its transform, an output
 * Surface and schedule timestamps. On attach, the extension installs these as the host's source
 * image and render output. The public setters assert that they run on the command queue's handler
 * thread. setRenderSurface must run before attach, because onAttach builds the EGL surface from
 * the stored Surface and size.
 */
package com.taobao.taopai.stage;

import android.view.Surface;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.EglSurfaceOutput;
import com.taobao.taopai.util.ThreadChecks;

public final class SurfaceSourceExtension extends StageExtension {
    private final TextureImageHost sourceImage;
    /**
     * A single instance is reused for every schedule, so each sendSchedule overwrites the
     * timestamp the host received before.
     */
    private final ScheduleData scheduleData;

    private Surface surface;
    private EglSurfaceOutput renderTarget;
    private int surfaceWidth;
    private int surfaceHeight;

    private final ExtensionHost extensionHost;
    private final DefaultCommandQueue commandQueue;

    public SurfaceSourceExtension(final ExtensionHost host) {
        this.sourceImage = new TextureImageHost();
        this.scheduleData = new ScheduleData();

        this.extensionHost = host;
        this.commandQueue = host.getCommandQueue();
    }

    public final void sendSchedule(final float outTimestamp) {
        ThreadChecks.assertOnHandlerThread(commandQueue.getHandler());

        scheduleData.outTimestamp = outTimestamp;
        extensionHost.submitSchedule(scheduleData);
    }

    public final void updateTexture(final int texture, final float[] matrix) {
        ThreadChecks.assertOnHandlerThread(commandQueue.getHandler());

        // Rewrites the shared texture in place, so the host that holds sourceImage sees the new id
        // without being told again.
        sourceImage.updateTexture(texture, matrix);
    }

    public final void setRenderSurface(final Surface surface, final int width, final int height) {
        ThreadChecks.assertOnHandlerThread(commandQueue.getHandler());

        this.surface = surface;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    protected final void onAttach() {
        extensionHost.setSourceImage(sourceImage);

        final EglSurfaceOutput surface = commandQueue.getDeviceProvider().createSurface(this.surface);
        this.renderTarget = surface;

        extensionHost.setRenderOutput(surface, surfaceWidth, surfaceHeight);
    }

    @Override
    protected final void onDetach() {
        extensionHost.setSourceImage(null);

        renderTarget.close();
    }
}
