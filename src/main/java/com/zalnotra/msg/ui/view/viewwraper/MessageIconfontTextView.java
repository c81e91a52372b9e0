/*
 * Public icon-font text view for use from XML; it only forwards to the base class constructor with
 * a default style of 0.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class MessageIconfontTextView extends BaseIconfontTextView {

    public MessageIconfontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
