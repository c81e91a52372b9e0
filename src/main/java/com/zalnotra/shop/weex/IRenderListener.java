/*
 * Callbacks through which WeexContainer reports the created view, render success and render
 * errors.
 */
package com.zalnotra.shop.weex;

import android.view.View;

public interface IRenderListener {
    void onViewCreated(View view);

    void renderError(String errorCode, String errorMessage);

    void renderSuccess();
}
