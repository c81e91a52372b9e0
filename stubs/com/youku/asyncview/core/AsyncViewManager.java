// Stand-in for the async-view manager (com.youku.asyncview.core.AsyncViewManager): keeps a pool per preloaded
// layout; views are made on demand by the screens here (no background inflation), so the pools start
// empty; recycling by group or gc drops them.
package com.youku.asyncview.core;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.youku.asyncview.AsyncViewSetting;
import com.youku.asyncview.IAsyncViewManager;
import com.youku.asyncview.IViewCreator;

import java.util.List;

public class AsyncViewManager implements IAsyncViewManager {

    /** The pools by layout id. */
    public static class Pools {
        final SparseArray<AsyncViewPool> pools = new SparseArray<>();

        public void putAsyncViewPool(int layoutId, AsyncViewPool pool) {
            pools.put(layoutId, pool);
        }
    }

    public final Pools mMemoryManager = new Pools();
    private final Activity activity;
    private IViewCreator defaultCreator;

    public AsyncViewManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDefaultViewCreator(IViewCreator creator) {
        defaultCreator = creator;
    }

    @Override
    public void preLoadAsyncView(List<AsyncViewSetting> settings) {
        if (settings == null) {
            return;
        }
        for (AsyncViewSetting s : settings) {
            if (s != null) {
                mMemoryManager.putAsyncViewPool(s.getLayoutId(), new AsyncViewPool(s.getGroupName()));
            }
        }
    }

    public void recyclerAsyncViews(List views) {
        // views made here are not kept: they are let go with their screen
    }

    @Override
    public void recyclerGroupAsyncViews(String groupName) {
        SparseArray<AsyncViewPool> pools = mMemoryManager.pools;
        for (int i = pools.size() - 1; i >= 0; i--) {
            AsyncViewPool p = pools.valueAt(i);
            if (groupName == null ? p.groupName == null : groupName.equals(p.groupName)) {
                p.views.clear();
            }
        }
    }

    @Override
    public void gcAllAsyncViews() {
        mMemoryManager.pools.clear();
    }
}
