/*
 * A bitmap handed in from any thread is parked under the object's lock and uploaded on the GL
 * thread in onDrawArraysPre, reusing one texture on unit 2 for every later table. Each draw
 * rebinds that texture and sets intensity (1 with a table, 0 without, so the shader returns the
 * input colour) and the slice count, which follows the last table's height. onDrawEnded unbinds
 * unit 2 and leaves unit 0 active; onDestroy frees the texture, so the next upload creates a new
 * one.
 */
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/*
 * Missing class of the AliMedia filters that names the project's types (CaptureBaseFilter). A
 * colour-table (lookup) filter for small strip tables at most 64 px high (N slices of NxN side by
 * side): each pixel's colour is replaced by the table's. Without a table the image passes unchanged.
 */
public class AMCaptureLookupOneInputFilter extends CaptureBaseFilter {

    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 positionMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = positionMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    // A strip table of N slices side by side (N = its height, width N*N): the slice picks blue,
    // x and y in it red and green.
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D lookupTable;\n"
            + "uniform float intensity;\n"
            + "uniform float slices;\n"
            + "vec2 cell(float slice, vec3 c) {\n"
            + "    float n = slices;\n"
            + "    return vec2((slice * n + 0.5 + c.r * (n - 1.0)) / (n * n), (0.5 + c.g * (n - 1.0)) / n);\n"
            + "}\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = color.b * (slices - 1.0);\n"
            + "    vec4 low = texture2D(lookupTable, cell(floor(blue), color.rgb));\n"
            + "    vec4 high = texture2D(lookupTable, cell(ceil(blue), color.rgb));\n"
            + "    vec4 mapped = mix(low, high, fract(blue));\n"
            + "    gl_FragColor = vec4(mix(color.rgb, mapped.rgb, intensity), color.a);\n"
            + "}";

    private final Context context;
    /**
     * Written by setLookupBitmap and taken and cleared by the draw, both under the lock; if
     * several tables arrive before one frame, only the newest is uploaded.
     */
    private Bitmap pendingTable;
    /**
     * -1 means no texture yet; it also decides whether the table's intensity or 0 is sent.
     */
    private int tableTexture = -1;
    private int tableLocation = -1;
    private int intensityLocation = -1;
    /**
     * Fixed at 1, so whenever a table is present its colour replaces the input colour completely.
     */
    private final float intensity = 1.0f;
    private int slicesLocation = -1;
    /**
     * 16 until a table arrives. Example with a 16-high, 256-wide table: blue 0.5 gives 7.5, so
     * slices 7 and 8 are mixed half and half; red 1.0 in slice 7 gives x = (7·16 + 0.5 + 15)/256 =
     * 127.5/256, the centre of the last texel of that slice.
     */
    private float slices = 16f;

    public AMCaptureLookupOneInputFilter(Context context) {
        super(VERTEX, FRAGMENT);
        this.context = context;
    }

    /** The colour table to use from the next frame on; null is ignored. */
    public void setLookupBitmap(Bitmap table) {
        if (table != null) {
            synchronized (this) {
                pendingTable = table;
                // At least 2, so slices − 1 in the shader is never 0 and blue always spreads over
                // at least two slices; slices is set with the table under the same lock, and both
                // are used in the same onDrawArraysPre call.
                slices = Math.max(2, table.getHeight());
            }
        }
    }

    @Override
    protected void onInitLocations() {
        super.onInitLocations();
        tableLocation = GLES20.glGetUniformLocation(program, "lookupTable");
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        slicesLocation = GLES20.glGetUniformLocation(program, "slices");
    }

    @Override
    protected void onDrawArraysPre() {
        Bitmap table;
        // The swap happens under the lock, so a table set while the upload below runs is not lost;
        // it waits for the next frame.
        synchronized (this) {
            table = pendingTable;
            pendingTable = null;
        }
        if (table != null) {
            // A texture id is generated only once; later tables reuse it, and texImage2D replaces
            // the content and size.
            if (tableTexture == -1) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                tableTexture = ids[0];
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture);
            // Linear filtering matters: red and green scaled by slices − 1 usually land between
            // texel centres, and the hardware blends neighbouring texels there, while blue is
            // blended by the shader's mix.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamping keeps samples at the table's edges from wrapping round to the opposite
            // side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, table, 0);
        }
        // Runs on every draw, not only after an upload, so the sampler points at unit 2 on frames
        // without a new table too.
        if (tableTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture);
            GLES20.glUniform1i(tableLocation, 2);
        }
        // With intensity 0 the shader's mix returns the input colour, so an unbound lookup sampler
        // has no effect on the output.
        GLES20.glUniform1f(intensityLocation, tableTexture != -1 ? intensity : 0.0f);
        GLES20.glUniform1f(slicesLocation, slices);
    }

    @Override
    protected void onDrawEnded() {
        // Undoes the unit switch made in onDrawArraysPre: unbinds the table from unit 2 and makes
        // unit 0 active again.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDestroy() {
        // The pending bitmap was already taken at upload, so after destroy nothing is re-uploaded:
        // intensity stays 0 until setLookupBitmap is called again.
        if (tableTexture != -1) {
            GLES20.glDeleteTextures(1, new int[] {tableTexture}, 0);
            tableTexture = -1;
        }
    }
}
