// Stand-in for the video SDK's matrix helper (com.taobao.taopai.opengl.MatrixUtils): setTransform writes at
// offset 0 of m the 4x4 column-major matrix that maps the rectangle (srcLeft, srcTop, srcRight, srcBottom)
// onto (dstLeft, dstTop, dstRight, dstBottom).
package com.taobao.taopai.opengl;

public final class MatrixUtils {
    public static void setTransform(float[] m,
            float dstLeft, float dstTop, float dstRight, float dstBottom,
            float srcLeft, float srcTop, float srcRight, float srcBottom) {
        float sx = (dstRight - dstLeft) / (srcRight - srcLeft);
        float sy = (dstBottom - dstTop) / (srcBottom - srcTop);
        for (int i = 0; i < 16; i++) {
            m[i] = 0;
        }
        m[0] = sx;
        m[5] = sy;
        m[10] = 1;
        m[12] = dstLeft - srcLeft * sx;
        m[13] = dstTop - srcTop * sy;
        m[15] = 1;
    }

    private MatrixUtils() {
    }
}
