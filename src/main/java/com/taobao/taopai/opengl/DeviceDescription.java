/*
 * Captures the current GL context's version, identification strings and four implementation
 * limits, all read once in the constructor. The constructor therefore needs a current context on
 * the calling thread.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;
import android.opengl.GLES30;

public class DeviceDescription {

    public final int versioni;
    public final int maxTextureImageUnits;
    public final int maxTextureSize;
    public final int maxVaryingVectors;
    public final int maxVertexUniformVectors;
    public final String version;
    public final String vendor;
    public final String renderer;

    public DeviceDescription(int majorVersion) {
        // minor version
        int mv = 0;

        // A single scratch array is reused by every getInteger query below.
        int[] params = new int[1];

        // For version 3 or higher, the real major and minor versions are queried; below 3, the
        // argument is kept and the minor version stays 0.
        if (3 <= majorVersion) {
            majorVersion = OpenGL.getInteger(GLES30.GL_MAJOR_VERSION, params);
            mv = OpenGL.getInteger(GLES30.GL_MINOR_VERSION, params);
        }

        // Major in the upper 16 bits, minor in the lower ones; for example, 3 and 2 give 196610.
        this.versioni = (majorVersion << 16) + mv;

        this.version = GLES20.glGetString(GLES20.GL_VERSION);
        this.vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        this.renderer = GLES20.glGetString(GLES20.GL_RENDERER);

        this.maxTextureImageUnits = OpenGL.getInteger(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, params);
        this.maxTextureSize = OpenGL.getInteger(GLES20.GL_MAX_TEXTURE_SIZE, params);
        this.maxVaryingVectors = OpenGL.getInteger(GLES20.GL_MAX_VARYING_VECTORS, params);
        this.maxVertexUniformVectors = OpenGL.getInteger(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, params);
    }

}
