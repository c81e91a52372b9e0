/*
 * Builds a textured-quad render pipeline from the host's assets and command queue at construction.
 * Shaders, vertex attributes, sampler and uniforms are declared on the builder before
 * createPipeline, and the command is bound to that pipeline. The command then gets its uniform
 * values, a full-screen quad vertex buffer and, last of all, its samplers.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alibaba.ut.abtest.pipeline.encoder.AssetLoader;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.RenderCommand;
import com.taobao.taopai.opengl.ResourceFactory;

import java.io.Closeable;

public final class Texture2DExtension extends StageExtension implements Closeable {

    public Texture2DExtension(final ExtensionHost host) {
        new Handler();
        final DefaultCommandQueue commandQueue = host.getCommandQueue();
        final Context context = host.getContext();
        final AssetManager assetManager = context.getAssets();
        final AssetLoader assetLoader = new AssetLoader(assetManager);

        final PipelineBuilder builder = new PipelineBuilder();

        builder.addVertexShader("Texture2D.vsh");
        builder.addFragmentShader();

        // Both attributes share the stride value 16; aTexCoord's offset of 8 places it after
        // aPosition within each vertex.
        builder.addAttrib(0, 2, 16, 0, "aPosition");
        builder.addAttrib(1, 2, 16, 8, "aTexCoord");

        builder.addDefaultSampler();

        builder.addUniform(0, 1, 0, "uMVP");
        // uMatrixImage starts 64 after uMVP, the size of one 4x4 float matrix at 4 bytes per
        // float, which matches the 32-float buffer filled below.
        builder.addUniform(0, 1, 64, "uMatrixImage");

        final Pipeline pipeline = builder.createPipeline(commandQueue, assetLoader);

        final RenderCommand command = new RenderCommand(commandQueue, pipeline);

        {
            // two identity matrices: uMVP and uMatrixImage
            final float[] value = new float[]{
                    1.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.0F,
                    1.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.0F};
            command.setFloatUniformsAsync(MtopProvider.createFloatBuffer(32, value));
        }

        {
            final float[] texVertexData = AppUtils.getFullScreenQuadVertices();
            final ResourceFactory factory = new ResourceFactory(commandQueue, host.getBitmapLoader());
            command.setVertexBuffer(factory.createFloatArrayBuffer(texVertexData));
        }

        command.syncSamplers();
    }

    @Override
    public final void close() {
    }

}
