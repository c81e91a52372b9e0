/*
 * Abstract frame layout for a search toolbar, exposing its search text through a getter and setter
 * pair.
 */
package com.zalnotra.customviews;

import android.widget.FrameLayout;

public abstract class SearchToolbar extends FrameLayout {

    protected SearchToolbar() {
        super(null);
    }

    public abstract String getSearchText();

    public abstract void setSearchText(String str);
}
