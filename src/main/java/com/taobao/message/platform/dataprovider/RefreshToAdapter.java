/*
 * Callback that travels with flushed list changes to the UI handler and that ReceiveEventTask
 * installs on the data manager.
 */
package com.taobao.message.platform.dataprovider;

public interface RefreshToAdapter {
    void notifyDataSetChanged();
}
