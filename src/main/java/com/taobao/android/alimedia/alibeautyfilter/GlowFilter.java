/*
 * Renders a per-pixel difference image from two textures: the input of the draw and a second
 * texture on unit 1. The vertex and fragment shaders are fixed strings passed to the base filter.
 * onInitLocations finds the second sampler's location. Around each draw, onDrawArraysPre binds
 * textureId to unit 1 and onDrawEnded unbinds it.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public final class GlowFilter extends CaptureBaseFilter {
    protected int textureId;
    protected int texture2Location;

    public GlowFilter() {
        // The fragment shader multiplies each channel difference by 7.07, squares it and caps it
        // at 1.0. A difference of 0.1 becomes 0.707, which squares to about 0.5. Any difference
        // above about 0.14 saturates to 1.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvoid main()\n{\n    lowp vec3 iColor = texture2D(inputImageTexture2, textureCoordinate).rgb;\n    lowp vec3 meanColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n\n    highp vec3 diffColor = (iColor - meanColor) * 7.07;\n    diffColor = min(diffColor * diffColor, 1.0);\n\n    mediump float var = (diffColor.r + diffColor.g + diffColor.b) * 0.333;\n\n    gl_FragColor = vec4(diffColor, 1.0);\n}");
    }

    @Override
    public final void draw(int intTexture, FloatBuffer fbRect) {
        this.inputTextureId = intTexture;
        super.draw(intTexture, fbRect);
    }

    @Override
    protected final void onDrawEnded() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected final void onDrawArraysPre() {
        // When textureId is -1, both the bind and the sampler assignment for inputImageTexture2
        // are skipped.
        if(this.textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            GLES20.glUniform1i(this.texture2Location, 1);
        }

    }

    @Override
    public final void onInitLocations() {
        super.onInitLocations();
        this.texture2Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
    }
}
