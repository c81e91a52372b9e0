/*
 * Enumerates five layout modes: None, StickyTop, StickyBottom, Fix and Float.
 */
package com.zalnotra.android.chameleon.page.layout;

public enum CMLPageLayoutFeature {
    None,
    StickyTop,
    StickyBottom,
    Fix,
    Float;
}
