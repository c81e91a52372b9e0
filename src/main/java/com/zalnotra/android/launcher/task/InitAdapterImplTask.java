package com.zalnotra.android.launcher.task;

import android.net.Uri;

import com.zalnotra.android.adapter.AdapterHolder;
import com.zalnotra.android.adapter.OrganAccessor;
import com.zalnotra.android.adapter.impl.CutFollowImpl;
import com.zalnotra.android.adapter.impl.LauncherRouterAdapterImpl;
import com.zalnotra.android.adapter.impl.ShopServiceAdapterImpl;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.search.SearchHelper;

/**
 * Init the impl of adapters if necessary.
 */
public class InitAdapterImplTask extends BaseLauncherTask {

    /**
     * Process-wide guard: adapters are registered once even if the task runs again. It is not
     * synchronized, so concurrent runs could both pass the check.
     */
    private static boolean sInit = false;

    public InitAdapterImplTask() {
        super("task_init_adpter_impl");
    }

    final void runOriginal() {
        if (sInit) {
            return;
        }
        // Set before registration, so a failure part way leaves later runs skipping instead of
        // retrying.
        sInit = true;

        AdapterHolder holder = AdapterHolder.getInstance();
        /** shop service adpater **/
        new ShopServiceAdapterImpl();
        holder.setCutFollowImpl(new CutFollowImpl());
        new LauncherRouterAdapterImpl();
        // The accessor resolves SearchHelper on every call, so it reflects the current application
        // state rather than a value captured now.
        holder.setOrganAccessor(new OrganAccessor() {
            @Override
            public boolean isOrganAllowed() {
                return SearchHelper.getInstance(LazGlobal.sApplication).isOrganAllowed();
            }

            @Override
            public boolean isPassToSearch(Uri uri) {
                return SearchHelper.getInstance(LazGlobal.sApplication).isPassToSearch(uri);
            }
        });

    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper for timing and tracking.
        InitAdapterImplTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
