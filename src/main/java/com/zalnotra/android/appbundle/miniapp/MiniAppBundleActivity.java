/*
 * Base activity that opens a mini app only once the lazandroid_miniApp feature is present.
 * createMiniApp opens at once when the feature is installed; otherwise it shows a
 * BundleDownloadFragment whose success callback takes the same path. preOpenMiniApp may wait for
 * an onUCCorePrepared callback. openMiniApp then runs MiniAppUtils.init through the pool before
 * posting the subclass's openTriver back with TaskExecutor.postUi. The miniAppEntry proxy is
 * fetched in onCreate, fetched again in preOpenMiniApp if still null, and told about resume, pause
 * and destroy.
 */
package com.zalnotra.android.appbundle.miniapp;

import android.os.Bundle;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.appbundle.activity.BundleDownloadCallback;
import com.zalnotra.android.appbundle.activity.BundleDownloadFragment;
import com.zalnotra.android.appbundle.activity.LazDynamicFeatureActivity;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.HashMap;

public abstract class MiniAppBundleActivity extends LazDynamicFeatureActivity {
    private static final String TAG = "MiniAppBundleActivity";
    /**
     * May stay null when MiniAppUtils returns none, so every use is guarded.
     */
    protected IMiniAppEntryProxy miniAppEntry;
    private BundleDownloadFragment bundleDownloadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        miniAppEntry = MiniAppUtils.getMiniAppEntry();
        if (miniAppEntry != null) {
            miniAppEntry.onStart();
        }
    }

    /**
     * Does nothing without a positive container id or a non-empty original URL. The fragment and
     * its callback are created once and reused; later calls only replace its arguments.
     */
    private void showDownloadFragment() {
        int containerId = getFragmentContainerId();
        if (containerId <= 0) {
            return;
        }
        String originalUrl = getMiniAppOriginalUrl();
        if (TextUtils.isEmpty(originalUrl)) {
            return;
        }
        if (bundleDownloadFragment == null) {
            bundleDownloadFragment = new BundleDownloadFragment();
            bundleDownloadFragment.setBundleDownloadCallback(new BundleDownloadCallback() {
                @Override
                public final void onSuccess() {
                    // initWeb runs only under the new-startup flag, and it finishes before
                    // preOpenMiniApp begins.
                    if (LazGlobal.getIsNewStartup()) {
                        initWeb();
                    }
                    preOpenMiniApp();
                }
            });
        }
        Bundle args = android.taobao.windvane.config.a_2.a("feature_name", "lazandroid_miniApp", "__original_url__", originalUrl);
        args.putString("open_type", "home_tab_ensure_miniapp");
        args.putBoolean("is_downgrade", true);
        bundleDownloadFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, bundleDownloadFragment, null);
        // commitAllowingStateLoss lets the swap happen even after state is saved, at the cost of
        // losing it if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    protected void createMiniApp() {
        FeatureManager.getInstance();
        if (!TextUtils.isEmpty("lazandroid_miniApp") && AppBundle.isFeatureInstalled("lazandroid_miniApp")) {
            preOpenMiniApp();
        } else {
            showDownloadFragment();
        }
    }

    /**
     * The init runs through TaskExecutor.executeOnPool and must return before openTriver, which is
     * posted back with postUi only afterwards.
     */
    private void openMiniApp() {
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public void run() {
                MiniAppUtils.init(LazGlobal.application);
                TaskExecutor.postUi(new Runnable() {
                    @Override
                    public void run() {
                        openTriver();
                    }
                });
            }
        });
    }

    private void preOpenMiniApp() {
        if (miniAppEntry == null) {
            miniAppEntry = MiniAppUtils.getMiniAppEntry();
        }
        MiniAppUtils.reInitUcCore();
        // When this check fails, opening waits for the listener's onUCCorePrepared callback
        // instead.
        if (WVCore.getInstance().c()) {
            openMiniApp();
        } else {
            WVEventService.getInstance().a(new com.zalnotra.android.rocket.UCCorePreparedListener() {
                @Override
                public void onUCCorePrepared() {
                    openMiniApp();
                }
            });
        }
    }

    /**
     * Container for the download fragment; zero or a negative id means no fragment is shown.
     */
    protected abstract int getFragmentContainerId();

    protected abstract String getMiniAppOriginalUrl();

    /**
     * Called only after a successful download, and only when LazGlobal reports a new startup.
     */
    protected abstract void initWeb();

    protected abstract void openTriver();

    protected void updateMiniAppProperties(String spmUrl) {
        if (miniAppEntry != null) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm-url", spmUrl);
            miniAppEntry.updateProperties();
        }
    }

    @Override
    public abstract String getPageName();

    @Override
    public abstract String getPageSpmB();

    @Override
    protected void onResume() {
        super.onResume();
        if (miniAppEntry != null) {
            miniAppEntry.onLifecycleChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (miniAppEntry != null) {
            miniAppEntry.onLifecycleChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (miniAppEntry != null) {
            miniAppEntry.onStop();
            miniAppEntry.onDestroy();
        }
    }

}
