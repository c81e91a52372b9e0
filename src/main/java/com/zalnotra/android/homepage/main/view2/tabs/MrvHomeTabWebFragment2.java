/*
 * Hosts one home-page top tab as a web page. The static instance method packs the tab's JSON into
 * fragment arguments, adding top-tab query parameters to its URL. The page is loaded only when
 * delayLoad runs while the fragment is added and flagged visible, and isLoaded stops a second load
 * until onDestroy clears it. The HomeTabCallback hooks let the host scroll the tab to the top and
 * trigger a refresh. Refresh start and success are reported as message objects through the
 * activity-scoped HomViewModel.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.view2.message.HomViewModel;
import com.zalnotra.android.homepage.main.view2.message.HomeToMainData;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketH5Fragment;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.Map;

public class MrvHomeTabWebFragment2 extends LazadaRocketH5Fragment implements HomeTabCallback {
    private static final String TAG = "TopTabFragment__Web2";
    private boolean isVisible = true;
    private HomViewModel homeViewModel;
    private boolean isLoaded = false;

    public static MrvHomeTabWebFragment2 instance(JSONObject data, int index) {
        MrvHomeTabWebFragment2 fragment = new MrvHomeTabWebFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_downgrade", true);
        // The position is read back by getPosition, which falls back to -1 when the arguments or
        // this key are missing.
        bundle.putInt("position",index);
        // Without a url key the bundle gets no __original_url__ entry at all.
        if (data.containsKey("url")) {
            String url = data.getString("url");
            String spmc = "";
            String topTabName = "";

            // spmc and topTabName stay empty strings when userTrack or either key is absent, and
            // empty values are not appended to the URL.
            if (data.containsKey("userTrack")) {
                JSONObject track = data.getJSONObject("userTrack");
                if (track != null) {
                    if (track.containsKey("clickArgs")) {
                        JSONObject clickArgs = track.getJSONObject("clickArgs");
                        if (clickArgs.containsKey("top_tab_name")) {
                            topTabName = clickArgs.getString("top_tab_name");
                        }
                    }
                    if (track.containsKey("spmc")) {
                        spmc = track.getString("spmc");
                    }
                }
            }
            // For spmc x and top tab name Mall, the query gains istoptab=true,
            // spm=a2a4p.homepage.x and top_tab_name=Mall, in that order.
            try {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Uri.Builder builder = uri.buildUpon().appendQueryParameter("istoptab", String.valueOf(true));
                    if (!TextUtils.isEmpty(spmc)) {
                        builder.appendQueryParameter("spm", "a2a4p.homepage." + spmc);
                    }
                    if (!TextUtils.isEmpty(topTabName)) {
                        builder.appendQueryParameter("top_tab_name", topTabName);
                    }
                    Uri newUri = builder.build();
                    url = newUri.toString();
                }
            } catch (Exception e) {
                MrvLogger.logInfo("hp", "parse url exception -> " + e.getMessage());
            }
            // This is stored even when the url value is empty or null.
            bundle.putString("__original_url__", url);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public void delayLoad() {
        AppLogger.log(TAG, "delayLoad---position:" + getPosition() + "---isVisible:" + isVisible + "---isLoaded:" + isLoaded);
        // isLoaded is set before loadUrl, so repeated calls after the first successful one do
        // nothing.
        if (isVisible && isAdded() && !isLoaded) {
            isLoaded = true;
            AppLogger.log(TAG, "delayLoad---position:" + getPosition());
            loadUrl();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNeedFixScrollConflict(1);
        AppLogger.log(TAG, "onViewCreated---isVisible:" + isVisible + "---position:" + getPosition());

    }

    @Override
    public void onPageDisappear() {
    }

    @Override
    public void onPageAppear() {
    }

    @Override
    public boolean isFragmentScrollTop() {
        // Reads the scroll state from the superclass and logs it before returning it.
        boolean isTop = isScrollToTop();
        com.alibaba.android.dingtalk.anrcanary.reason.ReasonLogUtils.logReason("isFragmentScrollTop---isTop:", isTop, TAG);
        return isTop;
    }

    @Override
    public void onMainPageDataLoad(AriseHpBean bean, String from, int position) {

    }

    @Override
    protected void loadUrl() {
        AppLogger.log(TAG, "loadUrl---isVisible:" + isVisible + "---position:" + getPosition());
        // Because this overrides loadUrl, every load path, including calls from the superclass, is
        // skipped while isVisible is false.
        if (!isVisible) {
            return;
        }
        super.loadUrl();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets delayLoad load the page again if this instance is reused.
        isLoaded = false;
        AppLogger.log(TAG, "onDestroy---isVisible:" + isVisible + "---position:" + getPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.log(TAG, "onPause---isVisible:" + isVisible + "---position:" + getPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(TAG, "onResume---isVisible:" + isVisible + "---position:" + getPosition());
    }

    @Override
    public void onH5JSCall(Object eventName, Map<String, String> params) {}

    @Override
    public void onBottomBarClick() {
        // Scrolls up only when not already at the top, then only signals a refresh start; it does
        // not reload the page.
        if (!isAdded()) return;
        if (!isFragmentScrollTop()) {
            scrollToTop();
        }
        setRefreshStart();
    }

    @Override
    public void startRefresh() {
        if (!isAdded()) return;
        setRefreshStart();
        // The page is reloaded after the start message has been posted.
        reload();
        // Success is reported after a fixed 1000 ms, whether or not the reload has finished.
        TaskExecutor.postUiDelayed(1000, new Runnable() {
            @Override
            public void run() {
                setRefreshSuccess();
            }
        });
    }

    private void setRefreshStart() {
        if (!isAdded()) return;
        // The model is fetched lazily with the activity as owner, so this fragment and the
        // activity share the same HomViewModel instance.
        if (homeViewModel == null) {
            homeViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomViewModel.class);
        }
        HomeToMainData toMain = new HomeToMainData("message_start_refresh");
        homeViewModel.setToMainData(toMain);
    }

    private void setRefreshSuccess() {
        // The check stops the delayed success message from touching getActivity after the fragment
        // has been removed.
        if (!isAdded()) return;
        if (homeViewModel == null) {
            homeViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomViewModel.class);
        }
        HomeToMainData toMain = new HomeToMainData("message_refresh_success");
        homeViewModel.setToMainData(toMain);
    }

    public int getPosition() {
        if (getArguments() != null) {
            return getArguments().getInt("position", -1);
        }
        return -1;
    }

}
