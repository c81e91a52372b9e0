/*
 * Holds per-pipeline bindings: uniform buffers and their binding points, sized by the pipeline's
 * block count, and one sampler and texture slot per pipeline sampler, with each sampler starting
 * as LINEAR_MIPMAP_REPEAT.
 */
package com.taobao.taopai.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class PipelineUniforms {
	final FloatBuffer[] uniformBuffers;
	final int[] uniformBindings;
	final Sampler[] samplers;
	final Texture[] textures;

	public PipelineUniforms(Pipeline pipeline) {
		uniformBuffers = new FloatBuffer[pipeline.uniformBlockCount];
		uniformBindings = new int[uniformBuffers.length];
		samplers = new Sampler[pipeline.samplerList.length];
		for (int i = 0; i < samplers.length; ++i) {
			samplers[i] = Sampler.LINEAR_MIPMAP_REPEAT;
		}
		textures = new Texture[samplers.length];
	}

	public final void resetSampler() {
		samplers[0] = Sampler.LINEAR_CLAMP;
	}

	public final void setTexture(Texture texture) {
		textures[0] = texture;
	}

	public final void setUniformBuffer(int index, ByteBuffer data) {
		uniformBuffers[index] = data.asFloatBuffer();
	}

	public final void setUniformBinding(int index, int binding) {
		uniformBindings[index] = binding;
	}

	/**
	 * The offset is in bytes and is divided into a float index, so byteOffset 64 writes from float
	 * 16 of the first buffer; offsets that are not multiples of 4 round down.
	 */
	public final void writeUniformFloats(int byteOffset, float[] floats) {
		FloatBuffer fb = uniformBuffers[0];
		fb.position(byteOffset / Float.BYTES);
		fb.put(floats);
	}
}
