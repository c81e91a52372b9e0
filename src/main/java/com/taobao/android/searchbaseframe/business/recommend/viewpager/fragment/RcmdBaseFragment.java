/*
 * A pager page fragment that loads its tab lazily. The adapter first sets arguments with
 * setTabArguments, then calls init, which creates the child widget, and then setPagerAdapter.
 * doLazyLoad runs when the fragment becomes visible after its view exists, or from
 * onActivityCreated when it is already visible. It does nothing until the fragment is inited and
 * its view is created. Until the adapter's first load completes, only the default tab may load.
 * After that it creates components once per view, requests data once per fragment instance, and
 * prepares the shared container on every call.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.Map;

public abstract class RcmdBaseFragment<WIDGET extends BaseRcmdTabListWidget> extends Fragment {
    private static final String ARG_KEY_TAB_PARAM = "tabParam";
    private static final String ARG_KEY_TAB_INDEX = "tabIndex";
    private static final String LOG_TAG = "RcmdBaseFragment";
    protected Map<String, String> mExtraParams;
    protected RcmdPagerAdapter mAdapter;
    protected WIDGET mChildPageWidget;
    protected BaseSrpParamPack mParamPack;
    protected SCore mSCore;
    /**
     * Set to true in every onViewCreated, so components are rebuilt after the view is recreated.
     */
    protected boolean mNeedCreateComponents;
    private boolean mInited;
    private boolean mIsViewCreated;
    /**
     * Never set back to true, so bindDataToView runs at most once for each fragment instance.
     */
    private boolean mNeedBindData = true;

    /**
     * Called from init after mParamPack is assigned, so implementations can build the widget from
     * it.
     */
    protected abstract WIDGET createChildWidget();

    protected void createComponents() {
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mChildPageWidget != null) {
            this.mChildPageWidget.destroy();
        }
    }

    protected void bindDataToView() {
        SearchLog.e(LOG_TAG, UtTrackHelper.startBuilder("bindDataToView: ").append(getArguments()).toString());
        this.mChildPageWidget.requestTabLoad();
    }

    protected void prepareSharedContainer() {
    }

    public void doLazyLoad() {
        // other tabs wait until the default tab has loaded once
        if (this.mAdapter != null && !this.mAdapter.mIsFirstLazyLoadCompleted && !this.mAdapter.isDefaultTab(getTabParam())) {
            SearchLog.e(LOG_TAG, "默认tab尚未加载");
        } else if (!isInited() || !isViewCreated()) {
            SearchLog.e(LOG_TAG, "fragment is not inited or view is not created!");
        } else {
            if (this.mNeedCreateComponents) {
                createComponents();
                this.mNeedCreateComponents = false;
            }
            if (this.mNeedBindData) {
                bindDataToView();
                this.mNeedBindData = false;
            }
            // Runs on every successful lazy load, unlike the two once-only steps above.
            prepareSharedContainer();
            // The first fragment to get this far unlocks lazy loading for the other tabs.
            if (this.mAdapter != null && !this.mAdapter.mIsFirstLazyLoadCompleted) {
                SearchLog.e(LOG_TAG, "默认tab已加载");
                this.mAdapter.mIsFirstLazyLoadCompleted = true;
            }
        }
    }

    public WIDGET getChildPageWidget() {
        return this.mChildPageWidget;
    }

    public SCore getSCore() {
        return this.mSCore;
    }

    public int getTabIndex() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return 0;
        }
        // Bundle.getInt gives 0 when the key is absent, as does a missing bundle.
        return arguments.getInt(ARG_KEY_TAB_INDEX);
    }

    protected void destroyComponents() {
    }

    protected String getTabParam() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return "";
        }
        // Bundle.getString gives null when the key is absent.
        return arguments.getString(ARG_KEY_TAB_PARAM);
    }

    /**
     * The widget receives getArguments(), so setTabArguments must already have been called.
     */
    public void init(BaseSrpParamPack baseSrpParamPack) {
        this.mParamPack = baseSrpParamPack;
        this.mChildPageWidget = createChildWidget();
        this.mChildPageWidget.setTabArguments(getArguments());
        this.mInited = true;
    }

    public boolean isInited() {
        return this.mInited;
    }

    public boolean isViewCreated() {
        return this.mIsViewCreated;
    }

    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        SearchLog.e(LOG_TAG, getTabParam() + ":onActivityCreated");
        // Covers a page that was made visible before its view existed; setUserVisibleHint skipped
        // loading then because mIsViewCreated was false.
        if (getUserVisibleHint() && this.mInited) {
            doLazyLoad();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.mIsViewCreated = false;
        SearchLog.e(LOG_TAG, getTabParam() + ":onDestroyView");
    }

    public void onTabChanged() {
        // Uses the child widget, so init must have run first.
        this.mChildPageWidget.bindRecyclerView();
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.mIsViewCreated = true;
        this.mNeedCreateComponents = true;
        SearchLog.e(LOG_TAG, getTabParam() + ":onViewCreated");
    }

    public void setExtraParams(Map<String, String> params) {
        mExtraParams = params;
    }

    public void setPagerAdapter(RcmdPagerAdapter rcmdPagerAdapter) {
        this.mAdapter = rcmdPagerAdapter;
    }

    public void setSCore(SCore sCore) {
        this.mSCore = sCore;
    }

    public void setTabArguments(String tabParam, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TAB_PARAM, tabParam);
        bundle.putInt(ARG_KEY_TAB_INDEX, tabIndex);
        setArguments(bundle);
    }

    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Without a view, loading waits for onActivityCreated.
        if (visible && this.mIsViewCreated) {
            doLazyLoad();
        }
        SearchLog.e(LOG_TAG, getTabParam() + ":setUserVisibleHint:" + visible);
    }
}
