/*
 * Tracking screen kinds: a category screen or a subcategory screen.
 */
package com.zalnotra.catalog.tracker;

public enum ScreenType {
    CATEGORY,
    SUBCATEGORY
}
