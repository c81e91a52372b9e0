/*
 * Smooths skin in one shader pass that combines three textures: the input of the draw, a second
 * texture on unit 1 and a third on unit 2. The fragment shader mixes the second texture toward the
 * third. The mix weight comes from blurAlpha, the red channels of both textures and the channel
 * mean of the input. It then adds back the fine detail of the second texture, found by subtracting
 * a 17-tap weighted blur whose taps are spaced by widthOffset and heightOffset. onInitLocations
 * looks up the uniforms, onInit and setBlurAlpha queue the float values, and onDrawArraysPre and
 * onDrawEnded bind and release the extra textures around each draw.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public final class GrindingSkinFilter extends CaptureBaseFilter {
    /**
     * GL texture names sampled as inputImageTexture2 and inputImageTexture3. A value of -1 makes
     * onDrawArraysPre skip that texture.
     */
    protected int texture2Id;
    protected int texture3Id;
    /**
     * Tap spacing in texture-coordinate units. Horizontal taps use widthOffset, vertical taps use
     * heightOffset and diagonal taps use both.
     */
    protected float widthOffset;
    protected float heightOffset;
    /**
     * Scales the mix weight. At 0, the field default, kMin is 0, so the mix keeps the color of the
     * second texture and the output is that color plus its detail term.
     */
    protected float blurAlpha;

    protected int blurAlphaLocation;
    protected int widthOffsetLocation;
    protected int heightOffsetLocation;
    protected int texture2Location;
    protected int texture3Location;

    public GrindingSkinFilter() {
        // The shader computes p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4, 0, 1); with
        // both reds at 0.5, min gives 0.4, so p = 0.8. kMin falls as meanVar rises: meanVar 0
        // gives 1.1·p·blurAlpha, and meanVar 0.1 gives (0.55 − 0.04) = 0.51·p·blurAlpha. kMin is
        // not clamped. The blur weights total scale = 8·0.05448868 + 8·0.24420134 + 0.40261995 ≈
        // 2.792, so sum/scale is a weighted average of the 17 samples.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "precision highp float;\n" +
                    " \n" +
                    " varying highp vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform sampler2D inputImageTexture3;\n" +
                    " uniform lowp float blurAlpha;\n" +
                    " uniform highp float widthOffset;\n" +
                    " uniform highp float heightOffset;\n" +
                    " \n" +
                    " void main()\n" +
                    " {\n" +
                    "     lowp vec4 iColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
                    "     lowp vec4 meanColor = texture2D(inputImageTexture3, textureCoordinate);\n" +
                    "     lowp vec4 varColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     mediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0);\n" +
                    "     mediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0;\n" +
                    "     mediump float kMin;\n" +
                    "     lowp vec3 resultColor;\n" +
                    "     kMin = (0.11 / (meanVar + 0.1) - meanVar * 0.4) * p * blurAlpha;\n" +
                    "     resultColor = mix(iColor.rgb, meanColor.rgb, kMin);\n" +
                    "     \n" +
                    "     mediump vec2 myOffset1 = vec2(widthOffset, 0);\n" +
                    "     mediump vec2 myOffset2 = vec2(0, heightOffset);\n" +
                    "     mediump vec4 sum = vec4(0.0);\n" +
                    "     \n" +
                    "     mediump float Guass[3];\n" +
                    "     Guass[0] = 0.05448868;\n" +
                    "     Guass[1] = 0.24420134;\n" +
                    "     Guass[2] = 0.40261995;\n" +
                    "     \n" +
                    "     float scale = 8.0 * Guass[0] + 8.0 * Guass[1] + Guass[2];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate) * Guass[2];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-1.0, 1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(1.0, -1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-2.0, 2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(2.0, -2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
                    "     \n" +
                    "     \n" +
                    "     resultColor = resultColor.rgb + iColor.rgb - sum.rgb / scale;\n" +
                    "     \n" +
                    "     gl_FragColor = vec4(resultColor, 1.0);\n" +
                    "}");
    }

    @Override
    public final void draw(int intTexture, FloatBuffer fbRect) {
        this.inputTextureId = intTexture;
        super.draw(intTexture, fbRect);
    }

    @Override
    protected final void onDrawEnded() {
        // Resets units 1 and 2 to texture 0, so the textures bound in onDrawArraysPre do not stay
        // attached after the draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected final void onDrawArraysPre() {
        // Each extra texture goes on its own unit, and its sampler is set to that unit number. An
        // id of -1 skips both steps for that texture.
        if(this.texture2Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture2Id);
            GLES20.glUniform1i(this.texture2Location, 1);
        }

        if(this.texture3Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture3Id);
            GLES20.glUniform1i(this.texture3Location, 2);
        }

    }

    @Override
    public final void onInitLocations() {
        // The lookups read this.program, so they need the linked program. Each name must match a
        // uniform in the fragment shader; otherwise GL returns -1, and uniform calls with that
        // location are ignored.
        super.onInitLocations();
        this.blurAlphaLocation = GLES20.glGetUniformLocation(this.program, "blurAlpha");
        this.widthOffsetLocation = GLES20.glGetUniformLocation(this.program, "widthOffset");
        this.heightOffsetLocation = GLES20.glGetUniformLocation(this.program, "heightOffset");
        this.texture2Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        this.texture3Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture3");
    }

    @Override
    protected final void onInit() {
        // Resends the values stored before initialization. setBlurAlpha queues blurAlpha only when
        // initialized, and the two offsets are queued under the same check.
        this.setBlurAlpha(this.blurAlpha);
        if(this.isInitialized()) {
            this.queueFloatUniform(this.widthOffset, this.widthOffsetLocation);
            this.queueFloatUniform(this.heightOffset, this.heightOffsetLocation);
        }

    }

    /**
     * The value is always stored, but it reaches the shader only when initialized. Otherwise
     * onInit resends the stored value later.
     */
    public final void setBlurAlpha(float alpha) {
        this.blurAlpha = alpha;
        if(this.isInitialized()) {
            int m = this.blurAlphaLocation;
            this.queueFloatUniform(this.blurAlpha, m);
        }

    }
}
