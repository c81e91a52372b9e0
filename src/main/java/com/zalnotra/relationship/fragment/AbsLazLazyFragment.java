/*
 * Turns fragment lifecycle and menu-visibility callbacks into onPageStart and onPagePause page
 * events, and calls the abstract onLazyLoadData on the first onPageStart only. While
 * isExitViewpager is false (the default), onResume and onPause alone drive these events. After
 * setExitViewpager(true), a page counts as started only once its view exists and
 * setMenuVisibility(true) has arrived, so a fragment kept off-screen by a pager does not load.
 * Every transition is logged under pageTagMark, which is the subclass's simple name.
 */
package com.zalnotra.relationship.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.base.LazLoadingFragment;

//懒加载fragment
public abstract class AbsLazLazyFragment extends LazLoadingFragment {

    private static final String TAG = "AbsLazLazyFragment";

    public boolean skipUTOnce = false;

    private boolean isExitViewpager = false;  //是否在viewpager中；
    protected boolean isViewCreated = false; //view是否已创建
    protected boolean isMenuVisible = false; //菜单是否可见
    /**
     * Cleared by the first onPageStart and never set back here, so onLazyLoadData runs at most
     * once per instance, even after onDestroyView and a new onViewCreated.
     */
    private boolean isFirstLoad = true; //是否需要第一次加载数据

    @Override
    public void onResume() {
        super.onResume();

        AppLogger.log(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "onResume", isViewCreated, isMenuVisible));

        // Outside a pager, a resume always starts the page. Inside one, it starts only if the view
        // is created and the menu is visible, so a pager tab resumed while another tab is shown
        // stays unstarted.
        if (!isExitViewpager || (isViewCreated && isMenuVisible)) {
            onPageStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPause"));

        // Unlike onResume, this checks only isMenuVisible, so a visible pager page is paused
        // whether or not its view still exists.
        if (!isExitViewpager || isMenuVisible) {
            onPagePause();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.isViewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onDestroyView"));

        this.isViewCreated = false;
    }

    protected void onPageStart() {

        AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPageStart"));

        //懒加载事件
        if (isFirstLoad) {
            AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onLazyLoadData"));
            onLazyLoadData();
        }
        isFirstLoad = false;
    }

    protected void onPagePause() {
        AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPagePause"));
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

        AppLogger.log(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "setUserVisibleHint", menuVisible, isViewCreated));

        isMenuVisible = menuVisible;

        // Both branches need isExitViewpager and a created view. A visibility change that arrives
        // before onViewCreated is only stored in isMenuVisible and takes effect at the next
        // onResume.
        if (!menuVisible && isExitViewpager && isViewCreated) {
            onPagePause();
        }

        if (menuVisible && isExitViewpager && isViewCreated) {
            onPageStart();
        }
    }
}
