/*
 * Contract for being told when a view attaches to or detaches from its window.
 */
package com.taobao.android.pissarro.view.feature;

public interface WindowListener {
    void onAttachedToWindow();
    void onDetachedFromWindow();
}
