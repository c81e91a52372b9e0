/*
 * Wraps a native APNG encoder from the "dasm" library behind a handle. newEncoder validates the
 * settings, obtains an instance from native code and applies the settings to it. Callers then add
 * raw frames, call encode with an output path, may clear the frames to reuse the encoder, and
 * finally call release. Every public instance method is synchronized and checks mNativeHandle
 * first, so after release the frame, clear and settings calls do nothing and encode returns -1.
 */
package com.taobao.android.alimedia.dasm;

import android.text.TextUtils;

import java.nio.ByteBuffer;

public class APNGNativeEncoder {
    static {
        System.loadLibrary("dasm");
    }
    /**
     * Delay applied to frames added with delayMs 0; it stays 0 until setEncodingParams stores a
     * value.
     */
    private int mCommonDelayMs;
    /**
     * Native encoder handle; 0 means released, and each method checks it before calling native
     * code.
     */
    private long mNativeHandle;

    APNGNativeEncoder(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
        this.mCommonDelayMs = 0;
    }

    /**
     * Shared validation: iterations must be at least 1, while loops and the common delay may be 0,
     * so (type, 1, 0, 0) passes and (type, 0, 0, 0) throws.
     */
    private static void checkEncodingParams(DeflateAccelerateType deflateAccelerateType, int iterations, int loops, int commonDelayMs) {
        if (deflateAccelerateType == null) {
            throw new IllegalArgumentException("parameter of deflateType cannot be null!");
        } else if (iterations <= 0 || loops < 0 || commonDelayMs < 0) {
            throw new IllegalArgumentException("parameter of iterations or loops or commonDelayMs is invalid!");
        }
    }

    private static native void nativeAddRawFrameInfo(long p0, int p1, ByteBuffer p2, int p3, int p4, int p5);

    private static native void nativeClearRawFrames(long p0);

    private static native APNGNativeEncoder nativeCreateEncoder();

    private static native int nativeEncode(long p0, String p1);

    private static native void nativeRelease(long p0);

    private static native void nativeSetEncodingParams(long p0, int p1, int p2, int p3, boolean p4);

    /**
     * Parameters are checked before the native instance is created, so invalid input throws
     * without allocating native state; setEncodingParams then checks them again and records the
     * common delay.
     */
    public static APNGNativeEncoder newEncoder(DeflateAccelerateType deflateAccelerateType, int iterations, int loops, int commonDelayMs, boolean z) {
        checkEncodingParams(deflateAccelerateType, iterations, loops, commonDelayMs);
        APNGNativeEncoder encoder = nativeCreateEncoder();
        encoder.setEncodingParams(deflateAccelerateType, iterations, loops, commonDelayMs, z);
        return encoder;
    }

    public synchronized void addRawFrameInfo(BufferFormat bufferFormat, ByteBuffer byteBuffer, int imageWidth, int imageHeight, int delayMs) {
        if (this.mNativeHandle != 0) {
            if (bufferFormat == null || byteBuffer == null) {
                throw new IllegalArgumentException("parameter of yuvFormat or yuvBuffer cannot be null!");
            } else if (imageWidth <= 0 || imageHeight <= 0 || delayMs < 0) {
                throw new IllegalArgumentException("parameter of imageWidth or imageHeight or delayMs is invalid!");
            } else if ((bufferFormat != BufferFormat.RGBA || byteBuffer.capacity() >= ((imageWidth * imageHeight) * 4)) && (bufferFormat == BufferFormat.RGBA || byteBuffer.capacity() >= ((imageWidth * imageHeight) * 3) / 2)) {
                // A delay of 0 is replaced by the common delay given to setEncodingParams.
                nativeAddRawFrameInfo(this.mNativeHandle, bufferFormat.type, byteBuffer, imageWidth, imageHeight, delayMs == 0 ? this.mCommonDelayMs : delayMs);
            } else {
                throw new IllegalArgumentException("image buffer capacity not enough!");
            }
        }
    }

    public synchronized void clearRawFrames() {
        if (this.mNativeHandle != 0) {
            nativeClearRawFrames(this.mNativeHandle);
        }
    }

    /**
     * Returns -1 once released and otherwise the native result code; a null or empty path throws
     * instead.
     */
    public synchronized int encode(String outputPath) {
        if (this.mNativeHandle == 0) {
            return -1;
        } else if (TextUtils.isEmpty(outputPath)) {
            throw new IllegalArgumentException("parameter of outputPath cannot be empty!");
        } else {
            return nativeEncode(this.mNativeHandle, outputPath);
        }
    }

    @Override
    protected void finalize() {
        release();
    }

    public synchronized void release() {
        if (this.mNativeHandle != 0) {
            nativeRelease(this.mNativeHandle);
            this.mNativeHandle = 0;
        }
    }

    /**
     * Does nothing after release, without validating; otherwise validation comes first, so a bad
     * call leaves both the stored delay and the native settings unchanged.
     */
    public synchronized void setEncodingParams(DeflateAccelerateType deflateAccelerateType, int iterations, int loops, int commonDelayMs, boolean z) {
        if (this.mNativeHandle != 0) {
            checkEncodingParams(deflateAccelerateType, iterations, loops, commonDelayMs);
            this.mCommonDelayMs = commonDelayMs;
            nativeSetEncodingParams(this.mNativeHandle, deflateAccelerateType.type, iterations, loops, z);
        }
    }

    /**
     * Pixel layout of frames; type is the code passed to native code.
     */
    public enum BufferFormat {
        NV12(0),
        NV21(1),
        RGBA(2);
        
        public int type;

        private BufferFormat(int type) {
            this.type = type;
        }
    }

    /**
     * Compression presets; only the type code reaches native code, so the declaration order has no
     * meaning there.
     */
    public enum DeflateAccelerateType {
        TOP_SPEED(0),
        SPEED_BALANCE_1(1),
        SPEED_BALANCE_2(18),
        SPEED_BALANCE_3(19),
        SPEED_BALANCE_4(22),
        SPEED_BALANCE_5(55),
        SPEED_BALANCE_6(104),
        SPEED_BALANCE_7(153),
        BEST_BALANCE(6),
        BEST_BALANCE_1(7),
        BEST_BALANCE_2(8),
        BEST_BALANCE_3(9),
        SIZE_BALANCE_1(2049),
        SIZE_BALANCE_2(3090),
        SIZE_BALANCE_3(3587),
        SIZE_BALANCE_4(3892),
        SIZE_BALANCE_5(3862),
        SIZE_BALANCE_6(3895),
        SIZE_BALANCE_7(3944),
        TOP_SIZE(3993);
        
        public int type;

        private DeflateAccelerateType(int type) {
            this.type = type;
        }
    }
}
