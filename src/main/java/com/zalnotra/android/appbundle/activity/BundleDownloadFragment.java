/*
 * Gives only a placeholder view and starts the feature install from onViewCreated; install results
 * come back through TaskExecutor on the UI thread. Success calls downloadSuccess, which subclasses
 * may extend, and an error finishes the host activity. Nothing happens unless the arguments hold a
 * non-empty feature name.
 */
package com.zalnotra.android.appbundle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * Installs the dynamic feature named by the "feature_name" argument once its (empty) view is
 * created; when it is installed, downloadSuccess runs on the main thread and tells the callback.
 */
public class BundleDownloadFragment extends Fragment {
    private BundleDownloadCallback bundleDownloadCallback;

    /**
     * Set this before the view is created when the feature may already be installed, because
     * downloadSuccess then runs inside onViewCreated.
     */
    public void setBundleDownloadCallback(BundleDownloadCallback callback) {
        this.bundleDownloadCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An absent argument bundle, or an absent or empty name, ends here with no install and no
        // callback.
        final String featureName = getArguments() == null ? null : getArguments().getString("feature_name");
        if (TextUtils.isEmpty(featureName)) {
            return;
        }
        if (AppBundle.isFeatureInstalled(featureName)) {
            // Already installed: success is reported at once, on this thread, with no download.
            downloadSuccess();
            return;
        }
        FeatureManager.getInstance().install(new DownloadCallback() {
            @Override
            public void onSuccess(String fileName) {
                TaskExecutor.postUi(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed during the download; the result is
                        // then dropped.
                        if (isAdded()) {
                            downloadSuccess();
                        }
                    }
                });
            }

            @Override
            public void onProgress(String fileName, int progress) {
            }

            @Override
            public void onError(String fileName, int errorCode, String errorMsg) {
                TaskExecutor.postUi(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (isAdded() && activity != null) {
                            // Any install error closes the whole activity, not just this fragment.
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public Activity getContext() {
                // Null once the fragment is detached from its activity.
                return getActivity();
            }
        }, featureName);
    }

    /** The feature is installed; subclasses open what it holds. */
    protected void downloadSuccess() {
        if (bundleDownloadCallback != null) {
            bundleDownloadCallback.onSuccess();
        }
    }
}
