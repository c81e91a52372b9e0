/*
 * Subclass of LazButton that adds no behaviour; each of its three constructors passes its
 * arguments unchanged to the matching LazButton constructor.
 */
package com.zalnotra.android.design.button;

import android.content.Context;
import android.util.AttributeSet;

public final class LazStateButton  extends LazButton {

    public LazStateButton(Context context) {
        super(context);
    }

    public LazStateButton(Context context, int width) {
        super(context, width);
    }

    public LazStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
