// Stand-in for the video SDK's shared matrix values (com.taobao.taopai.opengl.MatrixData): the 4x4 identity.
package com.taobao.taopai.opengl;

public final class MatrixData {
    public static final float[] values = {
        1, 0, 0, 0,
        0, 1, 0, 0,
        0, 0, 1, 0,
        0, 0, 0, 1,
    };

    private MatrixData() {
    }
}
