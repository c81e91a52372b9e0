/*
 * Hosts one live room page. It holds the RecommendLiveDetail given by newInstance, builds a
 * FansPresenterImpl around a FansLiveViewImpl in onActivityCreated, and forwards lifecycle,
 * visibility, orientation, paging and broadcast events to that presenter. The base class's
 * one-time onInit starts the presenter, and the switch hooks call onShow and onHide. onResume and
 * onPause resume and pause the presenter, update tracking page properties, and register or
 * unregister a local receiver for auth success and cart count changes. Every forward checks
 * mPresenter for null, because the presenter exists only once a detail was supplied and the
 * activity is created.
 */
package com.zalnotra.live.fans.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.live.fans.FansLiveActivity;
import com.zalnotra.live.fans.model.RecommendLiveDetail;
import com.zalnotra.live.fans.presenter.FansPresenter;
import com.zalnotra.live.fans.presenter.FansPresenterImpl;
import com.zalnotra.live.fans.view.FansLiveViewImpl;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class FansLiveFragment2 extends BaseViewPagerFragment {
    private final static String TAG = "FansLiveFragment2";
    /**
     * Set only through newInstance and kept in a field, not in arguments. A fragment recreated by
     * the system through its default constructor therefore has no detail and gets no presenter.
     */
    private RecommendLiveDetail mRecommendLiveDetail;
    private FansPresenter mPresenter;
    private LiveReceiver mLiveReceiver;
    /**
     * A cancelled result with this request code closes the host activity in onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 10001;

    private void updateSpmProperties() {

        HashMap<String, String> pageSpmMap = new HashMap<>();
        if (getActivity() != null) {
            // Uses the activity's page spm URL first. When that is empty, it falls back to this
            // fragment's own "spm-url" page property and pushes that value onto the activity as
            // well.
            String spmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(getActivity());
            if (TextUtils.isEmpty(spmUrl)) {
                Map prop = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this);
                spmUrl = (String) prop.get("spm-url");
                HashMap<String, String> spmPro = new HashMap<>();
                spmPro.put("spm-url", spmUrl);
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), spmPro);
            }

            // This fragment's page properties then get the chosen spm-url and the activity's
            // spm-pre.
            pageSpmMap.put("spm-url", spmUrl);
            pageSpmMap.put("spm-pre", UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(getActivity()));
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, pageSpmMap);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 针对FansLiveAdapter，生命周期恢复有问题的机型，这里额外进行一次判断
        if (ReviewUtils.isConfigEqual("lazlive_fans", "clearFragmentCache", "false", "true")
                && savedInstanceState != null) {
            // 恢复前，清理掉
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mRecommendLiveDetail != null) {
            // The activity is cast to FansLiveActivity and the root view to FrameLayout, so this
            // fragment must be hosted by that activity and its layout root must be a FrameLayout.
            this.mPresenter = new FansPresenterImpl(new FansLiveViewImpl((FansLiveActivity) getActivity(), this, (FrameLayout) getView()), mRecommendLiveDetail);
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "live detail empty");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled login closes the activity; any other code or result just goes to super.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_CANCELED) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_fans, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isVisible();
        // The orientation is forwarded only while the fragment is visible and a presenter exists.
        if (mPresenter != null && isVisible()) {
            ((FansPresenterImpl) mPresenter).onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    protected void onPageShowByBackground() {
        super.onPageShowByBackground();
    }

    @Override
    protected void onPageShowBySwitch() {
        // Page switches show and hide the presenter. The background hooks only update isShow
        // through super, since onResume and onPause already resume and pause the presenter.
        super.onPageShowBySwitch();
        if (mPresenter != null) {
            ((FansPresenterImpl) mPresenter).onShow();
        }
    }

    @Override
    protected void onPageHideBySwitch() {
        super.onPageHideBySwitch();
        if (mPresenter != null) {
            ((FansPresenterImpl) mPresenter).onHide();
        }
    }

    @Override
    protected void onPageHideByBackground() {
        super.onPageHideByBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page appearance is recorded under the room page name, and after that
        // updateSpmProperties adjusts this page's properties.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(this, "lazlive_fans_room");
        this.updateSpmProperties();
        // On each resume this fragment becomes the activity's current fragment, and the activity's
        // SetLiveBackgroundFromH5 flag is cleared.
        if (getActivity() != null) {
            ((FansLiveActivity) getActivity()).setFragment(this);
            ((FansLiveActivity) getActivity()).setSetLiveBackgroundFromH5(false);
        }
        // A new receiver is created on each resume and removed in onPause, so registrations stay
        // paired across resume and pause cycles.
        registerReceiver();

        if (this.mPresenter != null) {
            ((FansPresenterImpl) this.mPresenter).resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mPresenter != null) {
            ((FansPresenterImpl) this.mPresenter).pause();
        }
        // Page disappearance is recorded after the presenter is paused.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        unregisterReceiver();
    }

    @Override
    protected void onInit() {
        super.onInit();
        if (mPresenter != null) {
            ((FansPresenterImpl) mPresenter).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            ((FansPresenterImpl) mPresenter).destroy();
        }
    }

    /**
     * Factory used by the pager adapter. The detail goes into a field, not into arguments.
     */
    public static FansLiveFragment2 newInstance(RecommendLiveDetail liveDetail) {

        FansLiveFragment2 fragment = new FansLiveFragment2();
        fragment.setRecommendLiveDetail(liveDetail);
        return fragment;
    }

    private void setRecommendLiveDetail(RecommendLiveDetail recommendLiveDetail) {
        this.mRecommendLiveDetail = recommendLiveDetail;
    }


    /**
     * Called by the pager adapter for every cached page other than the active one, and it does
     * nothing until a presenter exists.
     */
    public void onIdle() {
        if (this.mPresenter != null) {
            ((FansPresenterImpl) this.mPresenter).onIdle();
        }
    }

    public void onDragging() {
        if (this.mPresenter != null) {
            ((FansPresenterImpl) this.mPresenter).onDragging();
        }
    }


    /**
     * Registers on the local broadcast manager through the application context for auth success
     * and cart count change actions.
     */
    private void registerReceiver() {
        mLiveReceiver = new LiveReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        intentFilter.addAction("laz_cart_item_count_changed");
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(mLiveReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // The field holds the receiver created in the matching onResume, so that is the one
        // removed.
        if (mLiveReceiver != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(mLiveReceiver);
        }
    }

    /**
     * An inner class so that it can reach mPresenter. Each of the two actions maps to one
     * presenter call, and any other action is ignored.
     */
    final class LiveReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SUCCESS")) {
                if (mPresenter != null) {
                    ((FansPresenterImpl) mPresenter).onAuthSuccess();
                }
            } else if (TextUtils.equals(action, "laz_cart_item_count_changed")) {
                if (mPresenter != null) {
                    ((FansPresenterImpl) mPresenter).onCartCountChanged();
                }
            }
        }
    }
}
