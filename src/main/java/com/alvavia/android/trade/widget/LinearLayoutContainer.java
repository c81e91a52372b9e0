/*
 * Appends a child at the end of the list through addViewInLayout with preventRequestLayout set to
 * true, so adding it does not itself request a new layout pass.
 */
package com.alvavia.android.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class LinearLayoutContainer extends LinearLayout {
    public LinearLayoutContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addChildInLayout(View mViewInFreshGoodsEntranceView, LinearLayout.LayoutParams layoutParams) {
        addViewInLayout(mViewInFreshGoodsEntranceView, getChildCount(), layoutParams, true);
    }
}
