/*
 * Hosts one home-page tab as a fragment on the silk road engine, and holds back the tab's main
 * request until the tab is both added and visible to the user. buildSilkRoadCustomizer gives the
 * engine its page view, presenter, binding config and network service, and getPresenter reads the
 * presenter back from that engine. The instance factory packs the tab info and position into the
 * arguments, and getTitle and getPosition read them back through getExtras, mostly for lifecycle
 * logging. Host callbacks such as bottom-bar clicks and refresh requests are passed on to the
 * presenter's view.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zaldelio.android.silkroad.core.NormalSilkRoadBaseFragment;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

public class MrvHomeTabFragment extends NormalSilkRoadBaseFragment<MrvHomeTabPresenter> implements HomeTabCallback {
    private static final String TAG = "TopTabFragment_Native";
    /**
     * Set once the main request has been sent, and cleared in onDestroy so the same instance can
     * load again.
     */
    private boolean isLoaded = false;

    /**
     * Mirrors the user-visible hint, and is also cleared in onDetach.
     */
    protected boolean isVisible = false;

    // Sends the main request once, when the tab is both added and visible.
    protected void delayLoad() {
        AppLogger.log(TAG, "delayLoad---title:" + getTitle() + "---isVisible:" + isVisible + "---isLoaded:" + isLoaded);
        // Both onViewCreated and setUserVisibleHint(true) call this, so the first call that finds
        // both conditions true sends the request. The flag is set before sending so that later
        // visibility changes do not repeat it.
        if (isAdded() & isVisible & !isLoaded) {
            isLoaded = true;
            AppLogger.log(TAG, "mainRequest---title:" + getTitle());
            mainRequest(getMainRequestParams());
        }
    }

    @NonNull
    @Override
    public String getPageSpmB() {
        return "homepage";
    }

    @Override
    protected void utPageAppear() {
    }

    @Override
    protected void utPageDisappear() {
    }

    @Override
    public void onBottomBarClick() {
        AppLogger.log(TAG, "onBottomBarClick---isAdded:" + isAdded());
        try {
            // A null presenter or view throws here, and the exception is caught and logged instead
            // of crashing the click.
            getPresenter().getView().scrollToTopOrRefresh();
        }catch (Exception e) {
            v_2.c(e, new StringBuilder("onBottomBarClick:"), TAG);
        }
    }

    @Override
    public boolean isFragmentScrollTop() {
        // Requires the engine to exist, since getPresenter returns null before it does.
        return getPresenter().getView().isAtTop();
    }

    @Override
    public void startRefresh() {
        AppLogger.log(TAG, "startRefresh:" + isAdded());
        // Only the presenter is checked here; its view is assumed to be present.
        if (getPresenter() != null) {
            getPresenter().getView().pullRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(TAG, "onCreate:" + getPosition() + "----" + getTitle());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.log(TAG, "onViewCreated:" + getPosition() + "----" + getTitle());
        delayLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.log(TAG, "onStart:" + getPosition() + "----" + getTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(TAG, "onResume:" + getPosition() + "----" + getTitle());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.log(TAG, "onPause:" + getPosition() + "----" + getTitle());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.log(TAG, "onStop:" + getPosition() + "----" + getTitle());
    }

    @Override
    public void onDestroy() {
        AppLogger.log(TAG, "onDestroy:" + getPosition() + "----" + getTitle());
        isLoaded = false;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isVisible = false;
        AppLogger.log(TAG, "onDetach---" + getTitle());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super instead of using the argument. A true hint may start the
        // deferred load, while a false one only clears visibility.
        if (getUserVisibleHint()) {
            isVisible = true;
            delayLoad();
        } else {
            isVisible = false;
        }
    }

    public static MrvHomeTabFragment instance(JSONObject tabInfo, int position) {
        Bundle bundle = new Bundle();
        // Fastjson's JSONObject implements Serializable, so the tab info can travel in the
        // arguments bundle.
        bundle.putSerializable("tabInfo", tabInfo);
        bundle.putInt("position", position);
        MrvHomeTabFragment fragment = new MrvHomeTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getPosition() {
        if (getExtras() != null) {
            // Returns -1 both when there are no extras and when no position was stored.
            return getExtras().getInt("position", -1);
        }
        return -1;
    }

    public String getTitle() {
        JSONObject tabInfo = (JSONObject) getExtras().getSerializable("tabInfo");
        if (tabInfo != null && tabInfo.containsKey("title")) {
            return tabInfo.getString("title");
        }
        // Falls back to the literal string "null", which then appears in log lines for tabs that
        // have no title.
        return "null";
    }

    @Override
    protected void initRecommendManager() {
    }

    @Override
    public void buildSilkRoadCustomizer(SilkRoadCustomizer silkRoad) {
        AppLogger.log(TAG, "buildSilkRoadCustomizer:");
        silkRoad.setPageView(new MrvHomeTabView(this));
        silkRoad.setPresenter(new MrvHomeTabPresenter());
        silkRoad.setBinding(new ShoppingTabDxConfig());
        silkRoad.setNetService(new HomeTabRemoteService());
    }

    @Override
    protected MrvHomeTabPresenter getPresenter() {
        // Null until the engine exists; after that it is the presenter set in
        // buildSilkRoadCustomizer, cast back to its concrete type.
        if (mNormalSilkRoadEngine != null) {
            return (MrvHomeTabPresenter)mNormalSilkRoadEngine.getPresenter();
        }
        return null;
    }

    @Override
    public void onMainPageDataLoad(AriseHpBean ariseHpBean, String adData, int adTargetParam) {

    }

    @Override
    public Bundle getMainRequestParams() {
        // The main request sent by delayLoad uses the fragment's bundle as its parameters.
        return getBundle();
    }


    @Override
    protected void extractParams() {

    }

    @Override
    public boolean isPopupPage() {
        return false;
    }

    @Override
    public String getPageName() {
        return "page_home";
    }

    @Override
    public void close() {

    }

    @Override
    public void setTitleBar(String title) {
    }

}
