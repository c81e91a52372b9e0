/*
 * Event pairing a value string with whether it was selected; both are set only in the constructor
 * and read through getters.
 */
package com.zalnotra.android.pdp.common.eventcenter;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

public final class SkuStateEvent extends LazUserMtopUtils {
    private String value;

    private boolean selected;

    public SkuStateEvent(boolean selected, String value) {
        this.selected = selected;
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final boolean isSelected() {
        return selected;
    }
}
