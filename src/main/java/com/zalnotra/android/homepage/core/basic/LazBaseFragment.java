/*
 * Base fragment that inflates its root view once from ViewPool and keeps it, so later onCreateView
 * calls return the same view. onViewCreated runs the abstract initViews and loadData only on the
 * first creation. onPausePage and onResumePage let a host drive pause and resume by hand: each
 * calls the fragment callback and then pushes the matching event into the LifecycleRegistry. Both
 * skip the work while the lifecycle is still INITIALIZED.
 */
package com.zalnotra.android.homepage.core.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.uiutils.ViewPool;

public abstract class LazBaseFragment extends LazLoadingFragment {
    private final String TAG = "LazBaseFragment";

    protected boolean isFirstCreate = true;
    /**
     * Cached root view; it outlives onDestroyView, so a fragment whose view is rebuilt gets back
     * the same instance with its state.
     */
    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = ViewPool.getInstance().obtainView(getContext(), getLayoutResId(), container, false);
        }

        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public abstract int getLayoutResId();

    public abstract void initViews(View rootView);

    public abstract void loadData();


    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onPausePage() {
        AppLogger.logInfo(TAG, "onPausePage.");

        // Before onCreate the registry is still INITIALIZED, and an early ON_PAUSE would be out of
        // order, so the call does nothing.
        if (getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            return;
        }

        onPause();
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    protected void onResumePage() {
        AppLogger.logInfo(TAG, "onResumePage.");

        if (getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            return;
        }

        // A registry already in RESUMED ignores another ON_RESUME. Sending ON_PAUSE first moves it
        // to STARTED, so observers see a fresh resume each time.
        if (isResumed()) {
            ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        onResume();
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Because the root view is cached, initViews and loadData must not run again on a later
        // onViewCreated. If they did, listeners would be set up twice and data loaded again.
        if (isFirstCreate) {
            initViews(view);
            loadData();
        }
        isFirstCreate = false;
    }

    /**
     * The generic return lets callers assign the found view without a cast; a wrong target type
     * fails at the assignment with ClassCastException.
     */
    protected final <E extends View> E viewId(@NonNull View parentView, @IdRes int viewId) {
        return parentView.findViewById(viewId);
    }
}
