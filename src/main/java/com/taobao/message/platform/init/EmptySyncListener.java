/*
 * Adds nothing to SyncCallbacks; MonitorSetup installs it as the sync manager's init listener.
 */
package com.taobao.message.platform.init;

import com.taobao.message.sync.SyncCallbacks;

public final class EmptySyncListener implements SyncCallbacks {
}
