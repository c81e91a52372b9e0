// Stand-in for the video SDK's native object registry (com.taobao.taopai.jni.ObjectFactory): no native library
// here; initialize only records that it was asked.
package com.taobao.taopai.jni;

public final class ObjectFactory {
    private static volatile boolean initialized;

    public static void initialize() {
        initialized = true;
    }

    private ObjectFactory() {
    }
}
