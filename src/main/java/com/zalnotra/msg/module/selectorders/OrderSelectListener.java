/*
 * Receives limit and selection-count callbacks from MsgSelectOrdersRecyclerAdapter.
 */
package com.zalnotra.msg.module.selectorders;

public interface OrderSelectListener {
    void onLimitReached();
    void onSelectionChanged(int totalSelected, int maxAllowed);
}
