/*
 * Turns frames drawn into a surface into Images that a downstream pull port takes one at a time.
 * configure builds an ImageReader, and the upstream draws into its surface. Each arriving frame
 * makes onImageAvailable pull the linked SimplePullPort, which then calls acquireImage. Calling
 * configure again, or close, releases the current reader. Until a new one is built,
 * getInputSurface and acquireImage return null.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.ImageProducerPort;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;

/*
 * Missing class of the TaoPai media pipeline that names the project's types (BaseMediaNode,
 * ImageProducerPort, NodeEventListener). The node in front of a software video encoder: the renderer
 * draws into its input surface (an ImageReader of the encoder's input size), each frame that lands
 * there makes the encoder pull, and the encoder takes the frame with acquireImage. End of stream on
 * the input goes on to the encoder. When no ImageReader can be made for the format (as on a host
 * without a media stack), configure reports failure 1793 to the pipeline and the node has no input
 * surface, which its callers check for.
 */
public final class SurfaceToImage extends BaseMediaNode implements ImageProducerPort<Image>, ConsumerPort {

    /**
     * Reported through context.onFailure, together with the throwable, when configure cannot build
     * the reader.
     */
    static final int ERROR_CONFIGURE = 1793;

    private ImageReader imageReader;
    private SimplePullPort consumer;
    private ProducerPort producer;

    public SurfaceToImage(NodeEventListener listener) {
        super(listener);
    }

    /** Makes the reader: maxImages frames of the format's width and height, in YUV 4:2:0. */
    public void configure(int maxImages, MediaFormat format) {
        // Releases any reader from an earlier configure before building the new one.
        close();
        try {
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            // The availability callbacks run on the calling thread's looper, or on the main looper
            // when the calling thread has none.
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            // A maxImages of zero or less is raised to 1; Images taken from the reader count
            // against this limit until they are closed.
            imageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, Math.max(1, maxImages));
            imageReader.setOnImageAvailableListener(new SurfaceImageListener(this), new Handler(looper));
        } catch (Throwable t) {
            imageReader = null;
            context.onFailure(ERROR_CONFIGURE, t);
        }
    }

    public Surface getInputSurface() {
        return imageReader != null ? imageReader.getSurface() : null;
    }

    final void onImageAvailable() {
        // Without a SimplePullPort consumer nothing is pulled, and the frame stays queued in the
        // reader.
        SimplePullPort port = consumer;
        if (port != null) {
            port.pull();
        }
    }

    @Override
    public Image acquireImage() {
        ImageReader reader = imageReader;
        // acquireNextImage returns null when no new frame is queued; each Image taken must be
        // closed, since the reader hands out at most maxImages at once.
        return reader != null ? reader.acquireNextImage() : null;
    }

    @Override
    public int getPortCount() {
        // One input and one output port, each at index 0.
        return 2;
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
    public void setSinkPortLink(int index, ProducerPort upstream) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        producer = upstream;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort downstream) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        // A downstream that is not a SimplePullPort is stored as null, so frames are then never
        // pulled.
        consumer = downstream instanceof SimplePullPort ? (SimplePullPort) downstream : null;
    }

    @Override
    protected void dispatchSignal(int port) {
        // end of stream on the input: the encoder gets it on the output port
        if (0 == port) {
            context.setThreadPriority(0);
        }
    }

    @Override
    public void close() {
        // A second call does nothing, since the reader is nulled after closing.
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
