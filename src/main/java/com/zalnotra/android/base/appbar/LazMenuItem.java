package com.zalnotra.android.base.appbar;

import android.view.View;

/**
 * A menu entry configured at run time (for example by a web page): an icon (a "data:" URL or
 * empty), a title and the link opened when it is tapped. Each item gets its own menu id.
 */
public class LazMenuItem {
    public final int menuId;
    public final String icon;
    public final String title;
    public final String link;

    public LazMenuItem(String icon, String title, String link) {
        this.menuId = View.generateViewId();
        this.icon = icon;
        this.title = title;
        this.link = link;
    }
}
