/*
 * Holds one draw of a pipeline: per-command uniform, texture and sampler state plus a vertex
 * buffer, drawn as a four-vertex triangle strip. The package-private setters change state
 * directly. The async setters post the change to the command queue, so it lands in order with
 * other queued work. draw binds the output, then applyState sets the program, uniforms, textures
 * and attributes; resetState clears those bindings.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final
class RenderCommand
{
    private final Pipeline pipeline;

    private final PipelineUniforms state;

    // a command can only be executed when it has a connected buffer.
    protected ArrayBuffer vertexBuffer;

    private final DefaultCommandQueue commandQueue;

    public final void setOutputTexture(Texture o)
    {
        // Slot 0 is the texture bound for the pipeline's first sampler in applyState.
        state.textures[0] = o;
    }

    final void setSamplers(Sampler s)
    {
        for (int i = 0; i < state.samplers.length; ++i)
        {
            state.samplers[i] = s;
        }
    }

    final void setFloatUniforms(ByteBuffer data)
    {
        // The float view starts at the byte buffer's position and uses its byte order; uniform
        // offsets are counted from that start.
        state.uniformBuffers[0] = data.asFloatBuffer();
    }

    public RenderCommand(DefaultCommandQueue commandQueue, Pipeline pipeline)
    {
        this.commandQueue = commandQueue;
        this.pipeline = pipeline;

        this.state = new PipelineUniforms(pipeline);
    }

    public static
    void applyState(Pipeline pipeline, PipelineUniforms state, ArrayBuffer vb)
    {
        GLES20.glUseProgram(
                pipeline.program
        );

        // each uniform takes 5 slots: location, binding, type, length, offset
        final int[] uniforms = pipeline.uniformDescriptorList;
        for (int i = 0; i < uniforms.length; i += 5)
        {
            final int location = uniforms[i + 0];
            final int bindingSlot = uniforms[i + 1];
            final int type = uniforms[i + 2];
            final int len = uniforms[i + 3];
            final int offset = uniforms[i + 4];

            // Byte offsets are divided by 4 to get a float position, so binding 16 plus offset 8
            // starts at float 6.
            final FloatBuffer uniformBuffer = state.uniformBuffers[bindingSlot];

            ((Buffer) uniformBuffer).position((state.uniformBindings[bindingSlot] + offset) / 4);

            // Types other than the float vector and matrix cases are skipped without an upload.
            switch (type)
            {
            case GLES20.GL_FLOAT:
                // len is the element count of the uniform array, not a float count.
                GLES20.glUniform1fv(location, len, uniformBuffer);
                break;
            case GLES20.GL_FLOAT_VEC2:
                GLES20.glUniform2fv(location, len, uniformBuffer);
                break;
            case GLES20.GL_FLOAT_VEC3:
                GLES20.glUniform3fv(location, len, uniformBuffer);
                break;
            case GLES20.GL_FLOAT_VEC4:
                GLES20.glUniform4fv(location, len, uniformBuffer);
                break;
            case GLES20.GL_FLOAT_MAT2:
                GLES20.glUniformMatrix2fv(location, len, false, uniformBuffer);
                break;
            case GLES20.GL_FLOAT_MAT3:
                GLES20.glUniformMatrix3fv(location, len, false, uniformBuffer);
                break;
            case GLES20.GL_FLOAT_MAT4:
                GLES20.glUniformMatrix4fv(location, len, false, uniformBuffer);
            }
        }

        for (int i = 0; i < pipeline.samplerList.length; ++i)
        {
            // Each sampler entry is [texture unit, target]; entry i uses textures[i] and
            // samplers[i], and both must be set before drawing.
            final int unit = pipeline.samplerList[i][0];
            final int target = pipeline.samplerList[i][1];

            final Texture to = state.textures[i];
            final Sampler so = state.samplers[i];

            GLES20.glActiveTexture(unit);
            GLES20.glBindTexture(target, to.id);

            // Runs after the bind, so glTexParameteri acts on this texture.
            applySampler(target, to, so);
        }

        // Attribute offsets are byte offsets into this buffer; the attributes stay enabled after
        // the draw until resetState.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vb.id);

        for (int[] attribute : pipeline.attribList)
        {
            final int location = attribute[0];
            final int size = attribute[1];
            final int type = attribute[2];
            final int stride = attribute[3];
            final int offset = attribute[4];

            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, size, type, false, stride, offset);
        }
    }

    public static
    void resetState()
    {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Only attribute locations and texture units 0-7 are reset, and GL_TEXTURE7 is left
        // active.
        for (int i = 0; i < 8; i++)
        {
            GLES20.glDisableVertexAttribArray(i);
        }

        for (int i = 0; i < 8; ++i)
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    public static
    void applySampler(int target, Texture to, Sampler so)
    {
        // The Texture remembers the last Sampler applied, so its parameters are set only when that
        // changes; the identity test means a distinct but equal Sampler still reapplies.
        if (to.sampler == so)
        {
            return;
        }
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, so.minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, so.magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, so.wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, so.wrapT);

        to.sampler = so;
    }

    /**
     * vertexBuffer must already be set through the queue, or reading its id fails.
     */
    public final void draw(OutputSpec o)
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, o.framebuffer);
        GLES20.glViewport(o.viewportX, o.viewportY, o.viewportWidth, o.viewportHeight);

       applyState(pipeline, state, vertexBuffer);

        final int mode = GLES20.GL_TRIANGLE_STRIP;
        final int first = 0;
        // Four vertices as a strip make one quad of two triangles.
        final int count = 4;
        GLES20.glDrawArrays(mode, first, count);
    }

//==============================================================
// async command configuration
//==============================================================

    public final void setVertexBuffer(final ArrayBuffer vb)
    {
        // The field is written when the queue runs this, not when the method returns.
        commandQueue.post(new Runnable() {
            public void run()
            {
                vertexBuffer = vb;
            }
        });
    }

    public final void syncSamplers()
    {
        commandQueue.post(new SamplerUpdateTask(this));
    }

    public final void setFloatUniformsAsync(final ByteBuffer data)
    {
        // data is captured now but wrapped only when the queue runs this, so its position at that
        // time sets the view's start.
        commandQueue.post(() -> setFloatUniforms(data));
    }
}
