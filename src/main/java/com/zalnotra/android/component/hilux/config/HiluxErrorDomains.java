/*
 * Lists nine error domain names; "common" and "review" have no matching per-page config in the
 * defaults map.
 */
package com.zalnotra.android.component.hilux.config;

public final class HiluxErrorDomains {
    public static final String[] PAGE_NAMES = new String[]{
            "common",
            "pdp",
            "cart",
            "checkout",
            "payment",
            "webcontainer",
            "weexcontainer",
            "order",
            "review",
    };
}
