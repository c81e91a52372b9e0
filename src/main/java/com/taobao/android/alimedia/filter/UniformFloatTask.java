/*
 * Deferred glUniform1f call queued by CaptureBaseFilter and run in its draw after the program is
 * bound, so the value targets that program.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

final class UniformFloatTask implements Runnable {
    final int location;
    final float value;

    UniformFloatTask(int location, float value) {
        this.location = location;
        this.value = value;
    }

    @Override
    public final void run() {
        GLES20.glUniform1f(this.location, this.value);
    }
}
