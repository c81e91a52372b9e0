/*
 * Derives an element's geometry and background from a live view: the type id is the class simple
 * name, the position comes from getLocationInWindow, and the size from getWidth and getHeight.
 */
package com.taobao.monitor.terminator.ui.uielement;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.monitor.terminator.utils.DisplayUtils;

/**
 * Create info about element
 */
public final class ElementInfoFactory {
    /**
     * Fixed table of placeholder background colors, taken in turn for views whose background is
     * not a plain color.
     */
    private static int[] colors = new int[]{-1711313228, -1711282975, -1716379102, -1718973814, -1720043637};
    /**
     * Static and shared across all calls, so the placeholder a view gets depends on how many
     * non-color backgrounds were seen before it.
     */
    private static int colorIndex = 0;

    /**
     * Create info
     *
     * @param view view for generating info
     * @return data
     */
    public static BaseElement.ElementData createInfo(View view) {
        if (view == null) {
            throw new IllegalArgumentException();
        }
        BaseElement.Builder builder = new BaseElement.Builder();
        View rootView = view.getRootView();
        int statusBarHeight = DisplayUtils.offset;
        final int[] pos = new int[2];
        view.getLocationInWindow(pos);
        String className = view.getClass().getSimpleName();
        builder.setTypeId(className);
        builder.setTop(pos[1]);
        builder.setLeft(pos[0]);
        builder.setWidth(view.getWidth());
        builder.setHeight(view.getHeight());
        // A ColorDrawable keeps its real color and a null background gets 0xffffffff; for example,
        // the third non-color background seen uses colors[2].
        boolean isColor = view.getBackground() instanceof ColorDrawable;
        Drawable drawable = view.getBackground();
        // non-color backgrounds get a placeholder color cycled from the list
        int backgroundColor = isColor ? ((ColorDrawable) drawable).getColor() : drawable != null ? colors[(colorIndex++) % 5] : 0xffffffff;
        builder.setBackground(backgroundColor);
        return new BaseElement.ElementData(builder);
    }
}
