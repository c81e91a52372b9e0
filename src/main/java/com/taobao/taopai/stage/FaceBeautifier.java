/*
 * Runs per-frame face beautification and color lookup filtering on a GL texture through one
 * AMProcessingEngine, which is built with a color table filter attached. setViewport stores the
 * output size that applyEffects later passes to processFrame, and updateFaceData feeds detected
 * faces in before a frame is processed. Each call to applyEffects picks one of two exclusive modes
 * from the StageComposer elements: face work with the color filter off, or color filtering with
 * beauty and shaping off. The GLES20 call needs a current GL context on the calling thread.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.alvavia.android.login.LoginUtils;
import com.taobao.android.alimedia.filter.AMColorTableGroupFilter;
import com.taobao.android.alimedia.processor.AMProcessingEngine;
import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.taopai.stage.content.ResourceView;

import java.nio.FloatBuffer;

public final class FaceBeautifier {
    /**
     * Fixed layout values sent with every face buffer in updateFaceData; they must match how the
     * producer of that buffer packs each face record.
     */
    public static final FaceDataLayout FACE_DATA_LAYOUT;

    static {
        FACE_DATA_LAYOUT = new FaceDataLayout();
        FACE_DATA_LAYOUT.stride = 1312;
        FACE_DATA_LAYOUT.score = 16;
        FACE_DATA_LAYOUT.landmark = 20;
        FACE_DATA_LAYOUT.bounds = 0;
        FACE_DATA_LAYOUT.orientation = 1292;
        FACE_DATA_LAYOUT.visibility = 868;
    }

    private final AMProcessingEngine engine;
    private final AMColorTableGroupFilter colorTableFilter;

    private final FloatBuffer matrixBuffer;

    private int width;
    private int height;
    /**
     * Last path given to the color table filter, compared in applyEffects so the lookup resource
     * is reloaded only when the path changes; starts null.
     */
    private String lastColorPalettePath;


    public FaceBeautifier(final Context context) {
        this.engine = new AMProcessingEngine(context);
        this.matrixBuffer = LoginUtils.createQuadBuffer();
        this.colorTableFilter = new AMColorTableGroupFilter(context);
        this.engine.setColorFilter(colorTableFilter);
    }

    public final void setViewport(int viewWidth, int viewHeight) {
        width = viewWidth;
        height = viewHeight;
        GLES20.glViewport(0, 0, width, height);
        if (null != this.engine) {
            this.engine.resize(width, height);
        }
    }

    public final void release() {
        engine.release();
    }

    public final void updateFaceData(final ResourceView view) {
        final GeometryData<FaceDataLayout> geometryData
                = new GeometryData<>(view.getCount(), view.getBuffer(), FACE_DATA_LAYOUT);
        this.engine.updateFaces(geometryData);
    }

    public final void applyEffects(
            final boolean useFaceAlgorithm,
            int viewportWidth, int viewportHeight,
            int textureId,
            int textureWidth, int textureHeight,
            float[] descriptors,
            StageComposer stageComposer
    ) {
        if (useFaceAlgorithm) {
            engine.enableFilter(false);

            final SkinBeautifierElement skinBeautifier = stageComposer.skinBeautifier;
            engine.enableBeauty(skinBeautifier.enabled);
            if (skinBeautifier.enabled) {
                engine.setBeautyData(skinBeautifier.beautyData);
            }

            final FaceShaperElement faceShaper = stageComposer.faceShaper;
            engine.enableShape(faceShaper.enabled);
            if (faceShaper.enabled) {
                engine.setShapeData(faceShaper.shapeData);
            }
        } else {
            final ColorFilterElement colorFilter = stageComposer.colorFilter;

            engine.enableFilter(true);

            String nextPath = colorFilter.getColorPalettePath();
            // TextUtils.equals treats two nulls as equal, so a palette that stays null is not
            // pushed again on every frame. The path is recorded before the load is tried, so a
            // path that fails to load is not retried until a different one arrives.
            if (!TextUtils.equals(lastColorPalettePath, nextPath)) {
                lastColorPalettePath = nextPath;

                try {
                    if (null == nextPath) {
                        // A null path is sent to the filter as an empty string.
                        colorTableFilter.setLookupResPath("");
                    } else {
                        colorTableFilter.setLookupResPath(nextPath);
                    }
                } catch (final Exception ex) {
                    // palette change failures are ignored
                }
            }

            engine.enableBeauty(false);
            engine.enableShape(false);
        }

        // The output size here is the one saved by setViewport, not the viewport arguments of this
        // call.
        engine.processFrame(
                viewportHeight, viewportWidth,
                textureId,
                matrixBuffer,
                this.width, this.height,
                textureWidth, textureHeight, descriptors
        );
    }
}
