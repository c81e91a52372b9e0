/*
 * Holds a divider's size, background resource and margins; the defaults give a height of 1, a
 * bgResId of 0 and zero margins.
 */
package com.alvavia.android.trade.core.mode.entity;

import java.io.Serializable;

public class DividerSpec implements Serializable {

    public float height = 1;
    public int bgResId = 0;
    public int leftMargin = 0;
    public int rightMargin = 0;
    public int topMargin = 0;
    public int bottomMargin = 0;
}
