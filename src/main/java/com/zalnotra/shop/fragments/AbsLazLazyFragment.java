package com.zalnotra.shop.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.base.LazLoadingFragment;

/**
 * Lazy-loading base of the shop's tab pages. The first visible start loads the page's data
 * (onLazyLoadData); later starts tell the page it appears again, pauses that it disappears.
 * Inside a view pager only the page whose menu is visible starts.
 */
public abstract class AbsLazLazyFragment extends LazLoadingFragment {

    private static final String TAG = "AbsLazLazyFragment";

    /** Set by a page whose next start must not send its page-appear hit. */
    public boolean skipUTOnce = false;

    /**
     * True when the host is a view pager; then tab visibility starts and pauses the page.
     */
    private boolean isExitViewpager = false;
    protected boolean isViewCreated = false;
    protected boolean isMenuVisible = false;
    private boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "onResume", isViewCreated, isMenuVisible));
        // Outside a pager every resume starts the page; in a pager only the shown tab with a
        // created view does.
        if (!isExitViewpager || (isViewCreated && isMenuVisible)) {
            onPageStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPause"));
        // In a pager a hidden tab was already paused by setMenuVisibility, so only the shown one
        // pauses here.
        if (!isExitViewpager || isMenuVisible) {
            onPagePause();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    /** The page became visible: loads its data the first time, else it appears again. */
    protected void onPageStart() {
        AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPageStart"));
        // Cleared once per instance and never reset, so a view recreated later appears again
        // instead of reloading.
        if (isFirstLoad) {
            isFirstLoad = false;
            onLazyLoadData();
        } else {
            onPageAppear();
        }
    }

    /** The page was hidden. */
    protected void onPagePause() {
        AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPagePause"));
        onPageDisappear();
    }

    protected void onPageAppear() {
    }

    protected void onPageDisappear() {
    }

    protected String pageTagMark() {
        return getClass().getSimpleName();
    }

    public abstract void onLazyLoadData();

    public void setExitViewpager(boolean exitViewpager) {
        isExitViewpager = exitViewpager;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;
        // Calls made before the view exists do nothing; onResume starts the page later.
        if (!menuVisible && isExitViewpager && isViewCreated) {
            onPagePause();
        }
        if (menuVisible && isExitViewpager && isViewCreated) {
            onPageStart();
        }
    }
}
