/*
 * Text view that shows a badge, either a rounded bubble holding a count (type 0) or a dot drawn
 * above the text (type 1). The constructor reads colours, radii and stroke from styled attributes,
 * applies the type, then feeds back any number already in the text, so text set in XML decides the
 * starting visibility. Both drawables are built on first use from the attribute values and then
 * reused.
 */
package com.zalnotra.android.account.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.PaymentStyleUtils;
import com.zalnotra.core.view.FontTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BubbleView extends FontTextView {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BubbleType {
    }

    // 0 shows the number in a bubble, 1 shows a dot
    private int bubbleType = 0;
    private int bubbleColor = Color.RED;
    private int dotColor = Color.RED;
    private int bubbleRadius;
    private int dotRadius;
    private int strokeWidth;
    private int strokeColor = Color.WHITE;
    private GradientDrawable dotDrawable;
    private GradientDrawable bubbleDrawable;

    private Drawable getBubbleDrawable(){
        if (bubbleDrawable == null){
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(bubbleRadius);
            drawable.setColor(bubbleColor);
            if (strokeWidth > 0){
                drawable.setStroke(strokeWidth, strokeColor);
            }
            bubbleDrawable = drawable;
        }
        return bubbleDrawable;
    }

    private Drawable getDotDrawable(){
        if (dotDrawable == null){
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(dotRadius);
            drawable.setColor(dotColor);
            dotDrawable = drawable;
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here; a
            // dotRadius of 8px gives an 8x8 square with corners of radius 8.
            int scale = dotRadius;
            dotDrawable.setBounds(0, 0, scale, scale);
        }
        return dotDrawable;
    }


    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Indices are positions in dotIndicatorAttrs: 0 bubble colour, 1 bubble radius, 2 type, 3
        // dot colour, 4 dot radius, 5 stroke colour, 6 stroke width.
        TypedArray array = context.obtainStyledAttributes(attrs, PaymentStyleUtils.dotIndicatorAttrs);
        bubbleType = array.getInt(2,0);
        dotColor = array.getColor(3,Color.RED);
        dotRadius = (int) array.getDimension(4,0);
        bubbleColor = array.getColor(0,Color.RED);
        bubbleRadius = (int) array.getDimension(1,0);
        strokeWidth = (int) array.getDimension(6,0);
        strokeColor = array.getColor(5,Color.WHITE);
        array.recycle();
        // The type must be set first because setBubbleNumber reads bubbleType to decide whether to
        // show digits.
        this.setBubbleType(bubbleType);
        this.setBubbleNumber(getBubbleNumber());
    }

    /**
     * Any text that does not parse, such as "" or "abc", counts as 0, which hides the view.
     */
    private int getBubbleNumber(){
        try {
            return Integer.parseInt(getText().toString().trim());
        }catch (Throwable e){
            return 0;
        }
    }

    public void setBubbleNumber(int num){
        // INVISIBLE keeps the badge's layout space. In dot mode the text is cleared but the view
        // stays visible for a positive number, so the dot shows alone.
        this.setVisibility(num > 0 ? VISIBLE : INVISIBLE);
        setText(bubbleType == 0 && num > 0 ? String.valueOf(num) : "");
    }

    /**
     * Empty text hides the badge; text that does not parse is swallowed and leaves the current
     * state unchanged, so "3" shows 3 but "x" changes nothing.
     */
    public void setBubbleNumber(String num){
        try {
            if (TextUtils.isEmpty(num)){
                this.setVisibility(INVISIBLE);
            }else{
                setBubbleNumber(Integer.parseInt(num));
            }
        }catch (Throwable ignored){}
    }

    /**
     * Only 1 selects the dot; any other value uses the bubble background. The text is not
     * refreshed here, so digits already shown stay until setBubbleNumber runs again.
     */
    public void setBubbleType(@BubbleType int type){
        this.bubbleType = type;
        if (bubbleType == 1){
            setBackground(null);
            setCompoundDrawables(null,getDotDrawable(),null,null);
        }else{
            setBackground(getBubbleDrawable());
            setCompoundDrawables(null,null,null,null);
        }
    }

    /**
     * Only the exact string "dot" picks dot mode; every other string picks the bubble.
     */
    public void setBubbleType(@NonNull String type){
        setBubbleType(TextUtils.equals("dot",type) ? 1 : 0);
    }
}
