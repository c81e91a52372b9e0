package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;

/**
 * Shader program and its binding tables; the program is deleted on the queue thread, or on the
 * closing thread when there is no queue.
 */
public class Pipeline implements Closeable {

    public final int[] uniformDescriptorList;
    public final int[][] samplerList;
    public final int[][] attribList;
    public final int mode = GLES20.GL_TRIANGLE_STRIP;
    public final int uniformBlockCount;

    private final DefaultCommandQueue commandQueue;

    int program;

    static final int[] EMPTY_INTS = new int[0];

    public Pipeline(
            DefaultCommandQueue commandQueue,
            int[][] attribList,
            int[][] samplerList,
            int[] uniformDescriptorList
    ) {
        this.commandQueue = commandQueue;
        this.uniformDescriptorList = uniformDescriptorList;
        this.samplerList = samplerList;
        this.attribList = attribList;

        int count = 0;
        // Descriptors come in groups of 5 ints, the second being the block index; for example
        // indices 0 and 2 give 3 blocks.
        for (int index = 0; index < uniformDescriptorList.length; index += 5) {
            count = Math.max(count, uniformDescriptorList[index + 1]);
        }
        uniformBlockCount = count + 1;
    }

    @Override
    public final void close() {
        // Deletion is posted so it runs where the GL context is current; a pipeline built without
        // a queue was set up on the caller's thread, so it is deleted right there.
        final Runnable deleteTask = new Runnable() {
            @Override
            public final void run() {
                if (0 != program) {
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }
        };
        if (null != commandQueue) {
            commandQueue.post(deleteTask);
        } else {
            deleteTask.run();
        }
    }
}
