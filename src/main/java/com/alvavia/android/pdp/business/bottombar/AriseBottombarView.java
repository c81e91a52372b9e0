/*
 * Chameleon container that BottombarDelegate locates by id, then loads a template into and binds
 * JSON data to.
 */
package com.alvavia.android.pdp.business.bottombar;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.chameleon.view.ChameleonContainer;

public class AriseBottombarView extends ChameleonContainer {
    public AriseBottombarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
