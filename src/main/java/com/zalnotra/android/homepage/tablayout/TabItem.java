/*
 * A plain view that only carries a tab's text, icon and custom layout id as public fields; it adds
 * no drawing or behaviour of its own.
 */
package com.zalnotra.android.homepage.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Class defines a tab in a TabLayout.
 */
public class TabItem extends View {

    public CharSequence text;

    public Drawable icon;

    public int customLayout;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
