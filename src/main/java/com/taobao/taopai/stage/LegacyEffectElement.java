/*
 * Element with its own native initializer and one extra setter, which passes an int effect
 * straight to native code.
 */
package com.taobao.taopai.stage;

public class LegacyEffectElement extends Element {

    @Override
    final long doInitialize() {
        return nInitialize();
    }

    private static native long nInitialize();

    private static native void nSetEffect(long sPtr, int effect);

    public final void setEffect(int effect) {
        nSetEffect(nPtr, effect);
    }

}
