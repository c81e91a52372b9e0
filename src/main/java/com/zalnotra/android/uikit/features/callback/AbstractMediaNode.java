package com.zalnotra.android.uikit.features.callback;

import android.graphics.Canvas;

/** Drawing callbacks of a feature: the host calls them around draw, onDraw and dispatchDraw. */
public interface AbstractMediaNode {
    /**
     * TUrlImageView calls the before methods in the order features were added; afterDraw alone
     * runs in reverse order.
     */
    void beforeDraw(Canvas canvas);

    void afterDraw(Canvas canvas);

    void beforeOnDraw(Canvas canvas);

    void afterOnDraw(Canvas canvas);

    void beforeDispatchDraw(Canvas canvas);

    void afterDispatchDraw(Canvas canvas);
}
