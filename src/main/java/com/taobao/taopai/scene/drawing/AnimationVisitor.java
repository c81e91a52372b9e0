/*
 * Empty generic visitor type that Animation.accept takes as its parameter; it declares no methods.
 */
package com.taobao.taopai.scene.drawing;

public interface AnimationVisitor<R> {
}
