/*
 * Applies face-shape changes by running the input through a filter chain that holds one
 * AliFaceTransformTriangleFilter. That filter is added only if it reports pose data at
 * construction. setShapeData forwards shape parameters to it, and draw passes the texture through
 * each filter in turn.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;

import com.taobao.android.alimedia.face.FaceCloneable;
import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;
import com.taobao.android.alimedia.item.AMShapeData;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class ShapeFilter extends CaptureGroupFilter {
    private final AliFaceTransformTriangleFilter faceFilter;

    public ShapeFilter(Context context) {
        this.faceFilter = new AliFaceTransformTriangleFilter(context);
        // Without pose data the chain stays empty, so draw draws nothing. setShapeData and
        // size changes still reach faceFilter.
        if(this.faceFilter.poseInitialized) {
            this.addFilter(this.faceFilter);
        }

    }

    @Override
    public final void updateFaces(ArrayList<? extends FaceCloneable> pFacePositions) {
        super.updateFaces(pFacePositions);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // faceFilter also gets the size directly, because it may not be in the filters list.
        super.onOutputSizeChanged(width, height);
        this.faceFilter.onOutputSizeChanged(width, height);
    }

    @Override
    public final void draw(int intTexture, FloatBuffer fbRect) {
        int textureId = intTexture;
        this.inputTextureId = intTexture;

        // Each filter's output texture feeds the next filter in the chain.
        for(ICaptureFilter filter : this.filters) {
            filter.draw(textureId, fbRect);
            // After the loop, textureId holds the output of the last filter. With an empty chain
            // it stays the input.
            textureId = filter.getTextureId();
        }

    }

    public final void setShapeData(AMShapeData shapeData) {
        if(this.faceFilter != null) {
            this.faceFilter.applyShapeParams(shapeData);
        }
    }
}
