package com.zalnotra.android.category.verticalview.widget;

public final class ITabView$TabIcon {
    public static final class TabIconData {}

    private TabIconData data;
    ITabView$TabIcon(TabIconData data) {
        this.data = data;
    }

    /**
     * Each action only calls getClass on data, which throws if the icon was built with null data.
     */
    public final void select() {
        data.getClass();
    }

    public final void deselect() {
        data.getClass();
    }

    public final void reset() {
        data.getClass();
    }
}
