/*
 * Public-field record for one trace entry. It has an active flag that defaults to false, several
 * strings, a detail type with three named constant values, and nested receiver and detail objects.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

public class TraceRecord implements Serializable {

    public static final String DETAIL_TYPE_READY_TO = "ready_to";
    public static final String DETAIL_TYPE_SHIPPED = "shipped";
    public static final String DETAIL_TYPE_SHIP_INFO = "ship_info";
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored records after
     * compatible class changes.
     */
    private static final long serialVersionUID = 9116062439222459410L;
    public boolean isActive = false;
    public String info;
    public String title;
    public String icon;
    public String updatedAt;
    public String detailType;
    public ReceivedInfo receiverInfoVO;
    public DetailInfo detailInfo;
    public String emphasisInfo;

    @Keep
    public static class DetailInfo implements Serializable {
        public String getByTime;
        public String trackingNumber;
        public String trackingLogo;
        public String deliveryProofImg;
    }
}
