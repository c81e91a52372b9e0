/*
 * Fragment base for a tab page driven by a NormalSilkRoadEngine. onCreate has the subclass fill a
 * fresh customizer, takes its page view, builds the engine and attaches its view. onCreateView
 * inflates the page view's layout once and reuses it. onViewCreated re-extracts parameters every
 * time, but binds the page view and sets up recommendations only once until onDestroy, which
 * detaches the presenter and drops the engine, customizer and page view. The main request starts
 * only when mainRequest passes its bundle to the engine's onCreate.
 */
package com.zaldelio.android.silkroad.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zaldelio.android.silkroad.config.SilkRoadConfig;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadLifeCycle;

public abstract class NormalSilkRoadBaseFragment<P extends AbsSilkRoadPresenter> extends LazMainTabFragment
    implements SilkRoadLifeCycle{

    private static final String TAG = "SilkRoadBaseFragment";
    protected NormalSilkRoadEngine mNormalSilkRoadEngine;
    private View mContentView;
    private SilkRoadPageView mSilkRoadPageView;
    private SilkRoadCustomizer mSilkRoadCustomizer;
    private Bundle requestParams;
    private Bundle bizParams;
    private boolean isAttachedTab = false;
    private P presenter;
    private boolean inited = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(com.ali.ha.fulltrace.a_2.a("onViewCreated:"),
            inited, TAG);
        // extractParams runs on every view creation, while the block below is guarded by inited,
        // so a view created again before onDestroy is not rebound.
        extractParams();
        if (!inited) {
            inited = true;
            parseParams();
            initView();
            initRecommendManager();
        }
    }

    public abstract void buildSilkRoadCustomizer(SilkRoadCustomizer customizer);

    @Override
    public abstract void close();

    protected abstract void extractParams();

    public void finish() {

    }

    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    public Bundle getExtras() {
        return getArguments();
    }

    public abstract Bundle getMainRequestParams();

    public Context getPageContext() {
        return getContext();
    }

    @Override
    public abstract String getPageName();

    @Override
    public abstract String getPageSpmB();

    protected abstract P getPresenter();

    public void initModule() {
        // Builds a new engine over a config wrapping this fragment and the current customizer,
        // replacing any engine already held; onCreate must have built the customizer first.
        if (mSilkRoadCustomizer.getBinding() == null ||  mNormalSilkRoadEngine != null) {
            mNormalSilkRoadEngine = new NormalSilkRoadEngine(new SilkRoadConfig(this,
                mSilkRoadCustomizer));
        } else {
            mNormalSilkRoadEngine = new NormalSilkRoadEngine(new SilkRoadConfig(this,
                mSilkRoadCustomizer));
        }
    }

    protected abstract void initRecommendManager();

    public void initView() {
        // Needs mContentView from onCreateView, which the fragment lifecycle runs before
        // onViewCreated, and the engine from onCreate.
        mSilkRoadPageView.bindContext(getContext(), mContentView, mNormalSilkRoadEngine);
    }

    public boolean isActive() {
        return isAdded();
    }

    @Override
    public abstract boolean isPopupPage();

    public boolean isPopupType() {
        return false;
    }

    public void mainRequest(Bundle bizParams) {
        // Needs the engine from onCreate; after onDestroy the engine is null.
        mNormalSilkRoadEngine.onCreate(bizParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSilkRoadCustomizer = new SilkRoadCustomizer();
        buildSilkRoadCustomizer(mSilkRoadCustomizer);
        mSilkRoadPageView = mSilkRoadCustomizer.getPageView();
        // The customizer must be filled before the engine's config copies its trade kit and
        // binding, and the engine must exist before attachView.
        initModule();
        mNormalSilkRoadEngine.attachView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view tree instead
        // of inflating again.
        if (mContentView == null) {
            mContentView = inflater.inflate(mSilkRoadCustomizer.getPageView().getContentView(), container, false);
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onDestroy:");
        // Clearing inited lets the next view creation run the one-time setup again.
        inited = false;
        // References are cleared only when an engine exists; after this the fragment needs another
        // onCreate before it can bind a page view again.
        if (mNormalSilkRoadEngine != null) {
            mNormalSilkRoadEngine.detachPresenter();
            mNormalSilkRoadEngine = null;
            mSilkRoadCustomizer = null;
            mSilkRoadPageView = null;
        }
    }

    public void parseParams() {

    }

    @Override
    public void setNavigationBarVisibility(int visibility) {

    }
}
