/*
 * Deferred upload of one untransposed 4x4 matrix, queued by CaptureBaseFilter and run in draw
 * after the program is bound; the array is held by reference, so its contents at run time are
 * sent.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

final class UniformMatrixTask implements Runnable {
    final int location;
    final float[] matrix;

    UniformMatrixTask(int location, float[] matrix) {
        this.location = location;
        this.matrix = matrix;
    }

    @Override
    public final void run() {
        GLES20.glUniformMatrix4fv(this.location, 1, false, this.matrix, 0);
    }
}
