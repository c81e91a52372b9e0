/*
 * Holds a titled group with two flexbox rows of filter tags, a top row and a bottom row. The
 * bottom row starts hidden and can be cleared, refilled and shown independently. Tags come from
 * FilterTagFactory but are placed with this class's own static sizes (32dp height, 8dp right
 * margin, 12dp bottom margin) rather than those in FilterTagFactory.addToFlexbox. Deactivation
 * helpers restyle every tag in one row.
 */
package com.zalnotra.android.search.srp.filter.uikit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zaldelio.android.R;

public class LocationGroupViewHolder {

    /**
     * These static finals are assigned in the static block at the end, which runs at class
     * initialization before any constructor or add call uses them.
     */
    private static final int tagHeight;

    private static final int tagMarginBottom;

    private static final int tagMarginRight;

    private final FlexboxLayout bottomFlexbox;

    private final ViewGroup rootView;

    private final TextView titleView;

    private final FlexboxLayout topFlexbox;

    public LocationGroupViewHolder(Activity context, ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.las_filter_location_group, parent,
                false);
        rootView = root;
        topFlexbox = rootView.findViewById(R.id.flex_box_1);
        bottomFlexbox = rootView.findViewById(R.id.flex_box_2);
        // The bottom row stays hidden until setBottomVisibility(true).
        bottomFlexbox.setVisibility(View.GONE);
        titleView = rootView.findViewById(com.facebook.R.id.title);
    }

    public final void addToBottomRow(FrameLayout element) {
        // Each tag gets a wrap-content width and the shared fixed height, with right and bottom
        // margins spacing it from the next tag and row.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        lp.rightMargin = tagMarginRight;
        lp.bottomMargin = tagMarginBottom;
        bottomFlexbox.addView(element, lp);
    }

    public final void addToTopRow(FrameLayout element) {
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        lp.rightMargin = tagMarginRight;
        lp.bottomMargin = tagMarginBottom;
        topFlexbox.addView(element, lp);
    }

    public final FrameLayout createTag(String tagText, View.OnClickListener clickListener, boolean forceActive) {
        return FilterTagFactory.createTag(rootView.getContext(), tagText, clickListener, forceActive);
    }

    public final void clearBottomRow() {
        // Only the tags are removed, and the row's visibility is left as it was.
        bottomFlexbox.removeAllViews();
    }

    public ViewGroup getRoot() {
        return rootView;
    }



    public void setAllBottomInactive() {
        // This changes styling only. A tag's second child is dropped by
        // FilterTagFactory.setTagState.
        int childCount = bottomFlexbox.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            setTagState(bottomFlexbox.getChildAt(i), false);
        }
    }

    public void setAllTopInactive() {
        int childCount = topFlexbox.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            setTagState(topFlexbox.getChildAt(i), false);
        }
    }

    public void setBottomVisibility(boolean visible) {
        bottomFlexbox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTagState(View tag, boolean active) {
        FilterTagFactory.setTagState(tag, active);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    static {
        // Each value is converted from dp once, when the class is loaded.
        tagMarginRight = ChameleonDimens.dpToPx(8.0f);
        tagMarginBottom = ChameleonDimens.dpToPx(12.0f);
        // result is not used
        ChameleonDimens.dpToPx(1.0f);
        tagHeight = ChameleonDimens.dpToPx(32.0f);
    }
}
