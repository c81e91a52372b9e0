/*
 * Builds a row from layout_row_item and fills it from XML attributes: a left and a right text,
 * each with its own size and color, plus a left icon, a right icon and a rightLeftIcon. The
 * constructor first reads every attribute and recycles the array, then inflates the layout and
 * applies the values. The public setters later change one part at a time. An icon view is shown
 * when a drawable is given and hidden otherwise, and the left text gets a start margin while the
 * left icon is present.
 */
package com.zalnotra.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

/**
 * A row with optional texts on the left and right side and optional icons beside them.
 */
public class RowItemView extends LinearLayout {

    /**
     * Attribute values used only in the constructor; the setters below update the views, not these
     * fields.
     */
    private String leftText;
    private float leftTextSize;
    private int leftTextColor;
    private String rightText;
    private float rightTextSize;
    private int rightTextColor;
    private Drawable rightIcon;
    private Drawable rightLeftIcon;
    private Drawable leftIcon;
    /**
     * Child views looked up after inflation; the setters dereference them, so they work only on a
     * fully built row.
     */
    private FontTextView leftTextView;
    private FontTextView rightTextView;
    private ImageView leftIconView;
    private ImageView rightIconView;
    private ImageView rightLeftIconView;

    public RowItemView(Context context, @Nullable AttributeSet attrs) {
        // Zero default style attribute and style resource, so only the XML attributes and the
        // fallbacks below apply.
        super(context, attrs, 0, 0);
        // The numeric indices below are positions in androidx.savedstate.AppUtils.iconTextAttrs. They must match
        // that array's order.
        final TypedArray a = context.obtainStyledAttributes(attrs, androidx.savedstate.AppUtils.iconTextAttrs);
        leftText = a.getString(1);
        rightText = a.getString(7);
        // The 2.0 fallback is in pixels, because setTextSize below uses COMPLEX_UNIT_PX;
        // getDimension already turns dp or sp attributes into pixels.
        leftTextSize = a.getDimension(3, 2.0F);
        rightTextSize = a.getDimension(9, 2.0F);
        // Both text colors fall back to black_40 when the attribute is absent.
        leftTextColor = a.getColor(2,
                getResources().getColor(R.color.black_40));
        rightTextColor = a.getColor(8,
                getResources().getColor(R.color.black_40));
        rightIcon = a.getDrawable(4);
        leftIcon = a.getDrawable(0);
        rightLeftIcon = a.getDrawable(6);
        // Recycled before inflating, since every needed value has already been copied out.
        a.recycle();
        // Attaching to this LinearLayout adds the layout's children here, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_row_item, this, true);
        leftTextView = findViewById(R.id.tv_left);
        rightTextView = findViewById(R.id.tv_right);
        leftIconView = findViewById(R.id.iv_left);
        rightIconView = findViewById(R.id.iv_right);
        rightLeftIconView = findViewById(R.id.iv_right_left);
        // A missing attribute leaves the text that the layout already gives the view.
        if (leftText != null) leftTextView.setText(leftText);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftTextView.setTextColor(leftTextColor);
        if (rightText != null) rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextView.setTextColor(rightTextColor);
        if (rightIcon != null) {
            rightIconView.setVisibility(VISIBLE);
            rightIconView.setImageDrawable(rightIcon);
        } else {
            rightIconView.setVisibility(GONE);
        }
        if (rightLeftIcon != null) {
            rightLeftIconView.setVisibility(VISIBLE);
            rightLeftIconView.setImageDrawable(rightLeftIcon);
        } else {
            rightLeftIconView.setVisibility(GONE);
        }
        if (leftIcon != null) {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageDrawable(leftIcon);
            // The cast truncates the dimension; for example, 31.5 px becomes a 31 px margin.
            setTvLeftMarginLeft((int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_12dp));
        } else {
            leftIconView.setVisibility(GONE);
            // Without an icon, the margin is reset to 0 so the text starts at the row's edge.
            setTvLeftMarginLeft(0);
        }
    }

    private void setTvLeftMarginLeft(int margin) {

        if (null != leftTextView) {
            // Requires the left text view to sit in a ConstraintLayout; any other parent makes
            // this cast throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftTextView.getLayoutParams();
            // Sets the left margin and writes 0 to top, right and bottom, replacing any margins
            // from the layout.
            layoutParams.setMargins(margin, 0, 0, 0);
            leftTextView.setLayoutParams(layoutParams);
        }
    }

    public void setLeftIcon(Drawable drawable) {

        // A null drawable hides the icon; a non-null one shows it and applies the same 12dp text
        // margin the constructor uses.
        if (null != leftIconView && null != drawable) {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageDrawable(drawable);
            setTvLeftMarginLeft((int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_12dp));
        } else {
            leftIconView.setVisibility(GONE);
        }
    }

    public void setLeftText(String text) {

        // A null text is ignored and the current text stays, whereas setRightText hides its view.
        if (null != leftTextView && null != text) {
            leftTextView.setText(text);
        }
    }

    public void setRightIcon(Drawable drawable) {

        // A null drawable hides the right icon, and a later non-null one shows it again.
        if (null != rightIconView && null != drawable) {
            rightIconView.setVisibility(VISIBLE);
            rightIconView.setImageDrawable(drawable);
        } else {
            rightIconView.setVisibility(GONE);
        }
    }

    public void setRightLeftIcon(Drawable drawable) {

        // Same show-or-hide rule as setRightIcon, applied to the rightLeft icon view.
        if (null != rightLeftIconView && null != drawable) {
            rightLeftIconView.setVisibility(VISIBLE);
            rightLeftIconView.setImageDrawable(drawable);
        } else {
            rightLeftIconView.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {

        // A null text hides the right text, and a non-null one makes it visible again, so the view
        // can toggle.
        if (null != rightTextView && null != text) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(text);
        } else {
            rightTextView.setVisibility(GONE);
        }
    }


}
