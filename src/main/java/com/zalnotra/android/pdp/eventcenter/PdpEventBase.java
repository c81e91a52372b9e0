package com.zalnotra.android.pdp.eventcenter;

/**
 * The base of the product page's events posted through EventCenter2; a plain PdpEventBase asks
 * the open product pages to refresh.
 */
public class PdpEventBase {
}
