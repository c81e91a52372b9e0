/*
 * Abstract tab view built on a FrameLayout that can be checked; each subclass supplies the icon
 * and title data and the title and icon views. getTabView returns getSelfTabView, which is this
 * tab unless a subclass overrides it.
 */
package com.zalnotra.android.category.verticalview.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseTabView extends FrameLayout implements Checkable {
    public BaseTabView(Context paramContext) {
        super(paramContext);
    }

    public abstract ITabView.TabIcon getIcon();

    public abstract ITabView.TabTitle getTitle();

    public abstract TextView getTitleView();

    @Deprecated
    public abstract ImageView getIconView();

    public BaseTabView getSelfTabView() {
        return this;
    }

    public View getTabView() {
        return getSelfTabView();
    }

}
