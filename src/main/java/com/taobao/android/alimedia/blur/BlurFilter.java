/*
 * Keeps the current offsets in fields so they survive program creation: setTexelOffset queues them
 * only once the filter is initialized, and onInit queues the stored values after the locations are
 * known. Each instance blurs in the single direction its offsets give per draw, so the vertical
 * and horizontal passes need two instances or two draws with different offsets.
 */
package com.taobao.android.alimedia.blur;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

/*
 * Missing class of the AliMedia filters that names the project's types (CaptureBaseFilter). One
 * direction of a separable blur: each pixel becomes the weighted mean of 9 samples spaced by the
 * texel offset (weights 1 4 7 10 12 10 7 4 1 over 56), so a vertical pass (0, 1/height) and a
 * horizontal pass (1/width, 0) make a soft 2-D blur.
 */
public class BlurFilter extends CaptureBaseFilter {

    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 positionMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = positionMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /**
     * The weights add up to 12 + 2·(10 + 7 + 4 + 1) = 56, so dividing by 56 keeps a flat area at
     * its colour. Samples reach 4 steps each side, so an offset of (0, 1/height) mixes 9 rows. The
     * sum is a vec4, so alpha is blurred along with colour.
     */
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float texelWidthOffset;\n"
            + "uniform float texelHeightOffset;\n"
            + "void main()\n"
            + "{\n"
            + "    vec2 step = vec2(texelWidthOffset, texelHeightOffset);\n"
            + "    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 12.0;\n"
            + "    sum += (texture2D(inputImageTexture, textureCoordinate - step) + texture2D(inputImageTexture, textureCoordinate + step)) * 10.0;\n"
            + "    sum += (texture2D(inputImageTexture, textureCoordinate - 2.0 * step) + texture2D(inputImageTexture, textureCoordinate + 2.0 * step)) * 7.0;\n"
            + "    sum += (texture2D(inputImageTexture, textureCoordinate - 3.0 * step) + texture2D(inputImageTexture, textureCoordinate + 3.0 * step)) * 4.0;\n"
            + "    sum += texture2D(inputImageTexture, textureCoordinate - 4.0 * step) + texture2D(inputImageTexture, textureCoordinate + 4.0 * step);\n"
            + "    gl_FragColor = sum / 56.0;\n"
            + "}";

    /**
     * Both start at 0, which makes every sample read the centre: the output equals the input until
     * setTexelOffset is called.
     */
    private float texelWidthOffset;
    private float texelHeightOffset;
    private int texelWidthLocation = -1;
    private int texelHeightLocation = -1;

    public BlurFilter() {
        super(VERTEX, FRAGMENT);
    }

    /** The step between samples in texture coordinates; applied on the next draw. */
    public void setTexelOffset(float widthOffset, float heightOffset) {
        this.texelWidthOffset = widthOffset;
        this.texelHeightOffset = heightOffset;
        // Before initialization the locations are still -1, so the values are only stored here and
        // onInit queues them later.
        if (isInitialized()) {
            queueFloatUniform(widthOffset, texelWidthLocation);
            queueFloatUniform(heightOffset, texelHeightLocation);
        }
    }

    @Override
    protected void onInitLocations() {
        super.onInitLocations();
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Replays offsets set before initialization; offsets set afterwards are queued by
        // setTexelOffset itself, so neither call order loses a value.
        queueFloatUniform(texelWidthOffset, texelWidthLocation);
        queueFloatUniform(texelHeightOffset, texelHeightLocation);
    }
}
