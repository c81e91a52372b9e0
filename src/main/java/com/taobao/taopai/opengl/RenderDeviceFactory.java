/*
 * Builds render devices by initializing the default EGL display and wrapping it in a context
 * manager with the chosen context version, which is 1 unless useGles2 sets 2. It then starts a
 * RenderDevice with the set config. createDefaultConfig supplies a chooser with color, surface,
 * renderable, recordable and caveat constraints.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

public final class RenderDeviceFactory {
	private int contextVersion = 1;
	/**
	 * Stays null until setConfig is called, and createDevice passes it on as is.
	 */
	private EglConfigChooser config;

	public static EglConfigChooser createDefaultConfig() {
		// Constraints are added in groups: minimum sizes, surface and renderable bitmasks, exact
		// values, then attributes to minimize.
		EglConfigChooser config = new EglConfigChooser();

		// at least 8-bpc 32-bit color
		config.addAtLeast(EGL14.EGL_RED_SIZE, 8);
		config.addAtLeast(EGL14.EGL_GREEN_SIZE, 8);
		config.addAtLeast(EGL14.EGL_BLUE_SIZE, 8);
		config.addAtLeast(EGL14.EGL_ALPHA_SIZE, 8);
		// depth/stencil buffers are not required
		config.addAtLeast(EGL14.EGL_STENCIL_SIZE, 0);
		config.addAtLeast(EGL14.EGL_DEPTH_SIZE, 0);

		// window and pbuffer surfaces
		config.addMask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT);
		config.addMask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT);
		// GLES3/GLES2-capable config
		config.addMask(EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT);
		config.addMask(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT);
		config.addMask(EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT);
		config.addMask(EGL14.EGL_CONFORMANT, EGLExt.EGL_OPENGL_ES3_BIT_KHR);

		config.addEquals(EGLExt.EGL_RECORDABLE_ANDROID, 1);
		config.addEquals(EGL14.EGL_NATIVE_VISUAL_ID, 1);
		config.addEquals(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE);
		config.addEquals(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_SLOW_CONFIG);

		config.addMinimize(EGL14.EGL_BUFFER_SIZE);
		config.addMinimize(EGL14.EGL_SAMPLE_BUFFERS);
		config.addMinimize(EGL14.EGL_SAMPLES);
		config.addMinimize(EGL14.EGL_CONFIG_ID);

		return config;
	}

	public final RenderDevice createDevice() {
		EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		// The returned major and minor version numbers go into throwaway arrays and are not read.
		EGL14.eglInitialize(display, new int[1] /* major */, 0 /* majorOffset */, new int[1] /* minor */, 0 /* minorOffset */);

		EglContextManager backend = new EglContextManager(display, contextVersion);
		return new RenderDevice(backend, config);
	}

	public final void useGles2() {
		contextVersion = 2;
	}

	public final void setConfig(EglConfigChooser config) {
		this.config = config;
	}
}
