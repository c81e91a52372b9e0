/*
 * One UI element: describe builds a single line from type and content.
 */
package com.taobao.monitor.terminator.ui.uielement;

public interface UiElement {
    String describe();

    String type();

    String content();
}
