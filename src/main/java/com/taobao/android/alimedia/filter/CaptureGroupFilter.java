package com.taobao.android.alimedia.filter;

import android.opengl.Matrix;

import com.taobao.android.alimedia.face.FaceCloneable;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Chains its filters: each stage draws from the texture of the previous one.
 */
public class CaptureGroupFilter implements ICaptureFilter {
    protected List<ICaptureFilter> filters = null;
    protected int inputTextureId;
    private float[] textureMatrix;

    @Override
    public void updateFaces(ArrayList<? extends FaceCloneable> arrayList) {
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.updateFaces(arrayList);
        }
    }

    public CaptureGroupFilter() {
        this.filters = new ArrayList<>();
        float[] fArr = new float[16];
        Matrix.setIdentityM(fArr, 0);
        this.textureMatrix = fArr;
    }

    @Override
    public void onOutputSizeChanged(int i, int i2) {
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.onOutputSizeChanged(i, i2);
        }
    }

    @Override
    public void draw(int i, FloatBuffer floatBuffer) {
        this.inputTextureId = i;
        for (ICaptureFilter iCaptureFilter : this.filters) {
            iCaptureFilter.draw(i, floatBuffer);
            i = iCaptureFilter.getTextureId();
        }
    }

    /**
     * Accepts only CaptureBaseFilter, so nested groups cannot be added; null is ignored.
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
    public void setTextureMatrix(float[] fArr) {
        this.textureMatrix = fArr;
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
