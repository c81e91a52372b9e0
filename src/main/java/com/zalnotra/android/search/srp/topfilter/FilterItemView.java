/*
 * Renders one top-filter chip from an inflated layout that holds an optional icon, a label and a
 * drop-down arrow. A single selected flag drives how it looks. Callers set the icon URLs first and
 * then call setSelectState. That method reads those URLs and rebuilds the rounded background, the
 * text colour, the icon and the arrow image from the selected state. TopFilterViewImpl sets the
 * label and state through bindItem and reads arrowView directly when it turns the arrow up or back
 * down.
 */
package com.zalnotra.android.search.srp.topfilter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class FilterItemView extends FrameLayout {

    /**
     * Whether the icon is shown at all depends only on this URL. When it is empty the icon is
     * hidden even if an active URL is set.
     */
    private String normalIconUrl;
    /**
     * Loaded only while the chip is selected. If it is empty, whatever image was loaded before
     * stays in the icon view.
     */
    private String activeIconUrl;

    protected TUrlImageView iconView;
    protected TextView textView;
    /**
     * Protected so TopFilterViewImpl can swap between the up and down arrow images when a
     * drop-list panel opens or closes.
     */
    protected ImageView arrowView;

    public void setSelectState(boolean selected) {
        setSelected(selected);

        iconView.setVisibility(TextUtils.isEmpty(normalIconUrl) ? View.GONE : View.VISIBLE);
        if (iconView.getVisibility() == View.VISIBLE) {
            String url = (isSelected()) ? activeIconUrl : normalIconUrl;
            if (!TextUtils.isEmpty(url)) {
                iconView.setImageUrl(url);
            }
        }

        int defaultColor = getResources().getColor(R.color.las_search_theme_color_595f6d);
        int selectColor = getResources().getColor(R.color.las_search_theme_select_color);
        int finalColor = isSelected() ? selectColor : defaultColor;
        textView.setTextColor(finalColor);

        // A new drawable is built on each call, with a 17dp corner radius and a 0.5dp stroke. When
        // unselected the stroke uses the fill colour, so no separate border shows. When selected
        // the stroke takes the theme select colour.
        GradientDrawable bgDrawable = new GradientDrawable();
        int fillColor = 0;
        int strokeColor = 0;
        if (isSelected()) {
            fillColor = getResources().getColor(R.color.las_tag_selected_background);
            strokeColor = getResources().getColor(R.color.las_search_theme_select_color);
        } else {
            fillColor = getResources().getColor(R.color.las_tag_default_background);
            strokeColor = fillColor;
        }
        bgDrawable.setColor(fillColor);
        bgDrawable.setCornerRadius(ChameleonDimens.dpToPx(17));
        bgDrawable.setStroke(ChameleonDimens.dpToPx(0.5f), strokeColor);
        setBackground(bgDrawable);
        // Both images point down and differ only in colour by state. The up arrows are set by
        // TopFilterViewImpl.showArrowUp.
        arrowView.setImageResource(isSelected() ?
                R.drawable.las_icon_red_arrow_down_upgrade :
                R.drawable.las_icon_black_arrow_down_gray);
    }

    public FilterItemView(Context context) {
        super(context);

        // The layout is inflated into this frame, which is why the three children can be found on
        // this view right afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.las_top_filter_pull_item_upgrade, this);

        iconView = (TUrlImageView) findViewById(R.id.top_filter_item_image);
        textView = (TextView) findViewById(R.id.top_filter_item_text);
        arrowView = (ImageView) findViewById(R.id.top_filter_item_arrow);
    }

    public final void setIconUrls(String normalIconUrl, String activeIconUrl) {
        this.normalIconUrl = normalIconUrl;
        this.activeIconUrl = activeIconUrl;
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setStyle(TopFilterItemBean.Style style) {

    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * The argument is applied with COMPLEX_UNIT_PX, so the TextView takes it as a pixel size.
     */
    public void setTextSize(int dp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
    }
}
