/*
 * Copies an external OES texture into a regular 2D output texture. The vertex shader multiplies
 * texture coordinates by textureMatrix, which is uploaded before every draw from getTextureMatrix,
 * so setTextureMatrix takes effect on the next frame.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

public final class ExternalOesFilter extends CaptureBaseFilter {
    private int textureMatrixLocation;

    public ExternalOesFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nuniform mat4 textureMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = (textureMatrix*inputTextureCoordinate).xy;\n}", "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\nvoid main() {\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // Makes the base class bind the input to GL_TEXTURE_EXTERNAL_OES instead of GL_TEXTURE_2D.
        this.externalOes = true;
        this.textureMatrixLocation = -1;
    }

    @Override // com.taobao.android.alimedia.filter.CaptureBaseFilter
    protected final void onDrawArraysPre() {
        // Runs after glUseProgram in draw; GL ignores the -1 location that is set before init.
        GLES20.glUniformMatrix4fv(this.textureMatrixLocation, 1, false, getTextureMatrix(), 0);
    }

    @Override // com.taobao.android.alimedia.filter.CaptureBaseFilter
    public final void onInitLocations() {
        super.onInitLocations();
        this.textureMatrixLocation = GLES20.glGetUniformLocation(this.program, "textureMatrix");
    }
}
