/*
 * ViewPager adapter whose only state is a page count, used for the page indicator.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/**
 *
 * description:  Page indicator adapter
 */

public class ExpressionIndicatorAdapter extends PagerAdapter {

    /**
     * Starts at 5 pages. setCount changes it but does not notify the pager.
     */
    private int count = 5;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setCount(int c){
        count = c;
    }


}
