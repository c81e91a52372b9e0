/*
 * Plain holder for an order action's label, action code and link, with PAY and CANCEL defined as
 * constant strings.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import java.io.Serializable;

public class OrderOperation implements Serializable {

    public static final String OPERATION_PAY = "PAY";
    public static final String OPERATION_CANCEL = "CANCEL";

    public String text;
    public String action;
    public String actionUrl;
}
