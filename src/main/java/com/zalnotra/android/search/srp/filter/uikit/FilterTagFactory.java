/*
 * Static helpers that build, place and restyle filter tags. A tag is a FrameLayout whose first
 * child is a single-line, centered text view. Selected tags get themed text and border on a light
 * fill, and unselected tags get a gray border on white. Both styles use square corners.
 * setTagState recognizes a tag only by this structure, so any view built another way is ignored.
 */
package com.zalnotra.android.search.srp.filter.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class FilterTagFactory {

    public static void addToFlexbox(@NonNull FlexboxLayout flexbox, @NonNull FrameLayout tag) {
        // Same dimension as the text view's height in createTag, so the slot fits the tag.
        final int tagHeight = tag.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_39dp);
        final int tagMarginRight = tag.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp);
        final int tagMarginBottom = tag.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp);
        // The width wraps the text, while the height is fixed.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        lp.rightMargin = tagMarginRight;
        lp.bottomMargin = tagMarginBottom;
        flexbox.addView(tag, lp);
    }

    public static FrameLayout createTag(Context context, String tagText, View.OnClickListener clickListener, boolean forceActive) {
        FrameLayout result = new FrameLayout(context);
        TextView tagTextView = new FontTextView(context);
        tagTextView.setMaxLines(1);
        tagTextView.setEllipsize(null);
        tagTextView.setText(tagText);
        // The initial style comes from forceActive, so a tag can be created already selected
        // without calling setTagState.
        if (forceActive) {
            applySelectedStyle(tagTextView);
        } else {
            applyUnselectedStyle(tagTextView);
        }
        tagTextView.setGravity(Gravity.CENTER);
        // The pixel unit is needed because getDimensionPixelSize already returns pixels, and a sp
        // unit would scale them twice.
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.fontsize_content_regular));
        tagTextView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp), 0, context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp), 0);
        result.addView(tagTextView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_39dp)));
        result.setOnClickListener(clickListener);
        return result;
    }

    public static void setTagState(View tag, boolean active) {
        // Non-tag views, empty frames and frames whose first child is not a TextView are skipped
        // without error.
        if (!(tag instanceof FrameLayout)) {
            return;
        }
        FrameLayout tagLayout = (FrameLayout) tag;
        if (tagLayout.getChildCount() < 1) {
            return;
        }

        View child = tagLayout.getChildAt(0);

        if (!(child instanceof TextView)) {
            return;
        }

        TextView tagText = (TextView) child;

        if (active) {
            applySelectedStyle(tagText);
        } else {
            applyUnselectedStyle(tagText);
            // When a tag is deactivated, a second child is removed, but only when the frame has
            // exactly two children.
            if (tagLayout.getChildCount() == 2) {
                tagLayout.removeViewAt(1);
            }
        }
    }

    private static void applySelectedStyle(TextView tagText) {
        final int purpleColor = tagText.getResources().getColor(R.color.colour_link_info);
        // The background color is parsed on each call, and a new drawable is built for each tag.
        final int backgroundColor = Color.parseColor("#EDEBFD");
        //设置文字
        tagText.setTextColor(purpleColor);
        //设置边框和背景颜色
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(tagText.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_0_5dp), purpleColor);
        drawable.setColor(backgroundColor);
        // All eight values are zero, covering the x and y radius of each of the four corners, so
        // corners are square.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        tagText.setBackground(drawable);
    }

    private static void applyUnselectedStyle(TextView tagText) {
        tagText.setTextColor(tagText.getResources().getColor(R.color.colour_primary_info));
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(tagText.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_0_5dp), tagText.getResources().getColor(R.color.colour_secondary_outline));
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        tagText.setBackground(drawable);
    }

}
