/*
 * Callbacks a row holder gets when its view enters or leaves the window.
 */
package com.zaldelio.android.silkroad.dinamic.adapter;

public interface DxAttachListener {
    void onViewDetached();

    void onViewAttached();
}
