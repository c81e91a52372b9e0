/*
 * Holds the views of one titled group of filter tags whose flexbox can be folded to a limited
 * number of rows. The fields folded, unfoldCount and forceShowArrow feed updateMaxHeight, which
 * caps the height of the max layout, shows or hides the arrow and sets the bottom line's top
 * margin. Every setter of those fields calls it again. A FlexboxLayoutChangeListener built with
 * this holder is registered on the flexbox. Tag creation and styling are delegated to
 * FilterTagFactory.
 */
package com.zalnotra.android.search.srp.filter.uikit;

import android.app.Activity;
import android.taobao.windvane.cache.g_2;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.uikit.MaxFrameLayout;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zaldelio.android.R;

public class FilterGroupViewHolder {

    private final View bottomLine;
    private final ViewGroup rootView;
    private final TextView titleView;
    private final FlexboxLayout flexBox;
    private final MaxFrameLayout maxLayout;
    private final TextView arrowText;
    private final IconFontTextView arrowIcon;
    private final View titleBlock;
    private TextView subTitleView;
    /**
     * Starts folded, so the row limit applies until setFold(false).
     */
    private boolean folded = true;
    /**
     * Number of visible rows when folded, where -1 means no limit. At the default 0 a folded group
     * gets a maximum height of 0.
     */
    private int unfoldCount = 0;
    /**
     * Read from the same dimensions FilterTagFactory uses for tag height and margin, so count *
     * (tagHeight + tagSpacing) equals the height of count rows.
     */
    private int tagHeight;
    private int tagSpacing;

    /**
     * Keeps the arrow visible even when every tag fits within the row limit.
     */
    private boolean forceShowArrow = false;

    public FilterGroupViewHolder(Activity context, ViewGroup parent) {
        tagHeight = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_39dp);
        tagSpacing = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp);

        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.las_filter_tag_group, parent,
                false);
        rootView = root;
        flexBox = rootView.findViewById(R.id.flex_box);
        flexBox.addOnLayoutChangeListener(new FlexboxLayoutChangeListener(this));
        titleBlock = rootView.findViewById(R.id.title_block);
        maxLayout = rootView.findViewById(R.id.max_layout);
        titleView = rootView.findViewById(com.facebook.R.id.title);
        arrowIcon = rootView.findViewById(R.id.arrow_image);
        arrowText = rootView.findViewById(R.id.arrow_text);
        bottomLine = rootView.findViewById(R.id.bottom_line);
        subTitleView = rootView.findViewById(R.id.sub_title);
    }

    /**
     * Uses flexBox.getHeight(), which is 0 until the flexbox has been laid out, so the arrow and
     * margin decisions depend on the last layout pass.
     */
    final void updateMaxHeight() {
        int count = unfoldCount;
        // With -1 no cap is applied, the arrow shows only when forced, and the margin is 0 for an
        // empty flexbox.
        if (count == -1) {
            maxLayout.setMaxHeight(-1);
            setArrowVisible(forceShowArrow);
            FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams) bottomLine.getLayoutParams();
            lp.topMargin = (flexBox.getHeight() == 0) ? 0 : ChameleonDimens.dpToPx(8.0f);
        } else {
            // Example with tagHeight 39 px, tagSpacing 9 px and count 2: maxHeight is 96. A
            // flexbox 150 px tall exceeds it, so the arrow is shown and, while folded, the layout
            // is capped at 96.
            int maxHeight = count * (tagHeight + tagSpacing);
            if (folded) {
                maxLayout.setMaxHeight(maxHeight);
            } else {
                maxLayout.setMaxHeight(-1);
            }
            if (flexBox.getHeight() <= maxHeight) {
                setArrowVisible(forceShowArrow);
            } else {
                setArrowVisible(true);
            }
            FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams) bottomLine.getLayoutParams();
            // Parsed as (maxHeight == 0 && folded) || height == 0. The margin is dropped when
            // nothing can show.
            lp.topMargin = (maxHeight == 0 && folded || flexBox.getHeight() == 0) ? 0 : ChameleonDimens.dpToPx(8.0f);
        }
        // The margin was changed directly on the existing params, so both views must be laid out
        // again.
        maxLayout.requestLayout();
        bottomLine.requestLayout();
    }

    public final void addTag(FrameLayout tag) {
        FilterTagFactory.addToFlexbox(flexBox, tag);
    }

    public final FrameLayout createTag(String tagText, View.OnClickListener clickListener, boolean forceActive) {
        return FilterTagFactory.createTag(rootView.getContext(), tagText, clickListener, forceActive);
    }

    public final boolean isFolded() {
        return folded;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public void setAllInactive() {
        int childCount = flexBox.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            setTagState(flexBox.getChildAt(i), false);
        }
    }

    public void setArrowTextAndIcon(String arrowText, int iconText, int textColor) {
        if (TextUtils.isEmpty(arrowText)) {
            this.arrowText.setVisibility(View.GONE);
        } else {
            this.arrowText.setVisibility(View.VISIBLE);
            this.arrowText.setText(arrowText);
        }
        arrowIcon.setText(iconText);
        arrowIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        arrowIcon.setTextColor(textColor);
    }

    public void setArrowVisible(boolean visible) {
        // While the arrow is hidden, the title block is made non-clickable so taps do nothing.
        titleBlock.setClickable(visible);
        arrowIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFold(boolean folded) {
        this.folded = folded;
        if (folded) {
            arrowIcon.setRotation(0);
        } else {
            // A rotation of 180 points the arrow the other way while the group is unfolded.
            arrowIcon.setRotation(180);
        }
        updateMaxHeight();
    }

    public void setForceShowArrow(boolean forceShowArrow) {
        this.forceShowArrow = forceShowArrow;
        updateMaxHeight();
    }

    /**
     * Android's setOnClickListener makes a view clickable again, so calling this after
     * setArrowVisible(false) re-enables taps until the next updateMaxHeight.
     */
    public void setOnArrowClick(View.OnClickListener clickListener) {
        titleBlock.setOnClickListener(clickListener);
    }

    public void setSubTitle(String subTitle) {
        // The subtitle is hidden when g_2.o(subTitle) returns true, and shown with the text
        // otherwise.
        if (g_2.o(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    public void setTagState(View tag, boolean active) {
        FilterTagFactory.setTagState(tag, active);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Passing -1 removes the row limit. Any other value is multiplied by the row height in
     * updateMaxHeight.
     */
    public void setUnfoldLine(int unfoldLine) {
        unfoldCount = unfoldLine;
        updateMaxHeight();
    }
}
