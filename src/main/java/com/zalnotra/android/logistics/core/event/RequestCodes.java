package com.zalnotra.android.logistics.core.event;

/**
 * Request codes sit 1000 apart above 50000, so FIRST is 51000 and FOURTH is 54000.
 */
public final class RequestCodes {
    private static final int START_REQUEST_CODE = 50000;

    public static int FIRST_REQUEST_CODE = START_REQUEST_CODE + 1000;
    public static int SECOND_REQUEST_CODE = START_REQUEST_CODE + 2000;
    public static int THIRD_REQUEST_CODE = START_REQUEST_CODE + 3000;
    public static int FOURTH_REQUEST_CODE = START_REQUEST_CODE + 4000;

    /** The delivery status page's track key: its page events go to the FOURTH_REQUEST_CODE subscriber. */
    public static int DELIVERY_STATUS_PAGE = FOURTH_REQUEST_CODE;

    /** The parcel page's exposure events go to the THIRD_REQUEST_CODE subscriber. */
    public static int TRACK_PAGE_VISIBLE = THIRD_REQUEST_CODE;

}
