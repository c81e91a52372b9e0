/*
 * Kind tag that each Node gets once through its constructor.
 */
package com.taobao.taopai.scene;

public enum NodeKind {
    GROUP,
    DRAWING,
    NULL
}
