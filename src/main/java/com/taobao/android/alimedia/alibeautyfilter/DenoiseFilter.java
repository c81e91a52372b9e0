/*
 * Compiles its shader pair through CaptureBaseFilter, then looks up the two texel uniforms once
 * the program exists and queues fresh values each time the output size changes. The order matters:
 * onInitLocations must run before onOutputSizeChanged, or the values are queued against location
 * -1.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

/*
 * Missing class of the AliMedia beauty filters that names the project's types (CaptureBaseFilter).
 * The first pass of the beauty chain: it smooths sensor noise by averaging each pixel with its 8
 * neighbours one texel away, where a neighbour counts less the more its colour differs from the pixel
 * (so edges stay sharp). The texel size follows the output size.
 */
public final class DenoiseFilter extends CaptureBaseFilter {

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
     * The neighbour weight is max(0, 1 − 4·colour distance): a neighbour 0.1 away in RGB weighs
     * 0.6, and one 0.25 or more away weighs 0 and is ignored. The centre always weighs 1, so total
     * is at least 1 and the division never divides by zero; alpha is taken from the centre
     * unchanged.
     */
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float texelWidth;\n"
            + "uniform float texelHeight;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 center = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 sum = center.rgb;\n"
            + "    float total = 1.0;\n"
            + "    for (int dx = -1; dx <= 1; dx++) {\n"
            + "        for (int dy = -1; dy <= 1; dy++) {\n"
            + "            if (dx == 0 && dy == 0) continue;\n"
            + "            vec2 offset = vec2(float(dx) * texelWidth, float(dy) * texelHeight);\n"
            + "            vec3 c = texture2D(inputImageTexture, textureCoordinate + offset).rgb;\n"
            + "            float w = max(0.0, 1.0 - distance(c, center.rgb) * 4.0);\n"
            + "            sum += c * w;\n"
            + "            total += w;\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = vec4(sum / total, center.a);\n"
            + "}";

    /**
     * -1 until onInitLocations has run against the compiled program.
     */
    private int texelWidthLocation = -1;
    private int texelHeightLocation = -1;

    public DenoiseFilter() {
        super(VERTEX, FRAGMENT);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // A zero or negative size is skipped to avoid dividing by zero, leaving the previous texel
        // values in place. Example: width 720 gives texelWidth 1/720 ≈ 0.00139, exactly one pixel
        // step in texture coordinates.
        if (width > 0 && height > 0) {
            queueFloatUniform(1.0f / width, texelWidthLocation);
            queueFloatUniform(1.0f / height, texelHeightLocation);
        }
    }

    @Override
    protected void onInitLocations() {
        super.onInitLocations();
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeight");
    }
}
