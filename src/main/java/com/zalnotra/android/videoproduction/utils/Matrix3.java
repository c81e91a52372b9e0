package com.zalnotra.android.videoproduction.utils;

/**
 * 3x3 affine matrices in float[9], row-major (m[0..2] first row), acting on column vectors
 * (x, y, 1): "post" operations are applied after the matrix, i.e. out = op * m.
 */
public final class Matrix3 {

    private Matrix3() {
    }

    public static void setTranslate(float dx, float dy, float[] out) {
        out[0] = 1; out[1] = 0; out[2] = dx;
        out[3] = 0; out[4] = 1; out[5] = dy;
        out[6] = 0; out[7] = 0; out[8] = 1;
    }

    public static void postTranslate(float[] m, float dx, float dy, float[] out) {
        // The matrix is row-major, so dx and dy sit in the third column.
        float[] t = {1, 0, dx, 0, 1, dy, 0, 0, 1};
        multiply(t, m, out);
    }

    /** Rotation by angle radians about the point (px, py), applied after m. */
    public static void postRotateZ(float[] m, float px, float py, float angle, float[] out) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        // The translation column is p minus R·p, which keeps (px, py) fixed. For 90° (c = 0, s =
        // 1) about (1, 0) it is (1, -1), and (2, 0) maps to (1, 1).
        float[] r = {
                c, -s, px - c * px + s * py,
                s, c, py - s * px - c * py,
                0, 0, 1};
        multiply(r, m, out);
    }

    /** out = a * b; out may be a or b. */
    private static void multiply(float[] a, float[] b, float[] out) {
        // Results go to a scratch array first, so out may be a or b without reading overwritten
        // inputs.
        float[] res = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Entry (row, col) is row of a times column of b.
                res[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
            }
        }
        System.arraycopy(res, 0, out, 0, 9);
    }
}
