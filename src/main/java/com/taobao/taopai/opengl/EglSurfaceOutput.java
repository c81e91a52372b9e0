/*
 * Wraps an EGL surface as a render output. It reads the surface's width and height from EGL on
 * construction and again on refreshDimensions, and caches them for the getters. close destroys the
 * surface on the manager's display and sets the field to EGL_NO_SURFACE.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class EglSurfaceOutput extends RenderOutput {
	private final EglContextManager eglBackend;
	private EGLSurface surface;
	private int width;
	private int height;

	/**
	 * One array serves both queries, so if a query fails the field gets the array's prior value: 0
	 * for width, or the width for height.
	 */
	private void queryDimensions() {
		final EGLDisplay dpl = eglBackend.display;
		final int[] v = new int[1];
		if (!EGL14.eglQuerySurface(dpl, surface, EGL14.EGL_WIDTH, v, 0)) {
			final int err = EGL14.eglGetError();
			String.format("error getting surface width: %d", err);
		}
		width = v[0];
		if (!EGL14.eglQuerySurface(dpl, surface, EGL14.EGL_HEIGHT, v, 0)) {
			final int err = EGL14.eglGetError();
			String.format("error getting surface height: %d", err);
		}
		height = v[0];
	}

	@Override
	public final void close() {
		EGL14.eglDestroySurface(eglBackend.display, surface);
		surface = EGL14.EGL_NO_SURFACE;
	}

	public EglSurfaceOutput(EglContextManager backend, EGLSurface surface) {
		eglBackend = backend;
		this.surface = surface;
		queryDimensions();
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	final EGLSurface getSurface() {
		return surface;
	}

	public final void refreshDimensions() {
		queryDimensions();
	}
}
