/*
 * Draws the input through a fragment shader read from a raw resource, with a float uniform named
 * uniAlpha for strength. A second texture, made from a white drawable, is bound on unit 1.
 * onInitLocations looks up the uniforms and uploads the bitmap as a texture. onDrawArraysPre and
 * onDrawEnded bind and release that texture around each draw. onDestroy deletes the texture and
 * recycles the bitmap.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.zaldelio.android.R;
import com.taobao.android.alimedia.AliMediaManager;
import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.alimedia.opengl.OpenGlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;

public final class SkinBeautyFilter extends CaptureBaseFilter {
    protected int texture2Location;
    protected int alphaLocation;
    protected float alpha;
    /**
     * GL texture name of the uploaded bitmap. It stays -1 until onInitLocations loads it, and
     * onDrawArraysPre skips binding while it is -1.
     */
    protected int colorTableTextureId;

    private Context context;
    protected Bitmap  whiteBitmap;

    public SkinBeautyFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                readColorTable());
        this.alpha = 0.8F;  // 融合度
        this.colorTableTextureId = -1;
        this.context = context;
    }

    // The fragment shader source is stored as a raw resource; null if it cannot be read.
    private static String readColorTable() {
        InputStream inputStream = AliMediaManager.getInstance().getContext().getResources().openRawResource(R.raw.alibeautycolortable);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
                // readLine strips line endings, so each line gets its newline back and the shader
                // source keeps its line structure.
                result.append('\n');
            }
            return result.toString();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final void onDestroy() {
        int[] textures = new int[]{this.colorTableTextureId};
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 删除纹理
        GLES20.glDeleteTextures(1, textures, 0);
        // The field is set to null after recycling, so a second onDestroy leaves the bitmap alone.
        if(this.whiteBitmap != null && !this.whiteBitmap.isRecycled()) {
            this.whiteBitmap.recycle();
            this.whiteBitmap = null;
        }

    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Queues the current alpha again after a size change. setAlpha sends it only once the
        // filter is initialized.
        this.setAlpha(this.alpha);
    }

    @Override
    public final void draw(int intTexture, FloatBuffer fbRect) {
        super.draw(intTexture, fbRect);
    }

    @Override
    protected final void onDrawEnded() {
        // This undoes the bind made in onDrawArraysPre.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected final void onDrawArraysPre() {
        if(this.colorTableTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.colorTableTextureId);
            GLES20.glUniform1i(this.texture2Location, 1);
        }
    }

    @Override
    public final void onInitLocations() {
        super.onInitLocations();
        this.texture2Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "uniAlpha");
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // With inScaled set to false, the drawable keeps its stored pixel size instead of being
        // scaled to the screen density.
        options2.inScaled = false;
        this.whiteBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ali_white, options2);
        if(!this.whiteBitmap.isRecycled()) {
            int colorTable = this.colorTableTextureId;
            // The current id, -1 on the first call, is passed to loadTexture with the bitmap and
            // replaced by the id it returns.
            this.colorTableTextureId = OpenGlUtils.loadTexture(this.whiteBitmap, colorTable);
        }
    }

    public final void setAlpha(float alpha) {
        // Stores the strength and queues it for uniAlpha only once initialized. Before that, the
        // value waits for onOutputSizeChanged, which calls this method again.
        this.alpha = alpha;
        if(this.isInitialized()) {
            this.queueFloatUniform(alpha, this.alphaLocation);
        }
    }

}
