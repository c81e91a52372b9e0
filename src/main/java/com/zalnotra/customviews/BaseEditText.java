package com.zalnotra.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.core.view.FontEditText;

/**
 * The base of the app's own edit texts (like IconEditText): an edit text in the app's font, set
 * from the layout attributes.
 */
public class BaseEditText extends FontEditText {

    /**
     * Only the layout-inflation constructor exists, so this view comes from XML.
     */
    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
