/*
 * Abstract View base whose only added state is a public ValueAnimator slot for subclasses to use.
 */
package com.zalnotra.android.weex.landingpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

public abstract class BaseAni extends View {
    public ValueAnimator valueAnimator;

    public BaseAni(Context context) {
        super(context);
    }
}
