/*
 * Turns a count into a pill-shaped badge. badgeText maps the raw text to what is shown, or to null
 * to hide it. onRenderView writes that text over a freshly built coloured background and hides the
 * view when there is nothing to show. onClone keeps the colour in copies, alongside the text
 * attributes the base node copies.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Count badge (cart, messages): a round red label that hides itself when the count is empty or
 * zero, and shows "99+" above 99.
 */
public class BadgeWidgetNode extends CMLTextNode {

    static final int MAX_COUNT = 99;

    private int badgeColor = 0xFFFE4960;

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
    }

    static String badgeText(CharSequence raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String text = raw.toString().trim();
        try {
            int count = Integer.parseInt(text);
            if (count <= 0) {
                return null;
            }
            // For example "5" stays "5" and "150" becomes "99+", while "0" and "-3" have already
            // returned null above.
            return count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
        } catch (NumberFormatException e) {
            // Non-numeric text such as "new" is shown trimmed rather than hidden.
            return text;
        }
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String shown = badgeText(getText());
            textView.setText(shown);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            GradientDrawable background = new GradientDrawable();
            background.setColor(badgeColor);
            // A radius far larger than any badge height fully rounds both ends, giving a circle
            // for one digit and a pill for "99+".
            background.setCornerRadius(1000f);
            textView.setBackground(background);
            // A null result overrides the node's own visibility; otherwise the template's
            // visibility applies.
            view.setVisibility(shown == null ? View.GONE : getVisibility());
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof BadgeWidgetNode) {
            badgeColor = ((BadgeWidgetNode) widgetNode).badgeColor;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new BadgeWidgetNode();
    }

    public static final class BadgeWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new BadgeWidgetNode();
        }
    }
}
