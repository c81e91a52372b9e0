package com.zalnotra.android.category;

import android.taobao.windvane.util.ConfigHelper;

/**
 * Layout switch of the category page: vertical tabs with pages (b() true) or the scroll list of items. The remote
 * switch is read when the first category page opens (d) and kept until the last one closes (c), so one page never
 * changes layout while it is open.
 */
public final class AbstractMediaNode {
    /**
     * Number of open category pages. All access is synchronized on the class.
     */
    private static int openPages;
    private static Boolean vertical;

    private AbstractMediaNode() {
    }

    private static boolean readSwitch() {
        return ConfigHelper.isOrangeConfigEqual("search", "categoryVerticalTab", "true");
    }

    /** A category page opened. */
    public static synchronized void d() {
        // Only the first open page reads the switch; later pages reuse its value.
        if (openPages++ == 0 || vertical == null) {
            vertical = readSwitch();
        }
    }

    /** A category page closed. */
    public static synchronized void c() {
        // Extra closes do not go below zero. The value is dropped only when the last page closes,
        // so the next open reads it again.
        if (openPages > 0 && --openPages == 0) {
            vertical = null;
        }
    }

    /** Whether the page shows vertical tabs. */
    public static synchronized boolean b() {
        // Read with no page open, the value is cached until the next d() replaces it.
        if (vertical == null) {
            vertical = readSwitch();
        }
        return vertical;
    }

    /** The vertical layout loads its tabs' items (gsearch); the scroll list loads the categories. */
    public static boolean shouldLoadItems() {
        return b();
    }
}
