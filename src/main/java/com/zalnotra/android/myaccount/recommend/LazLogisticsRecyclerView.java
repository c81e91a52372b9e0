package com.zalnotra.android.myaccount.recommend;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.component.recommend.container.NestedRecyclerView;

/**
 * The list of the account page (its components, then the nested recommendation list), declared in
 * the page layout as R.id.recycler_view.
 */
public class LazLogisticsRecyclerView extends NestedRecyclerView {
    public LazLogisticsRecyclerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor for the view the page layout declares.
     */
    public LazLogisticsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazLogisticsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
