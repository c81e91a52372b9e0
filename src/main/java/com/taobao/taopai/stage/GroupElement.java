/*
 * Element whose native node comes from its own nInitialize, and which adds no calls beyond those
 * in Element.
 */
package com.taobao.taopai.stage;

public class GroupElement extends Element {

    @Override
    final long doInitialize() {
        return nInitialize();
    }

    private static native long nInitialize();

}
