package com.zalnotra.android.logistics.parcel.component.entity;

import java.io.Serializable;

/**
 * Defaults give a divider 1 high with no margins and 0 as the background resource id.
 */
public class DividerSpec implements Serializable {
    public float height = 1;
    public int bgResId = 0;
    public int leftMargin = 0;
    public int rightMargin = 0;

    /** A full-width band of the page background between sections. */
    public static DividerSpec section() {
        DividerSpec spec = new DividerSpec();
        spec.height = 9f;
        spec.bgResId = com.zaldelio.android.R.color.colour_secondary_background_page;
        return spec;
    }

    /** A thin divider line inside a section, inset from both sides. */
    public static DividerSpec line() {
        DividerSpec spec = new DividerSpec();
        spec.height = 0.5f;
        spec.bgResId = com.zaldelio.android.R.color.laz_logistics_divider;
        spec.leftMargin = 12;
        spec.rightMargin = 12;
        return spec;
    }
}
