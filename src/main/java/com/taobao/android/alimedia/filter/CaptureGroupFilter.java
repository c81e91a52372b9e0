/*
 * Chains child filters: draw feeds each child's output texture into the next, and getTextureId
 * reports the last child's output, or the input when the group is empty. init, resize, face
 * updates and destroy are passed to every child in list order. The texture matrix is stored here
 * but is not passed on to the children.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.Matrix;

import com.taobao.android.alimedia.face.FaceCloneable;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class CaptureGroupFilter implements ICaptureFilter {
    protected List<ICaptureFilter> filters = null;
    protected int inputTextureId;
    private float[] textureMatrix;

    @Override
    public void updateFaces(ArrayList<? extends FaceCloneable> faces) {
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.updateFaces(faces);
        }
    }

    public CaptureGroupFilter() {
        this.filters = new ArrayList<>();
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        this.textureMatrix = identity;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer vertices) {
        this.inputTextureId = textureId;
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.draw(textureId, vertices);
            // This child's output becomes the next child's input, so with A then B, B draws from
            // A's texture.
            textureId = iCaptureFilter.getTextureId();
        }
    }

    /**
     * Null filters are skipped; only single-pass filters can be added here, so groups cannot be
     * nested through this method.
     */
    public final void addFilter(CaptureBaseFilter captureBaseFilter) {
        if (captureBaseFilter != null) {
            this.filters.add(captureBaseFilter);
        }
    }

    @Override
    public final void destroy() {
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.destroy();
        }
    }

    @Override
    public int getTextureId() {
        if (this.filters.size() > 0) {
            return this.filters.get(this.filters.size() - 1).getTextureId();
        }
        return this.inputTextureId;
    }

    @Override
    public void setTextureMatrix(float[] matrix) {
        this.textureMatrix = matrix;
    }

    @Override
    public float[] getTextureMatrix() {
        return this.textureMatrix;
    }

    @Override
    public final void init() {
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.init();
        }
    }
}
