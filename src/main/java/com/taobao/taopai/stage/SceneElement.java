/*
 * Element created through its own native initializer; Stage.setScene passes its handle to the
 * native stage as the scene.
 */
package com.taobao.taopai.stage;

public class SceneElement extends Element {

    @Override
    final long doInitialize() {
        return nInitialize();
    }

    private static native long nInitialize();

}
