/*
 * Horizontal row of ImageView dots, one per page, where the selected dot gets its own drawable and
 * size. Attributes supply colours, sizes, margins, corner radius and optional drawables; when a
 * drawable attribute is absent, a rounded rectangle is built on first use from the colour and
 * size. setPageCount adds or removes dots to match the count and must come before
 * setSelectedIndex, which restyles every child.
 */
package com.zalnotra.android.account.widgets.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alvavia.android.payment.PaymentStyleUtils;

public class LinearPageIndicator extends LinearLayout {

    private int selectedColor;
    private int selectedWidth;
    private int selectedHeight;

    private int unselectedColor;

    private int unselectedWidth;
    private int unselectedHeight;

    private int marginLeft;
    private int marginRight;

    private int cornerRadius;

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    private LayoutParams selectedParams;
    private LayoutParams unselectedParams;

    public LinearPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Indices are positions in pageIndicatorAttrs: 0 corner radius, 1 left margin, 2 right
        // margin, 3 selected drawable, 4 selected colour, 5 selected height, 6 selected width, 7
        // unselected drawable, 8 unselected colour, 9 unselected height, 10 unselected width.
        // Defaults are raw pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, PaymentStyleUtils.pageIndicatorAttrs);
        selectedColor = array.getColor(4, Color.RED);
        selectedWidth = (int) array.getDimension(6, 30);
        selectedHeight = (int) array.getDimension(5, 30);

        unselectedColor = array.getColor(8, Color.LTGRAY);
        unselectedWidth = (int) array.getDimension(10,30);
        unselectedHeight = (int) array.getDimension(9,30);

        marginLeft = (int) array.getDimension(1, 30);
        marginRight = (int) array.getDimension(2,30);
        cornerRadius = (int) array.getDimension(0,15);

        selectedDrawable = array.getDrawable(3);
        unselectedDrawable = array.getDrawable(7);
        array.recycle();

        // These two LayoutParams objects are shared by every dot of their kind, so changing a
        // field on one changes all of them.
        selectedParams= new LayoutParams(selectedWidth,selectedHeight);
        unselectedParams = new LayoutParams(unselectedWidth,unselectedHeight);

        // Both kinds get the same side margins, so dots keep an even spacing when the selection
        // moves.
        selectedParams.leftMargin =unselectedParams.leftMargin = marginLeft;
        selectedParams.rightMargin = unselectedParams.rightMargin = marginRight;
    }

    private Drawable getSelectedDrawable(){
        if (selectedDrawable == null){
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
            drawable.setColor(selectedColor);
            drawable.setSize(selectedWidth, selectedHeight);
            selectedDrawable = drawable;
        }
        return selectedDrawable;
    }

    private Drawable getUnselectedDrawable(){
        if (unselectedDrawable == null){
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
            drawable.setColor(unselectedColor);
            drawable.setSize(unselectedWidth, unselectedHeight);
            unselectedDrawable = drawable;
        }
        return unselectedDrawable;
    }

    public final void setSelectedIndex(int selectedIndex){
        ImageView iv;
        // A negative index passes this check and matches no child, leaving every dot unselected.
        if (selectedIndex >= getChildCount()){
            throw new IndexOutOfBoundsException("selectedIndex ="+selectedIndex+"  childCount=" + getChildCount());
        }
        // Every child gets its drawable and params reset on each call, so a dot that was selected
        // before goes back to the unselected look.
        for (int i=0; i< getChildCount(); i++){
            iv = (ImageView) getChildAt(i);
            if (i == selectedIndex){
                iv.setImageDrawable(getSelectedDrawable());
                iv.setLayoutParams(selectedParams);
            }else {
                iv.setImageDrawable(getUnselectedDrawable());
                iv.setLayoutParams(unselectedParams);
            }
        }
    }

    public final void setPageCount(int count){
        // With 5 dots and a count of 3, diff is -2 and removeViews(3, 2) drops the last two; with
        // 0 dots and a count of 2, two dots are added. New dots have no drawable until
        // setSelectedIndex runs.
        int diff = count - getChildCount();
        if (diff > 0){
            while (diff-- > 0){
                ImageView iv = new ImageView(getContext());
                addView(iv,unselectedParams);
            }
        }else if (diff < 0){
            removeViews(count,Math.abs(diff));
        }
    }
}
