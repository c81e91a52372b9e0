/*
 * Element created through its own native initializer; otherwise it uses Element's tree and
 * property methods.
 */
package com.taobao.taopai.stage;

public class VideoElement extends Element {

    @Override
    final long doInitialize() {
        return nInitialize();
    }

    private static native long nInitialize();

    private static native void nSetTimeMapper(long sPtr, float offset, float scale);

    private static native void nSetSourcePath(long sPtr, String sourcePath);

}
