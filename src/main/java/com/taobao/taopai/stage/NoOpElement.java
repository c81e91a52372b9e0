/*
 * Element whose initialization does no work and returns 0.
 */
package com.taobao.taopai.stage;

public class NoOpElement extends Element {
    @Override
    final long doInitialize() {
        return 0;
    }
}
