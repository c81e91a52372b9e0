/*
 * Draws textures from a video output extension onto an Android Surface through a GL pipeline,
 * using a full-screen quad and two 4x4 matrix uniforms. The constructor builds the pipeline and
 * starts both uniforms as identity. onStart derives a video-to-view transform from the source
 * frame and viewport size, creates the surface output, and registers the node with the extension
 * as its capture output; onStop undoes this. onTextureAvailable draws at once when the texture
 * comes from this node's own command queue; otherwise it fences the producer queue and posts the
 * draw here. After onCallArg sets eos, frames are released without drawing.
 */
package com.taobao.taopai.mediafw.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Process;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alibaba.ut.abtest.pipeline.encoder.AssetLoader;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Fence;
import com.taobao.taopai.opengl.MatrixUtils;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.RenderCommand;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.ResourceFactory;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.VideoOutputExtension;

import java.nio.ByteBuffer;

public final class TextureRenderNode
    extends GlCommandNode
    implements TextureOutputLink, ProducerPort
{
    private final RenderCommand renderer;
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Treated as a row-major 3x3 by onStart, which reads indices 0 to 8, so setSourceFrame must be
     * called before start.
     */
    private float[] sourceMatrix;
    private int width;
    private int height;
    private Surface surface;
    private OutputSpec outputSpec;
    private ConsumerPort sourcePort;
    /**
     * Set by onCallArg; from then on renderFrame only releases what it receives.
     */
    private boolean eos;
    private VideoOutputExtension extension;

    public TextureRenderNode(NodeEventListener listener, DefaultCommandQueue queue, Context context) {
        super(listener, queue);
        AssetManager assets = context.getAssets();
        AssetLoader assetLoader = new AssetLoader(assets);
        PipelineBuilder builder = new PipelineBuilder();
        builder.addVertexShader("Texture2D.vsh");
        builder.addFragmentShader();
        // Interleaved vertices of 16 bytes: two position floats at offset 0 and two
        // texture-coordinate floats at offset 8.
        builder.addAttrib(0, 2, 16, 0, "aPosition");
        builder.addAttrib(1, 2, 16, 8, "aTexCoord");
        builder.addDefaultSampler();
        // Two mat4 uniforms in one float block: uMVP at byte 0 and uMatrixImage at byte 64,
        // matching the 32 floats uploaded below.
        builder.addUniform(0, 1, 0, "uMVP");
        builder.addUniform(0, 1, 64, "uMatrixImage");
        Pipeline pipeline = builder.createPipeline(queue, assetLoader);
        renderer = new RenderCommand(queue, pipeline);

        // Both matrices start as identity, so the quad draws untransformed until onStart uploads
        // the derived transform.
        ByteBuffer uniformBuffer = MtopProvider.createFloatBuffer(32, new float[] {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
        });
        renderer.setFloatUniformsAsync(uniformBuffer);

        renderer.setVertexBuffer(new ResourceFactory(queue, null).createFloatArrayBuffer(AppUtils.getFullScreenQuadVertices()));

        renderer.syncSamplers();
    }

    @Override
    public ProducerPort getOutputPort(int index) {
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }

    private void renderFrame(@PassRef AtomicRefCounted<Texture> textureRef, Fence fence, long timestamp) {
        // Draws only between start and stop and before end of stream; otherwise the texture
        // reference and any fence are still given up.
        if (null != outputSpec && !eos) {
            if (null != fence) {
                // A fence is present only when the texture came from another queue; it is passed
                // to destroyFence before drawing.
                commandQueue.destroyFence(fence);
            }

            RenderOutput output = outputSpec.output;
            output.setTimestamp(timestamp);

            if (!GLES20.glIsTexture(textureRef.get().id)) {
                String.format("invalid texture: %d", textureRef.get().id);
            }

            renderer.setOutputTexture(textureRef.get());

            commandQueue.drawToTarget(output);
            renderer.draw(outputSpec);
            // The reference is released after the draw is recorded but before the output is
            // submitted.
            textureRef.release();
            commandQueue.draw(output);
            RenderCommand.resetState();
        } else {
            textureRef.release();
            if (null != fence) {
                fence.close();
            }
        }
    }

    @Override
    public void onTextureAvailable(DefaultCommandQueue queue, @PassRef AtomicRefCounted<Texture> textureRef, long timestamp) {
        // On the node's own queue the frame is drawn immediately, with no fence.
        if (queue == commandQueue) {
            renderFrame(textureRef, null, timestamp);
        } else {
            // Otherwise a fence is created on the producer queue, and glFlush submits it before
            // the draw is posted to this node's queue.
            Fence fence = queue.createFenceSync();
            GLES20.glFlush();
            commandQueue.post(() -> {
                renderFrame(textureRef, fence, timestamp);
            });
        }
    }

    @Override
    protected void onCallArg(int arg) {
        eos = true;
        context.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    @Override
    protected void onStart() {
        // Holds three column-major 4x4 matrices: slot 0 at index 0, slot 1 at 16, slot 2 at 32;
        // slots 0 and 1 end up as the two uniforms.
        final float[] inverseMatrix = new float[16 * 3];
        final float[] m = sourceMatrix;
        /* setup texture coordinates matrix */ {
            // Expands the 3x3 source matrix into a 4x4 that leaves z unchanged, with its
            // translation column (m[2], m[5]) in elements 12 and 13.
            inverseMatrix[0] = m[0];
            inverseMatrix[1] = m[3];
            inverseMatrix[2] = 0.0f;
            inverseMatrix[3] = m[6];

            inverseMatrix[4] = m[1];
            inverseMatrix[5] = m[4];
            inverseMatrix[6] = 0.0f;
            inverseMatrix[7] = m[7];

            inverseMatrix[8] = 0.0f;
            inverseMatrix[9] = 0.0f;
            inverseMatrix[10] = 1.0f;
            inverseMatrix[11] = 0.0f;

            inverseMatrix[12] = m[2];
            inverseMatrix[13] = m[5];
            inverseMatrix[14] = 0.0f;
            inverseMatrix[15] = m[8];
        }
        /* setup video image transform matrix */ {
            // normalize to [-1, 1]
            MatrixUtils.setTransform(
                inverseMatrix,
                -1, 1, 1, -1,
                0, 0, sourceWidth, sourceHeight
            );
            // Stores slot 0 times slot 1 in slot 2, so a vertex is transformed by slot 1 first and
            // then by slot 0.
            Matrix.multiplyMM(inverseMatrix, 32, inverseMatrix, 0, inverseMatrix, 16);
        }
        /* derive video-to-view transform matrix */ {
            MatrixUtils.setTransform(
                inverseMatrix,
                0, 0, width, height,
                -1, 1, 1, -1
            );
            // Stores slot 1 times slot 2 in slot 0; the result does not overlap either input, so
            // slot 2 still holds the product from above.
            Matrix.multiplyMM(inverseMatrix, 0, inverseMatrix, 16, inverseMatrix, 32);
        }
        // uMatrixImage is reset to identity, so the whole transform is carried by uMVP.
        Matrix.setIdentityM(inverseMatrix, 16);

        // Uploads the first 32 floats, slots 0 and 1, matching the uniform layout set in the
        // constructor.
        ByteBuffer uniformBuffer = MtopProvider.createFloatBuffer(32, inverseMatrix);
        renderer.setFloatUniformsAsync(uniformBuffer);

        OutputSpec output = new OutputSpec();
        // The surface output is created anew on each start and closed in onStop.
        output.output = commandQueue.getDeviceProvider().createSurface(surface);
        output.viewportX = 0;
        output.viewportY = 0;
        output.viewportWidth = width;
        output.viewportHeight = height;
        output.framebuffer = 0;
        outputSpec = output;

        // Registered last, once outputSpec exists, so arriving textures take the draw path in
        // renderFrame.
        extension.setCaptureOutput(this);
    }

    @Override
    protected void onStop() {
        if (null != outputSpec) {
            outputSpec.output.close();
        }
        // Cleared before the extension is detached; a frame arriving in between takes the
        // release-only path in renderFrame.
        outputSpec = null;

        extension.setCaptureOutput(null);
    }

    @Override
    protected int checkReady() {
        // Returns -1 if the extension, surface or source link is missing; the source frame and
        // viewport size are not checked here.
        if (null == extension || null == surface) {
            String.format("Node(%d, %s): missing video source or surface", ((DefaultNodeHolder)context).id, context.getTag());
            return -1;
        }

        if (null == sourcePort) {
            String.format("Node(%d, %s): missing source port link", ((DefaultNodeHolder)context).id, context.getTag());
            return -1;
        }

        return 0;
    }

    public void setSourceFrame(int width, int height, @NonNull float[] matrix) {
        sourceWidth = width;
        sourceHeight = height;
        sourceMatrix = matrix;
    }

    public void setViewportSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSurface(@NonNull Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        switch (index) {
            case 0:
                sourcePort = port;
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    public void setOutputExtension(VideoOutputExtension extension) {
        this.extension = extension;
    }
}
