/*
 * Open component that supplies a bubble style resource plus the drawables for left and right
 * message bubbles.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.graphics.drawable.Drawable;

import com.zalnotra.msg.ui.open.OpenComponent;

public interface BubbleStyleProvider extends OpenComponent {
    int getBubbleStyleRes();

    Drawable getLeftBubbleDrawable();

    Drawable getRightBubbleDrawable();
}
