/*
 * Normal or italic text style, stored on TextElement.fontStyle, which defaults to normal.
 */
package com.taobao.taopai.scene.drawing;

public enum FontStyle {
    normal,
    italic;
}
