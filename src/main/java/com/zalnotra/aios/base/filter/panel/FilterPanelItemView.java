/*
 * A single selectable chip in the top filter panel. bindItem shows a FilterGroupInfo's text and
 * loads a check image. A click flips the bean's isSelected flag in place and repaints the chip.
 */
package com.zalnotra.aios.base.filter.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.aios.base.filter.bean.FilterGroupInfo;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class FilterPanelItemView extends ConstraintLayout {

    private FontTextView lineView;
    private FontTextView textView;
    private TUrlImageView imageView;

    public FilterPanelItemView(Context context, int index) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.laz_aios_layout_top_filter_panel_item, this);
        textView = findViewById(R.id.item_text);
        imageView = findViewById(R.id.item_image);
        lineView = findViewById(R.id.item_line);
    }

    /**
     * Selected chips get the theme select color and show both the check image and the underline.
     * Unselected chips use a fixed dark text color, and both views become GONE, which removes them
     * from layout rather than just hiding them.
     */
    private void updateSelection(FilterGroupInfo info) {
        int visibility;
        if (info.isSelected) {
            textView.setTextColor(getResources().getColor(R.color.laz_aios_theme_select_color));
            visibility = VISIBLE;
        } else {
            textView.setTextColor(Color.parseColor("#111111"));
            visibility = GONE;
        }
        imageView.setVisibility(visibility);
        lineView.setVisibility(visibility);
    }

    public final void bindItem(FilterGroupInfo info) {
        textView.setText(info.showText);
        imageView.setImageUrl("https://img.example/imgextra/filter-item-check.png");
        // Applies the current state before the click listener exists, so a bean that arrives
        // already selected renders as selected.
        updateSelection(info);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mutates the shared bean rather than a copy; the done button later reads the same
                // object's flag.
                info.isSelected = !info.isSelected;
                updateSelection(info);
            }
        });
    }
}
