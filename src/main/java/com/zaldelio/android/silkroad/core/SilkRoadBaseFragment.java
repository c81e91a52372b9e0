/*
 * Fragment base for a trade tab page driven by a TradeSilkRoadEngine. onCreate has the subclass
 * fill a fresh customizer, takes its page view and builds the engine. onCreateView inflates the
 * page view's layout once, and onViewCreated re-extracts parameters every time but binds the page
 * view and sets up recommendations only once. The main request begins only when mainRequest is
 * called, and onDestroy releases the engine. Subclasses supply the trade page operations, such as
 * removing components and showing errors or tips.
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

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zaldelio.android.silkroad.config.SilkRoadConfig;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.SilkRoadLifeCycle;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

public abstract class SilkRoadBaseFragment<P extends AbsSilkRoadPresenter> extends LazMainTabFragment
    implements SilkRoadLifeCycle, ILazTradePage {

    private static final String TAG = "SilkRoadBaseFragment";
    protected TradeSilkRoadEngine mTradeSilkRoadEngine;
    private View mContentView;
    private SilkRoadPageView mTradeSilkRoadPageView;
    private SilkRoadCustomizer mSilkRoadCustomizer;
    private Bundle requestParams;
    private Bundle bizParams;
    private boolean isAttachedTab = false;
    private P presenter;
    private boolean inited = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // extractParams runs on every view creation; inited is never cleared in this class, so the
        // block below runs once for the fragment's lifetime.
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

    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public abstract String getPageName();

    @Override
    public abstract String getPageSpmB();

    protected abstract P getPresenter();

    @Override
    public abstract String getTradeBizName();

    public void initModule() {
        // Builds a new engine over a config wrapping this fragment and the current customizer,
        // replacing any earlier one. The customizer must already be filled, since the config
        // copies its trade kit and binding.
        if (mSilkRoadCustomizer.getBinding() != null) {
            mTradeSilkRoadEngine = new TradeSilkRoadEngine(new SilkRoadConfig(this,
                mSilkRoadCustomizer));
        } else {
            mTradeSilkRoadEngine = new TradeSilkRoadEngine(new SilkRoadConfig(this,
                mSilkRoadCustomizer));
        }
    }

    protected abstract void initRecommendManager();

    public void initView() {
        // Relies on onCreateView having set mContentView and on onCreate having built the engine.
        mTradeSilkRoadPageView.bindContext(getContext(), mContentView, mTradeSilkRoadEngine);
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
        // Needs initModule to have run; before onCreate the engine is null.
        mTradeSilkRoadEngine.onCreate(bizParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSilkRoadCustomizer = new SilkRoadCustomizer();
        buildSilkRoadCustomizer(mSilkRoadCustomizer);
        mTradeSilkRoadPageView = mSilkRoadCustomizer.getPageView();
        initModule();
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
        // release is skipped when onCreate never built an engine.
        if (mTradeSilkRoadEngine != null) {
            mTradeSilkRoadEngine.release();
        }
    }

    public void parseParams() {

    }

    @Override
    public abstract void removeComponent(Component component);

    public abstract void removeComponentByComponentId(String componentId);

    @Override
    public void setNavigationBarVisibility(int visibility) {

    }

    @Override
    public abstract void showError(String leftViewType, String leftViewText, String rightViewType,
                               String rightViewText, String exception);

    @Override
    public abstract void showTips(String tipsType, String msg);
}
