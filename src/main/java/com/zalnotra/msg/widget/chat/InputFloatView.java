package com.zalnotra.msg.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the views that float above the chat input (the message panel holds at most one, in its
 * float container), such as the shortcut bar.
 */
public class InputFloatView extends FrameLayout {

    /**
     * For views built in code, such as ShortcutBar.
     */
    public InputFloatView(Context context) {
        super(context);
    }

    /**
     * For inflation from XML.
     */
    public InputFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
