/*
 * Callback contract for drawing over a view after its children are drawn, plus a release hook.
 */
package com.taobao.android.pissarro.view.feature;

import android.graphics.Canvas;

public interface DrawListener {
    void afterDispatchDraw(Canvas canvas);

    void release();
}
