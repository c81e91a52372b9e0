package com.alvavia.android.pdp.tracking.manager;

import java.util.Map;

/** Supplies the page view tracking properties of a product page. */
public interface IPVTracking {

    /** The properties sent with the page view; never null. */
    Map<String, String> getTrackingParams();
}
