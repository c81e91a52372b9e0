/*
 * Contract shared by single and grouped filters: init, size the output, draw an input texture,
 * then read the result with getTextureId; face data and the texture matrix pass through, and
 * destroy frees GL state.
 */
package com.taobao.android.alimedia.filter;

import com.taobao.android.alimedia.face.FaceCloneable;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public interface ICaptureFilter {
    void updateFaces(ArrayList<? extends FaceCloneable> arrayList);
    void onOutputSizeChanged(int i, int i2);

    void draw(int i, FloatBuffer floatBuffer);

    void destroy();

    void init();

    int getTextureId();

    void setTextureMatrix(float[] fArr);

    float[] getTextureMatrix();

}
