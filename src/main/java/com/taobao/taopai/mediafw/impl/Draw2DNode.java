/*
 * Runs a 2D draw pass on a GL command queue. Each time a frame is available, it takes the texture,
 * transform matrix and timestamp from the linked texture port. It packs them with the source and
 * destination rectangles into a native-order parameter buffer and draws into an output surface.
 * pull and signal both post message 0, the same message onExecute posts after each draw. The
 * geometry setters and setOutputSurface belong before start, since onStart copies the rectangles
 * and onExecute draws into outputSpec.output; onPause creates the Draw2DContext and onUnload
 * closes it.
 */
package com.taobao.taopai.mediafw.impl;

import android.content.res.AssetManager;
import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.os.Process;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.FrameConsumerPort;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SignalProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TextureProducerPort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Draw2DContext;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.RenderOutput;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

public final class Draw2DNode
    extends GlCommandNode
    implements SimplePullPort, SignalProducerPort
{
    private TextureProducerPort sinkPort;
    private FrameConsumerPort sourcePort;

    private Draw2DContext drawContext;
    private final AssetManager assets;
    /**
     * Parameter block for drawImage: source rectangle floats at byte 0, destination rectangle at
     * 16, target type, width and height ints at 32, texture id at 44 and the transform matrix
     * floats from 48.
     */
    private final ByteBuffer paramBuffer;

    private final Rect sourceRect = new Rect();
    private final Rect destRect = new Rect();
    private final OutputSpec outputSpec = new OutputSpec();

    private int width;
    private int height;
    private int outputWidth;
    private int outputHeight;

    /**
     * -1 until setOrientation is called; onStart only tells 25 apart from every other value.
     */
    private int orientation = -1;

    /** Pixel format the encoder behind the output surface wants (ff-pixel-format), -1 if none. */
    private int outputPixelFormat = -1;

    public Draw2DNode(NodeEventListener listener, DefaultCommandQueue queue, AssetManager assets) {
        super(listener, queue);
        this.assets = assets;
        // 316 bytes; native byte order is set so the draw context reads the floats and ints in the
        // platform's own layout.
        ByteBuffer buffer = this.paramBuffer = ByteBuffer.allocateDirect(316);
        buffer.order(ByteOrder.nativeOrder());
    }

    @Override
    protected void onStart() {
        int rotation;
        // Orientation 25 picks layout rotation 2; every other value, including the unset -1, picks
        // 1.
        if (orientation != 25) {
            rotation = 1;
        } else {
            rotation = 2;
        }
        // outputWidth and outputHeight come from setOutputGeometry, so it has to be called before
        // start.
        drawContext.setOutputLayout(rotation, outputWidth, outputHeight);

        ByteBuffer buffer = paramBuffer;
        buffer.position(0);
        buffer.putFloat(sourceRect.left);
        buffer.putFloat(sourceRect.top);
        buffer.putFloat(sourceRect.right);
        buffer.putFloat(sourceRect.bottom);

        // Positions are set explicitly so each field lands at its fixed offset whatever the
        // previous put left behind.
        buffer.position(16);
        buffer.putFloat(destRect.left);
        buffer.putFloat(destRect.top);
        buffer.putFloat(destRect.right);
        buffer.putFloat(destRect.bottom);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onPause() {
        // The draw context is built here and closed in onUnload; onStart and onExecute use it
        // without a null check.
        drawContext = new Draw2DContext(assets);
    }

    @Override
    protected void onUnload() {
        drawContext.close();
        drawContext = null;
    }

    @Override
    protected void onExecute(int arg) {
        // Skips the pass when no frame is queued or the texture could not be updated; the source
        // frame is not released in either case.
        if (!sourcePort.hasFrame()) {
            return;
        }
        if (!sinkPort.updateFrame()) {
            return;
        }
        // The source frame is released as soon as the texture is updated; flush follows only after
        // the draw.
        sourcePort.release();

        String.format("Node(%d, %s) doDraw +", ((DefaultNodeHolder)context).id, context.getTag());

        ByteBuffer buffer = paramBuffer;
        long timestamp = sinkPort.getTimestamp();
        float[] matrix = sinkPort.getTransformMatrix();
        int texture = sinkPort.getTexture();
        int targetType = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        // The target size is the source parent size from setSourceGeometry, not the output size.
        int targetWidth = width;
        int targetHeight = height;

        buffer.position(32);
        buffer.putInt(targetType);
        buffer.putInt(targetWidth);
        buffer.putInt(targetHeight);
        // Offset 44 directly follows the three ints (32 + 3 × 4); the texture id fills 44 to 47
        // and the 16 matrix floats follow from 48.
        buffer.position(44);
        buffer.putInt(texture);
        for (float f : matrix) {
            buffer.putFloat(f);
        }

        RenderOutput output = outputSpec.output;
        // Binds the output as the draw target, stamps it with the frame time converted from
        // microseconds (33333 becomes 33333000 ns), draws, then submits the output.
        commandQueue.drawToTarget(output);
        output.setTimestamp(TimeUnit.MICROSECONDS.toNanos(timestamp));
        drawContext.drawImage(buffer);
        commandQueue.draw(output);

        String.format("Node(%d, %s) doDraw -: pts=%d", ((DefaultNodeHolder)context).id, context.getTag(), timestamp);

        sourcePort.flush();
        // Re-posts message 0 so the next queued frame, if any, gets processed.
        postMessage(0, 0);
    }

    @Override
    protected void onCallArg(int arg) {
        // Resets the context to default thread priority, as the other nodes here do at end of
        // stream.
        context.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    @Override
    protected int checkReady() {
        // Returns -1 until both port links have been set.
        if (null == sourcePort || null == sinkPort) {
            return -1;
        }
        return 0;
    }

    @Override
    public void pull() {
        postMessage(0, 0);
    }

    @Override
    public void signal() {
        postMessage(0, 0);
    }

    @Override
    public ConsumerPort getInputPort(int index) {
        return 0 == index ? this : null;
    }

    @Override
    public ProducerPort getOutputPort(int index) {
        return 0 == index ? this : null;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        switch (index) {
            case 0: sourcePort = (FrameConsumerPort) port; break;
            default: throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port) {
        switch (index) {
            case 0: sinkPort = (TextureProducerPort) port; break;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public void setOutputGeometry(int parentWidth, int parentHeight, int left, int top, int right, int bottom) {
        this.outputWidth = parentWidth;
        this.outputHeight = parentHeight;
        destRect.set(left, top, right, bottom);
    }

    public void setSourceGeometry(int parentWidth, int parentHeight, int left, int top, int right, int bottom) {
        this.width = parentWidth;
        this.height = parentHeight;
        sourceRect.set(left, top, right, bottom);
    }

    public void setOutputPixelFormat(int pixelFormat) {
        this.outputPixelFormat = pixelFormat;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The surface is wrapped through glSurface; this node keeps the resulting output and closes it
     * in close().
     */
    public void setOutputSurface(Surface surface) {
        RenderOutput output = glSurface.createSurface(surface);
        outputSpec.output = output;
    }

    @Override
    public void close() {
        // Base close runs first; the output is then closed and cleared, so a second close skips
        // it.
        super.close();
        if (null != outputSpec.output) {
            outputSpec.output.close();
            outputSpec.output = null;
        }
    }
}
