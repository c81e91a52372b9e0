/*
 * Builds a vertical column in code with no layout XML: an image view loaded by URL on top, and a
 * single-line label below in a fixed dark grey. Both children use wrap-content and are centred
 * horizontally. Each setter changes one child. setIconSize rewrites the icon's existing layout
 * params, so it relies on the constructor having added the icon with LinearLayout params.
 */
package com.zalnotra.android.interaction.shake.ui.component.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * One benefit of a mission: its icon above its name, centred.
 */
public class BenefitIconView extends LinearLayout {

    private final TUrlImageView iconView;
    private final TextView textView;

    public BenefitIconView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new TUrlImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#595F6D"));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Width and height of the icon, in pixels. */
    public void setIconSize(int size) {
        // The cast holds because the constructor's addView gave the icon
        // LinearLayout.LayoutParams, and setting them back triggers a new layout.
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        params.width = size;
        params.height = size;
        iconView.setLayoutParams(params);
    }

    public void setIconUrl(String url) {
        iconView.setImageUrl(url);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** Text size in sp. */
    public void setTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
