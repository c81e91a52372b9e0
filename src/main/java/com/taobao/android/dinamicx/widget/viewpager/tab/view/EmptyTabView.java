/*
 * A bare final View subclass with only a Context constructor and no drawing of its own.
 */
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.content.Context;
import android.view.View;

public final class EmptyTabView extends View {
    public EmptyTabView(Context context) {
        super(context);
    }
}
