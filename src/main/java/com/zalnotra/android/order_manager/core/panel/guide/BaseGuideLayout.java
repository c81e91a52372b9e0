/*
 * Abstract overlay view built from an Activity. Subclasses set the height of their mark area and
 * route clicks on their root to a listener the caller supplies.
 */
package com.zalnotra.android.order_manager.core.panel.guide;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BaseGuideLayout extends FrameLayout {

    public BaseGuideLayout(@NonNull Activity context) {
        super(context);
    }

    public abstract void setMarkLayoutHeight(int height);

    public abstract void setRootLayoutClickListener(View.OnClickListener listener);
}
