package com.zalnotra.aios.base.dinamic;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.chameleon.view.ChameleonContainer;

/** The template container of one card of a search result list. */
public class DxItemView extends ChameleonContainer {
    /**
     * These constructors only forward to ChameleonContainer. The adapter builds cards in code with
     * the one-argument form.
     */
    public DxItemView(Context context) {
        super(context);
    }

    public DxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DxItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
