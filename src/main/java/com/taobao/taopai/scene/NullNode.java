/*
 * Single shared node of kind NULL; the private constructor keeps INSTANCE unique.
 */
package com.taobao.taopai.scene;

public class NullNode extends Node {
    public static final Node INSTANCE = new NullNode();

    private NullNode() {
        super(NodeKind.NULL);
    }
}
