/*
 * Deferred scroll of a vertical tab layout to a fixed position; the only constructor sets both the
 * animated and smooth flags to true, so every run requests the animated, smooth variant.
 */
package com.zalnotra.android.category.verticalview;

final class TabScrollRunnable implements Runnable {
    final int position;
    final boolean animated;
    final boolean smooth;
    final VerticalTabLayout layout;

    TabScrollRunnable(VerticalTabLayout layout, int position) {
        this.layout = layout;
        this.position = position;
        this.animated = true;
        this.smooth = true;
    }

    @Override
    public final void run() {
        VerticalTabLayout.scrollToPosition(layout, position, animated, smooth);
    }
}
