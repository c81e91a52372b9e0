/*
 * Maps the tag strings of parcel components to enum constants through a static map that is filled
 * once from values().
 */
package com.zalnotra.android.logistics.parcel.component;

import java.util.HashMap;

public enum ComponentTag {
    UNKNOWN("unknown"),
    ROOT("root"),

    NOTICE("notice"),
    ADDRESS("address"),
    PARCEL_STATUS("packageStatus"),
    UPCOMING_DELIVERY("upcomingDelivery"),
    ORDER_INFO("order"),
    ORDER_ITEM("orderItem"),
    ORDER_SUBTOTAL("orderSubtotal"),
    ORDER_PAY("orderPay"),
    PACKAGE_SUMMARY("packageDetails"),
    LIVE_UP("liveUp"),
    STICKY_BOTTOM("stickyBottom"),
    LINK_BUTTON("linkButton"),
    DELIVERY_CANCEL("deliveryCancel");

    public String desc;

    static private HashMap tagsByDesc = new HashMap();

    ComponentTag(String desc) {
        this.desc = desc;
    }

    /**
     * Matching is exact, so "packageStatus" gives PARCEL_STATUS but "PackageStatus", null or any
     * unmatched string gives UNKNOWN.
     */
    static public ComponentTag fromDesc(String desc) {
        ComponentTag tag = (ComponentTag) tagsByDesc.get(desc);
        return tag == null ? UNKNOWN : tag;
    }

    /**
     * Counts the distinct desc strings, 15 here with UNKNOWN included.
     */
    static public int size() {
        return tagsByDesc.size();
    }

    static {
        for (ComponentTag tag : values()) {
            tagsByDesc.put(tag.desc, tag);
        }
    }
}
