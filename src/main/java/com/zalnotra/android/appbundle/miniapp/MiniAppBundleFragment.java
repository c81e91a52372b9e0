/*
 * Download fragment that, once the mini-app bundle arrives, opens a mini app through
 * IMiniAppEntryProxy and later tears it down. downloadSuccess may first wait for onUCCorePrepared.
 * openMiniAppDelay may then pre-create and delay. openMiniApp checks the URL before
 * MiniAppOpenRunnable and OpenTriverRunnable carry the open through the pool and back to
 * openTriver. enter and leave pair with mDestroyMiniApp: leave schedules destruction after a delay
 * read from OrangeConfig, and enter cancels it.
 */
package com.zalnotra.android.appbundle.miniapp;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.appbundle.activity.BundleDownloadFragment;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import delivery.DeliverySlotStore;

import org.jetbrains.annotations.NotNull;

public class MiniAppBundleFragment extends BundleDownloadFragment {
    private int fragmentId;
    private IMiniAppEntryProxy miniAppEntry;
    private MiniAppOpenCallback mMiniAppOpenCallback;
    private static final String ORANGE_MINIAPP_GROUP = "miniapp";
    private static final String CONFIG_DELAY_CREATE = "delay_create_ms";
    private static final String CONFIG_DELAY_DESTROY_MS = "delay_destroy_ms";
    private static final String ORANGE_NAME_SPACE = "domain_trusted";

    private static final String TAG = "MiniAppBundleFragment";
    /**
     * Posted by delayDestroy and removed by enter or by a later delayDestroy. It does nothing once
     * the fragment is detached. An exception while walking the fragment list is recorded as
     * DestroyMiniAppError and does not stop the destroy.
     */
    private Runnable mDestroyMiniApp = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            List<Fragment> fragments = getFragmentManager().getFragments();

            if (fragments != null && !fragments.isEmpty()) {
                try {
                    Iterator<Fragment> iterator = fragments.iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                        if (miniAppEntry != null && miniAppEntry.isShowing()) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    DeliverySlotStore.record("DestroyMiniAppError", e.getMessage());
                }
            }

            if (miniAppEntry != null) {
                miniAppEntry.destroyMiniApp();
            }
        }
    };

    public MiniAppBundleFragment(int fragmentId, MiniAppOpenCallback mMiniAppOpenCallback) {
        this.fragmentId = fragmentId;
        miniAppEntry = MiniAppUtils.getMiniAppEntry();
        this.mMiniAppOpenCallback = mMiniAppOpenCallback;
    }

    /**
     * Cancels any pending destroy, then reads delay_destroy_ms with default "0". A default, zero,
     * negative or non-numeric value schedules nothing, so the mini app is not destroyed from here.
     * A value of "1500" posts the runnable with a delay of 1500.
     */
    private void delayDestroy() {
        if (miniAppEntry != null) {
            TaskExecutor.removeUiCallbacks(mDestroyMiniApp);
            String delay = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_DELAY_DESTROY_MS, "0");
            int delayTime = 0;
            try {
                delayTime = Integer.parseInt(delay);
            } catch (Exception e) {
            }
            if (delayTime > 0) {
                TaskExecutor.postUiDelayed(delayTime, mDestroyMiniApp);
            }
        }
    }

    @Override
    protected void downloadSuccess() {
        if (miniAppEntry == null) {
            miniAppEntry = MiniAppUtils.getMiniAppEntry();
        }
        MiniAppUtils.reInitUcCore();
        if (WVCore.getInstance().c()) {
            openMiniAppDelay();
        } else {
            WVEventService.getInstance().a(new com.zalnotra.android.rocket.UCCorePreparedListener() {
                @Override
                public void onUCCorePrepared() {
                    openMiniAppDelay();
                }
            });
        }
    }

    /**
     * Removing the pending destroy first stops a destroy scheduled by an earlier leave, so
     * re-entering within the delay keeps the same mini app.
     */
    public void enter() {
        if (miniAppEntry != null) {
            TaskExecutor.removeUiCallbacks(mDestroyMiniApp);
            miniAppEntry.enter();
        }
    }

    public void leave() {
        if (miniAppEntry != null) {
            miniAppEntry.leave();
            delayDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (miniAppEntry != null) {
            miniAppEntry.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onLifecycleChanged and onPause are sent only while the fragment is user-visible, but
        // onStop is sent on every pause; onResume always sends onLifecycleChanged and onStart.
        if (getUserVisibleHint()) {
            if (miniAppEntry != null) {
                miniAppEntry.onLifecycleChanged();
                miniAppEntry.onPause();
            }
        }
        if (miniAppEntry != null) {
            miniAppEntry.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (miniAppEntry != null) {
            miniAppEntry.onLifecycleChanged();
            miniAppEntry.onStart();
        }
    }

    public void sendToApp(String event, JSONObject params) {
        if (miniAppEntry != null) {
            miniAppEntry.sendToApp();
        }
    }

    /**
     * Returns without work when there is no entry or the fragment is detached, so a delayed post
     * from openMiniAppDelay stops here if the fragment has gone.
     */
    private void openMiniApp() {
        if (miniAppEntry == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Flags are joined with "&", so a URL ending in "?id=1" ends in
        // "?id=1&disableUT=true&hasScrollableViewParent=true".
        Uri uri = Uri.parse(getArguments().getString("__original_url__") + "&disableUT=true&hasScrollableViewParent=true");
        miniAppEntry.prepareOpen();

        // The open ends here in three cases: a URL with no host, a host lacking the required text,
        // or no attached activity. This is the one place in the class that notifies
        // mMiniAppOpenCallback.
        if (uri.getHost() == null || !uri.getHost().contains("lazada") || getActivity() == null) {
            if (mMiniAppOpenCallback != null) {
                mMiniAppOpenCallback.onOpened();
            }
            return;
        }
        final String openType = getArguments().getString("open_type");
        if (!TextUtils.isEmpty(openType)) {
            miniAppEntry.setOpenType();
        }
        // MiniAppOpenRunnable runs the init through the pool and then posts OpenTriverRunnable,
        // which calls openTriver with this uri and openType.
        TaskExecutor.executeOnPool((byte) 1, new MiniAppOpenRunnable(this, uri, openType));
    }

    /**
     * Rechecks isAdded because the fragment can be detached while the pool work runs between
     * openMiniApp and this call.
     */
    final void openTriver(Uri uri, String openType) {
        if (!isAdded()) {
            return;
        }
        IMiniAppEntryProxy entry = miniAppEntry;
        getActivity();
        entry.openTriver();
    }

    /**
     * When the entry asks for delayed creation, it pre-creates and opens after a remotely
     * configured delay, default "2"; a non-numeric value falls back to that default.
     */
    void openMiniAppDelay() {
        Objects.toString(miniAppEntry);
        if (miniAppEntry == null) {
            miniAppEntry = MiniAppUtils.getMiniAppEntry();
        }
        if (miniAppEntry == null) {
            return;
        }
        // Both branches end in openMiniApp. The delayed runnable is not stored, so it cannot be
        // cancelled and relies on openMiniApp's own checks.
        if (miniAppEntry.shouldDelayCreate()) {
            miniAppEntry.preCreate();
            String delay = OrangeConfig.getInstance().getConfig(ORANGE_MINIAPP_GROUP, CONFIG_DELAY_CREATE, "2");
            int delayTime = 2;
            try {
                delayTime = Integer.parseInt(delay);
            } catch (Exception e) {
            }
            TaskExecutor.postUiDelayed(delayTime, new Runnable() {
                @Override
                public void run() {
                    openMiniApp();
                }
            });
        } else {
            openMiniApp();
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
