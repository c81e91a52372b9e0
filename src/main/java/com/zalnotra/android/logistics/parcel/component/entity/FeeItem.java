/*
 * Plain holder for one fee row: a title, its value and a tail text.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import java.io.Serializable;

public class FeeItem implements Serializable {
    /**
     * Fee title
     */
    public String title;
    public String value;
    public String tail;
}
