/*
 * Runnable that, when executed, registers an AsyncViewPool with the manager's memory manager. The
 * key is the layout id taken from the setting.
 */
package com.youku.asyncview.core;

import com.youku.asyncview.AsyncViewSetting;

final class PutPoolTask implements Runnable {

    final AsyncViewManager manager;
    final AsyncViewSetting setting;
    final AsyncViewPool pool;

    PutPoolTask(AsyncViewManager manager, AsyncViewSetting setting, AsyncViewPool pool) {
        this.manager = manager;
        this.setting = setting;
        this.pool = pool;
    }

    @Override
    public void run() {
        manager.mMemoryManager.putAsyncViewPool(setting.getLayoutId(), pool);
    }

}
