/*
 * Java entry points for native face-skeleton routines. They read point data from a ResourceView's
 * buffer and write into caller buffers. Each buffer is passed with its current position as the
 * offset; getBuffer resets the view's position to 0 first. The constants are consistent sizes: 106
 * points make 212 floats or 848 bytes, a 4x4 float matrix is 64 bytes, and 16 times 64 gives the
 * 1024-byte rig per face.
 */
package com.taobao.taopai.stage.content;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class SkeletonInterop {
    public static final int BU114_POINT_COUNT = 114;
    public static final int FACE_RIG1_BONE_COUNT = 16;
    public static final int FACE_RIG1_CHIN = 5;
    public static final int FACE_RIG1_DATA_SIZE = 1024;
    public static final int FACE_RIG1_EAR = 3;
    public static final int FACE_RIG1_EYE = 1;
    public static final int FACE_RIG1_FOREHEAD = 0;
    public static final int FACE_RIG1_MOUTH = 4;
    public static final int FACE_RIG1_NOSE = 2;
    public static final int FACE_RIG1_SHOULDER = 6;
    public static final int MAT4_SIZE = 64;
    public static final int ST106_ARRAY_LENGTH = 212;
    public static final int ST106_BYTE_SIZE = 848;
    public static final int ST106_POINT_COUNT = 106;

    public static void createFaceRig(ResourceView resourceView, ByteBuffer rigBuffer, ByteBuffer extraBuffer) {
        ByteBuffer buffer = resourceView.getBuffer();
        int count = resourceView.getCount();
        // Needs at least one face, or IllegalArgumentException is thrown. rigBuffer must have
        // count * 1024 bytes remaining, or BufferOverflowException is thrown; 3 faces need 3072.
        if (count > 0) {
            int i = count - 1;
            if (rigBuffer.remaining() >= (i * 1024) + FACE_RIG1_DATA_SIZE) {
                nCreateFaceRig1(buffer, buffer.position(), rigBuffer, rigBuffer.position(), 1024, count, true, extraBuffer, extraBuffer.position());
                return;
            }
            throw new BufferOverflowException();
        }
        throw new IllegalArgumentException();
    }

    public static void transformFace(ResourceView resourceView, boolean flag, ByteBuffer outputBuffer) {
        ByteBuffer buffer = resourceView.getBuffer();
        // Neither the count nor the size of outputBuffer is checked here.
        nTransformFace(buffer, buffer.position(), resourceView.getCount(), flag, outputBuffer, outputBuffer.position());
    }

    private static native void nCreateFaceRig1(ByteBuffer pointBuffer, int pointOffset, ByteBuffer rigBuffer, int rigOffset, int rigStride, int count, boolean flag, ByteBuffer extraBuffer, int extraOffset);

    private static native void nST106ToBU114(ByteBuffer buffer, int offset);

    private static native void nTransformFace(ByteBuffer pointBuffer, int pointOffset, int count, boolean flag, ByteBuffer outputBuffer, int outputOffset);
}
