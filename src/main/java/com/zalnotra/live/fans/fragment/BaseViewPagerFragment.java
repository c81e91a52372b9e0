/*
 * Turns the user-visible hint and the resume and stop callbacks into four show and hide hooks plus
 * a one-time onInit for subclasses. While the fragment is resumed, hint changes go to the switch
 * hooks, and onInit runs before the first show. After init, onResume goes to the background show
 * hook, and onStop goes to the background hide hook. isShow mirrors whichever show or hide hook
 * ran last, so overrides must call super to keep it accurate.
 */
package com.zalnotra.live.fans.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseViewPagerFragment extends Fragment {
    public static final String TAG = BaseViewPagerFragment.class.getSimpleName();
    /**
     * Set just before onInit runs and never reset, so onInit runs at most once per fragment
     * instance.
     */
    private boolean isInit = false;
    private boolean isShow = false;


    /**
     * 当前界面onResume之前，本能力且Fragment可见性改变之后进来的时候，这里告诉你可以初始化业务逻辑了
     * 一个新的fragment初始化之后，只会执行一次
     */
    protected void onInit() {
    }

    /**
     * 如果是在tab切换过程中visibility改变导致的页面显示，这里执行真正的显示逻辑
     * 只有当前页面在可见状态才可能调用这里
     */
    protected void onPageShowBySwitch() {
        isShow = true;
    }

    /**
     * 如果是在tab切换过程中visibility改变导致的页面隐藏，这里执行真正的隐藏逻辑
     * 只有当前页面曾经可见则进来这里
     */
    protected void onPageHideBySwitch() {
        isShow = false;
    }

    /**
     * 只有当前页面曾经可见，且从后台回到前台时进来，这里执行页面显示逻辑
     */
    protected void onPageShowByBackground() {
        isShow = true;
    }

    /**
     * 只有当前页面可见，且从前台退回后台时进来，这里执行页面隐藏逻辑
     */
    protected void onPageHideByBackground() {
        isShow = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // resume，如果在当前可见就恢复，这里是两个场景，在tab内部切换和正常的界面resume
        if (getUserVisibleHint()) {
            if (!isInit) {
                // 还没初始化，在tab内部切换，则用初始化切换的执行逻辑
                handleOnVisibilityChangedToUser(true);
            } else {
                // 已经初始化，则是正常的界面切换
                handleOnVisibleByBackground(true);
            }
        }
    }

    // 监听Fragment中的可见性变
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes that arrive before resume are not handled here; onResume acts on the
        // current hint once the fragment resumes.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    public boolean isShow() {
        return isShow;
    }


    /**
     * 在visibility发生改变时的回调，此时当前的界面是前台可见的
     *
     * @param isVisible 当前界面是否可见
     */
    private void handleOnVisibilityChangedToUser(boolean isVisible) {
        if (isVisible) {
            if (!isInit) { //只有isVisibleToUser：true，才是第一次初始化
                isInit = true;
                onInit();
            }
            //额外加一个tab show execute
            onPageShowBySwitch();
        } else {
            //额外加一个tab hide execute
            onPageHideBySwitch();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A hidden page gets no background-hide call, which matches onResume sending
        // background-show only to visible pages.
        if (getUserVisibleHint()) {
            handleOnVisibleByBackground(false);
        }
    }

    /**
     * @param isVisible 是否可见
     */
    private void handleOnVisibleByBackground(boolean isVisible) {
        if (isVisible) {
            onPageShowByBackground();
        } else {
            onPageHideByBackground();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
