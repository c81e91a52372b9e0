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
}
