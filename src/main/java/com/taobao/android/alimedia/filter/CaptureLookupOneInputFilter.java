/*
 * A table bitmap given on any thread is parked under the object's lock and uploaded on the GL
 * thread in onDrawArraysPre, reusing one texture on unit 2. Every draw rebinds it and sends the
 * intensity, or 0 while there is no texture, so the shader returns the input colour. The shader
 * assumes the fixed 8×8 grid of 64×64 tiles, so a table of any other size is read with the same
 * coordinates. onDrawEnded unbinds unit 2 and leaves unit 0 active, and onDestroy frees the
 * texture.
 */
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/*
 * Missing class of the AliMedia filters that names the project's types (CaptureBaseFilter). A
 * colour-table (lookup) filter for the large 512x512 tables (64 levels per channel): each pixel's
 * colour is replaced by the table's, blended with the original by the intensity (1 = table only).
 * Without a table the image passes unchanged.
 */
public class CaptureLookupOneInputFilter extends CaptureBaseFilter {

    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 positionMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = positionMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    // A 512x512 table of 8x8 tiles, each 64x64: the tile picks blue, x and y in it red and green.
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D lookupTable;\n"
            + "uniform float intensity;\n"
            + "vec2 cell(float slice, vec3 c) {\n"
            + "    vec2 tile = vec2(mod(slice, 8.0), floor(slice / 8.0));\n"
            + "    return (tile * 64.0 + 0.5 + c.rg * 63.0) / 512.0;\n"
            + "}\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec4 low = texture2D(lookupTable, cell(floor(blue), color.rgb));\n"
            + "    vec4 high = texture2D(lookupTable, cell(ceil(blue), color.rgb));\n"
            + "    vec4 mapped = mix(low, high, fract(blue));\n"
            + "    gl_FragColor = vec4(mix(color.rgb, mapped.rgb, intensity), color.a);\n"
            + "}";

    private final Context context;
    /**
     * Newest table not yet uploaded; if several arrive between frames, only the last is used.
     */
    private Bitmap pendingTable;
    /**
     * -1 means no texture; it also switches the intensity sent to the shader between the stored
     * value and 0.
     */
    private int tableTexture = -1;
    private int tableLocation = -1;
    private int intensityLocation = -1;
    /**
     * Example of the shader's lookup: blue 0.5 gives 31.5, so slices 31 and 32 are mixed half and
     * half. Slice 31 is tile (7, 3), and red 1.0 with green 0 maps to (7·64 + 0.5 + 63, 3·64 +
     * 0.5)/512 = (511.5, 192.5)/512, the centre of that tile's last column.
     */
    private float intensity = 1.0f;

    public CaptureLookupOneInputFilter(Context context) {
        super(VERTEX, FRAGMENT);
        this.context = context;
    }

    /** The colour table to use from the next frame on; null is ignored. */
    public void setLookupBitmap(Bitmap table) {
        if (table != null) {
            synchronized (this) {
                pendingTable = table;
            }
        }
    }

    /** How much of the table's colour to use, 0 to 1. */
    public void setIntensity(float intensity) {
        // Clamped, so 1.5 becomes 1 and −0.2 becomes 0; it is read at the next draw.
        this.intensity = Math.max(0f, Math.min(1f, intensity));
    }

    @Override
    protected void onInitLocations() {
        super.onInitLocations();
        tableLocation = GLES20.glGetUniformLocation(program, "lookupTable");
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
    }

    @Override
    protected void onDrawArraysPre() {
        Bitmap table;
        synchronized (this) {
            // The swap happens under the lock, so a table set during the upload below waits for
            // the next frame instead of being lost.
            table = pendingTable;
            pendingTable = null;
        }
        if (table != null) {
            // One texture id for the filter's life; a new table overwrites its content with
            // texImage2D.
            if (tableTexture == -1) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                tableTexture = ids[0];
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture);
            // Linear filtering blends neighbouring texels where red and green scaled by 63 fall
            // between texel centres; clamping keeps edge samples from wrapping to the opposite
            // side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, table, 0);
        }
        // Runs on every draw, so the sampler points at unit 2 even on frames without a new table.
        if (tableTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture);
            GLES20.glUniform1i(tableLocation, 2);
        }
        // The user's intensity is sent only once a texture exists; before that, 0 makes the shader
        // return the input colour.
        GLES20.glUniform1f(intensityLocation, tableTexture != -1 ? intensity : 0.0f);
    }

    @Override
    protected void onDrawEnded() {
        // Reverses the unit switch made in onDrawArraysPre, leaving unit 0 active for whatever
        // draws next.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDestroy() {
        // After this, intensity stays 0 until a new table is set and uploaded, because the old
        // bitmap was already consumed.
        if (tableTexture != -1) {
            GLES20.glDeleteTextures(1, new int[] {tableTexture}, 0);
            tableTexture = -1;
        }
    }
}
