/*
 * Carries a quantity, a pid and vid pair, an action string and a selection flag as public fields,
 * adding no methods to LazUserMtopUtils.
 */
package com.zalnotra.android.sku.arise.sku;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

public class VariationsRefreshEvent extends LazUserMtopUtils {
    public int quantity;
    public String pid;
    public String vid;
    public String action;
    public boolean isSelected; // 是否选中
}
