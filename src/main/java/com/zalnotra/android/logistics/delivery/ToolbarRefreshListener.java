/*
 * Host callback that receives the page's toolbar title, which may be null.
 */
package com.zalnotra.android.logistics.delivery;

public interface ToolbarRefreshListener {
    void onToolbarRefresh(String newTitle);

}
