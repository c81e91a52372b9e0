/*
 * Compiles a vertex and a fragment shader from source and links them into a GLES program, first
 * binding each named attribute to the location given in its descriptor. A compile or link failure
 * deletes the failed object and throws OpenGLException carrying the GL info log.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import androidx.annotation.Nullable;

public final class TextureProducer {
	public static int createProgram(String vtx_source, String frag_source, @Nullable String[] attribs, @Nullable int[][] args)
		throws OpenGLException
	{
		int vtx_shader = 0;
		int frag_shader = 0;
		// The finally block deletes both shaders on success or failure. glDeleteShader ignores a
		// handle still at 0, and a linked program keeps its attached shaders alive until it is
		// deleted.
		try {
			vtx_shader = compileShader(GLES20.GL_VERTEX_SHADER, vtx_source);
			frag_shader = compileShader(GLES20.GL_FRAGMENT_SHADER, frag_source);

			return linkProgram(vtx_shader, frag_shader, attribs, args);
		} finally {
			// it is safe to discard shaders after linking
			GLES20.glDeleteShader(vtx_shader);
			GLES20.glDeleteShader(frag_shader);
		}
	}

	public static int compileShader(int type, String source)
		throws OpenGLException
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);

		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (GLES20.GL_TRUE != compiled[0]) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new OpenGLException(log);
		}

		return shader;
	}

	private static int linkProgram(int vtx_shader, int frag_shader, @Nullable String[] attribs, @Nullable int[][] args)
		throws OpenGLException
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vtx_shader);
		GLES20.glAttachShader(program, frag_shader);
		// Locations must be bound before glLinkProgram to take effect. A null name skips its slot,
		// and args needs an entry for each index that has a name.
		if (null != attribs) {
			for (int i = 0; i < attribs.length; ++i) {
				String attribute = attribs[i];
				if (null != attribute) {
					GLES20.glBindAttribLocation(program, args[i][0 /* index */], attribute);
				}
			}
		}
		GLES20.glLinkProgram(program);

		int[] linked = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
		if (GLES20.GL_TRUE != linked[0]) {
			String log = GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			throw new OpenGLException(log);
		}

		return program;
	}
}
