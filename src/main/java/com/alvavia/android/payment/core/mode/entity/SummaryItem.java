/*
 * A serializable display row of public strings plus a checked flag; every field is set directly.
 */
package com.alvavia.android.payment.core.mode.entity;

import java.io.Serializable;

public class SummaryItem implements Serializable {
    public String title;
    public String value;
    public String type;
    public boolean checked;
    public String valueColor;
    public String tail;
}
