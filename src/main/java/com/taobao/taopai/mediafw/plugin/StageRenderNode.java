/*
 * A GL node that takes frames from an upstream texture producer and composites each one through a
 * LegacyCompositorImpl that has a project applied. The output goes to the surface given by
 * setSurface. The surface, video size and canvas pixel format must be set before start, because
 * they are only read in onStart. Pull and signal requests from either link, and onStart itself,
 * all call postReset. onExecute then renders one frame per loop pass while the downstream port has
 * a frame and the upstream source reports an update, reporting progress and frame timing along the
 * way.
 */
package com.taobao.taopai.mediafw.plugin;

import android.content.Context;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.FrameConsumerPort;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SignalProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TextureProducerPort;
import com.taobao.taopai.mediafw.impl.GlCommandNode;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.stage.SurfaceSourceExtension;
import com.taobao.taopai.tracking.ExportTrackerListener;
import com.taobao.tixel.api.stage.ExternalRenderer;
import com.taobao.tixel.nle.DefaultProject;

public final class StageRenderNode extends GlCommandNode
    implements SimplePullPort
    , SignalProducerPort {

    /**
     * Told when each rendered frame begins and ends.
     */
    private final ExportTrackerListener renderListener;

    /**
     * Upstream texture link; checkReady returns -1 until both links are set.
     */
    private TextureProducerPort frameSource;
    private FrameConsumerPort framePort;

    private Surface surface;
    private int width;
    private int height;
    /**
     * Stays -1 unless setCanvasPixelFormat is called, and is handed unchanged to the compositor in
     * onStart.
     */
    private int canvasPixelFormat = -1;

    private final LegacyCompositorImpl compositor;
    private final SurfaceSourceExtension stageRenderer;

    public StageRenderNode(
            NodeEventListener eventListener,
            DefaultCommandQueue glQueue,
            Context context,
            DefaultProject project,
            ExportTrackerListener renderListener,
            ExternalRenderer externalRenderer,
            int shardMask
    ) {
        super(eventListener, glQueue);

        this.renderListener = renderListener;

        // The compositor builds the SurfaceSourceExtension that later receives both the render
        // surface and each source texture; the shard mask, project and external renderer are all
        // applied before start.
        this.compositor = new LegacyCompositorImpl(context, glQueue, true);
        stageRenderer = this.compositor.createExtension(SurfaceSourceExtension::new);

        this.compositor.setShardMask(shardMask);
        this.compositor.applyProject(project, -1);
        this.compositor.setExternalRenderer(externalRenderer);
    }


    @Override
    public ConsumerPort getInputPort(int location) {
        if (0 == location) {
            return this;
        }
        return null;
    }

    @Override
    public ProducerPort getOutputPort(int location) {
        if (0 == location) {
            return this;
        }
        return null;
    }

    @Override
    public void setSinkPortLink(int location, ProducerPort output) {
        if (0 == location) {
            // Casts to TextureProducerPort, so a producer of another type throws
            // ClassCastException.
            this.frameSource = (TextureProducerPort) output;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void setSourcePortLink(int location, ConsumerPort input) {
        if (0 == location) {
            this.framePort = (FrameConsumerPort) input;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * A pull from downstream and a signal from upstream lead to the same postReset call.
     */
    @Override
    public void pull() {
        postReset();
    }

    @Override
    public void signal() {
        postReset();
    }

    /**
     * Nothing is released here; the compositor is stopped in onStop.
     */
    @Override
    public void close() {

    }

    @Override
    protected void onStart() {
        // The surface and pixel format go in before compositor.start(), and the video transform
        // uses the same width and height.
        this.stageRenderer.setRenderSurface(this.surface, this.width, this.height);

        this.compositor.setCanvasPixelFormat(this.canvasPixelFormat);
        this.compositor.start();
        this.compositor.setVideoTransform(this.width, this.height, 0, false, null);

        postReset();
    }

    @Override
    protected void onStop() {
        this.compositor.stop();
    }

    @Override
    protected void onCallArg(int arg) {
        // The argument is ignored; any call only resets the thread priority to 0.
        context.setThreadPriority(0);
    }

    @Override
    protected int checkReady() {
        if (null == framePort || null == frameSource) {
            String.format("Node(%d, %s): not connected", context.getFrameCount(), context.getTag());
            return -1;
        }
        return 0;
    }

    @Override
    protected void onExecute(int mode) {
        // render while the downstream port accepts a frame and the upstream texture has been updated
        while (framePort.hasFrame() && frameSource.updateFrame()) {
            // release is called before the frame's work and flush after it, bracketing each
            // rendered frame in that order.
            framePort.release();

            renderListener.onVideoRenderFrameBegin();

            final int textureId = frameSource.getTexture();
            final float[] transformMatrix = frameSource.getTransformMatrix();
            final long ts = frameSource.getTimestamp();
            // For example, a timestamp of 2500000 gives 2.5.
            float sec = ts / 1000000.0f;

            // report progress in seconds
            context.onProgress(sec);

            // The texture and its transform go to the stage renderer, the schedule then advances
            // to this time, and draining the pending tasks runs the compositor's queued work for
            // the frame.
            stageRenderer.updateTexture(textureId, transformMatrix);

            stageRenderer.sendSchedule(sec);

            compositor.drainPendingTasks();

            renderListener.onVideoRenderFrameEnd();
            framePort.flush();
        }
    }

    /**
     * Only stored; onStart reads it, so a call made after start does not reach the compositor.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Read in onStart both for the render surface size and for the video transform.
     */
    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCanvasPixelFormat(int canvasPixelFormat) {
        this.canvasPixelFormat = canvasPixelFormat;
    }

}
