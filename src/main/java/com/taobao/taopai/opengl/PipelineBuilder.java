/*
 * Collects shader names, vertex attributes, samplers and uniforms in paired name and descriptor
 * lists, so entry i of a name list belongs to entry i of its descriptor list. createPipeline turns
 * them into a Pipeline, and setupProgram relies on that pairing to fill uniform locations and
 * sampler units into the pipeline's arrays after linking.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.alibaba.ut.abtest.pipeline.encoder.AbstractMediaNode;

import java.util.ArrayList;

public final class PipelineBuilder {
	private final ArrayList<String> vertexShaderNames = new ArrayList<>();
	private final ArrayList<String> fragmentShaderNames = new ArrayList<>();

	private final ArrayList<String> attribNames = new ArrayList<>();
	private final ArrayList<int[]> attribDescriptors = new ArrayList<>();

	private final ArrayList<String> samplerNames = new ArrayList<>();
	private final ArrayList<int[]> samplerDescriptors = new ArrayList<>();

	private final ArrayList<String> uniformNames = new ArrayList<>();
	private final ArrayList<int[]> uniformDescriptors = new ArrayList<>();

	/**
	 * The descriptor is index, size, type (always GL_FLOAT), stride, pointer, and the index is
	 * later bound as the attribute's location.
	 */
	public final void addAttrib(int index, int size, int stride, int pointer, String name) {
		attribNames.add(name);
		attribDescriptors.add(new int[] { index, size, GLES20.GL_FLOAT, stride, pointer });
	}

	public final void addFragmentShader() {
		fragmentShaderNames.add("Texture2D.fsh");
	}

	public final void addVertexShader(String name) {
		vertexShaderNames.add(name);
	}

	/**
	 * Each uniform takes five ints: location (-1 until setupProgram fills it), block index, type,
	 * byte offset, length.
	 */
	public final void addUniform(int blockIndex, int offset, int length, String name) {
		uniformNames.add(name);
		uniformDescriptors.add(new int[] {
			-1 /* location */,
			blockIndex,
			GLES20.GL_FLOAT_MAT4,
			offset,
			length,
		});
	}

	public final void addDefaultSampler() {
		samplerNames.add("sImage");
		samplerDescriptors.add(new int[] {
			0 /* unit */,
			GLES20.GL_TEXTURE_2D, /* target */
		});
	}

	public final Pipeline createPipeline(DefaultCommandQueue queue, AbstractMediaNode node) {
		final int count;
		final int[] uniformDescriptorList;
		// Uniform descriptors are flattened into one array of five ints per uniform, so with two
		// uniforms it holds 10 ints and the second starts at index 5.
		if (uniformDescriptors.isEmpty()) {
			uniformDescriptorList = Pipeline.EMPTY_INTS;
		} else {
			count = uniformDescriptors.size();
			uniformDescriptorList = new int[count * 5];
			for (int i = 0; i < count; ++i) {
				System.arraycopy(uniformDescriptors.get(i), 0, uniformDescriptorList, i * 5, 5);
			}
		}

		final int[][] attribList = attribDescriptors.toArray(new int[0][]);
		final int[][] samplerList = samplerDescriptors.toArray(new int[0][]);
		final Pipeline pipeline = new Pipeline(queue, attribList, samplerList, uniformDescriptorList);

		final String[] attribs = attribNames.toArray(new String[0]);
		final String[] uniforms = uniformNames.toArray(new String[0]);
		final String[] samplers = samplerNames.toArray(new String[0]);
		final String[] vtxShaders = vertexShaderNames.toArray(new String[0]);
		final String[] fragShaders = fragmentShaderNames.toArray(new String[0]);
		// With a queue, the program is built later on that queue's thread. Without one it is built
		// now, so the calling thread needs a current GL context.
		if (null != queue) {
			queue.post(new PipelineSetupTask(this, node, pipeline, vtxShaders, fragShaders, attribs, samplers, uniforms));
		} else {
			try {
				setupProgram(node, pipeline, vtxShaders, fragShaders, attribs, samplers, uniforms);
			} catch (Throwable e) {
			}
		}

		return pipeline;
	}

	protected static void setupProgram(
		AbstractMediaNode node,
		Pipeline pipeline,
		String[] vtxShaders,
		String[] fragShaders,
		String[] attribs,
		String[] samplers,
		String[] uniforms)
	{
		final int program;
		try {
			// Only the first vertex and fragment shader names are used, and any exception here
			// returns early and leaves pipeline.program unset.
			final String vtxSource = node.loadShaderSource(vtxShaders[0]);
			final String fragSource = node.loadShaderSource(fragShaders[0]);
			program = TextureProducer.createProgram(vtxSource, fragSource, attribs, pipeline.attribList);
		} catch (Exception e) {
			return;
		}
		// The program must be current before the glUniform1i calls below, because they set values
		// on the program in use.
		GLES20.glUseProgram(program);

		for (int i = 0; i < uniforms.length; ++i) {
			final String name = uniforms[i];
			final int location = GLES20.glGetUniformLocation(program, name);

			pipeline.uniformDescriptorList[i * 5 + 0] = location;
		}

		// Each sampler uniform is pointed at its unit, then the stored unit is replaced by its
		// GL_TEXTUREn enum, so unit 2 becomes GL_TEXTURE0 + 2; values outside 0..31 stay as given.
		for (int i = 0; i < pipeline.samplerList.length; ++i) {
			final String name = samplers[i];
			final int location = GLES20.glGetUniformLocation(program, name);

			final int[] sampler = pipeline.samplerList[i];
			final int unit = sampler[0];
			GLES20.glUniform1i(location, unit);
			// store the texture unit as its GL_TEXTUREn enum
			sampler[0] = (unit >= 0 && unit < 32)
				? (unit + GLES20.GL_TEXTURE0)
				: unit;
		}

		pipeline.program = program;
	}
}
