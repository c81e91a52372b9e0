/*
 * Plain holder for a title and text pair, both null until set.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import java.io.Serializable;

public class DeliveryExtra implements Serializable {

    public String title;

    public String text;
}
