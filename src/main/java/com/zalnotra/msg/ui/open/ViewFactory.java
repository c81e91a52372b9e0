package com.zalnotra.msg.ui.open;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ImageViewInterface;

/**
 * Creates the image views that message cells show, and resets its state before a chat opens.
 */
public interface ViewFactory extends OpenComponent {

    ImageViewInterface createView(Context context, AttributeSet attrs);

    /**
     * The default factory keeps no state, so its reset does nothing.
     */
    void reset();
}
