/*
 * Event saying that the property at index now has a new SKU value string. pid, vid and selected
 * keep their defaults unless the sender assigns them after construction.
 */
package com.zalnotra.android.pdp.common.eventcenter;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

public class OnSkuGroupPropertyChangedEvent extends LazUserMtopUtils {
    public final int index;
    public final String newSkuValue;
    public String pid;
    public String vid;
    public boolean selected;

    public OnSkuGroupPropertyChangedEvent(int index, String newSkuValue) {
        this.index = index;
        this.newSkuValue = newSkuValue;
    }
}
