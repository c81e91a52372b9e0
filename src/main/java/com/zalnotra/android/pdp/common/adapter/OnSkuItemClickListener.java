/*
 * Callback for taps on SKU value cells; selected is false when the tapped cell was already the
 * selected one.
 */
package com.zalnotra.android.pdp.common.adapter;

public interface OnSkuItemClickListener {
    void onItemClick(int position, boolean selected, ISkuItem item);
}
