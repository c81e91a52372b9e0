/*
 * Builds the contents of the top filter popup: a scrollable flex grid of FilterPanelItemView chips
 * with reset and done buttons beneath. The constructor inflates the layout and looks up its views.
 * renderItems adds one chip per FilterGroupInfo, sizes the scroll area and wires both buttons to
 * the host's FilterPanelListener. Exposure events for both buttons are sent through AiosTracker.
 * TopFilterPopup hosts this view, and PopupTouchListener uses getContainer to decide which touches
 * fall outside the content.
 */
package com.zalnotra.aios.base.filter.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.aios.base.filter.bean.FilterGroupInfo;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.core.utils.UIUtils;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TopFilterDropList extends LinearLayout {
    private final Context context;
    private FlexboxLayout filterContainer;
    private LinearLayout containerLayout;
    private ScrollView scrollView;
    private View resetButton;
    private View doneButton;

    public TopFilterDropList(Context context) {
        super(context, null, 0);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.laz_aios_layout_top_filter_droplist_upgrade, this);
        filterContainer = findViewById(R.id.top_filter_container);
        containerLayout = findViewById(R.id.top_filter_layout);
        scrollView = findViewById(R.id.scroll_view);
        resetButton = findViewById(R.id.top_filter_reset_button);
        doneButton = findViewById(R.id.top_filter_done);
        // The gradient built by getResetBackground is applied to the done button, not the reset
        // button.
        doneButton.setBackground(getResetBackground());
    }

    public final void renderItems(ArrayList list, @NonNull FilterPanelListener listener, String trackPrefix, HashMap trackParams) {
        // An empty or null list returns before the buttons get listeners and before exposure is
        // tracked, leaving both buttons inert.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Chips are appended without clearing filterContainer, so each call adds to the chips left
        // by earlier calls.
        for (int i = 0; i < list.size(); i++) {
            FilterGroupInfo info = (FilterGroupInfo) list.get(i);
            FilterPanelItemView FilterPanelItemView = new FilterPanelItemView(context, 0);
            FilterPanelItemView.bindItem(info);
            // Each chip takes half the screen width minus one dimension, giving two chips per row.
            // For example, a 1080px screen and a 20px dimension make each chip 520px wide.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ScreenUtils2.getScreenWidth(context) / 2 - context.getResources().getDimensionPixelSize(R
                    .dimen.laz_ui_adapt_7_5dp), ViewGroup.LayoutParams.WRAP_CONTENT);
            filterContainer.addView(FilterPanelItemView, params);
        }
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        if (layoutParams != null) {
            // Integer division counts full rows: 10 or more items cap the scroll view at 168dp so
            // it scrolls. With 9 items, 9/2 is 4, so the height wraps its content.
            if (list.size() / 2 >= 5) {
                layoutParams.height = UIUtils.dpToPx(168);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        this.resetButton.setOnClickListener(new ResetButtonClickListener(listener));
        AiosTracker.trackExposure(trackPrefix, trackPrefix + "_cate-filter-reset-exp", trackParams);
        // The done listener receives the same list the chips were bound from, so it sees their
        // toggled flags.
        this.doneButton.setOnClickListener(new DoneButtonClickListener(listener, list));
        AiosTracker.trackExposure(trackPrefix, trackPrefix + "_cate-done-button-exp", trackParams);
    }

    /**
     * A left-to-right two-color gradient whose corner radius comes from the 6dp dimension.
     */
    private Drawable getResetBackground() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#FF933F"), Color.parseColor("#F93782")});
        drawable.setCornerRadius((float) this.context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp));
        return drawable;
    }

    /**
     * Exposes the content layout so PopupTouchListener can compare touch positions against its
     * height.
     */
    public LinearLayout getContainer() {
        return containerLayout;
    }
}
