/*
 * Hosts an H5 page as one top tab of the home page and relays refresh events to the
 * activity-scoped HomViewModel. instance stores the tab position and, when the item has a "url", a
 * rewritten URL with tab and tracking query parameters. Loading is deferred: setUserVisibleHint
 * marks the tab visible and calls delayLoad. That runs loadUrl once per fragment life, and loadUrl
 * refuses while the tab is hidden. startRefresh and onBottomBarClick post "message_start_refresh".
 * startRefresh also reloads and posts "message_refresh_success" after a fixed one-second delay.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonLogUtils;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.view2.message.HomViewModel;
import com.zalnotra.android.homepage.main.view2.message.HomeToMainData;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketH5Fragment;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.Map;

public class MrvHomeTabWebFragment extends LazadaRocketH5Fragment implements HomeTabCallback{
    /**
     * Fetched lazily from the activity so it is the same HomViewModel instance that other tabs
     * post to.
     */
    private HomViewModel homeViewModel;
    private static final String TAG = "TopTabFragment__Web";
    /**
     * 当前fragment 是否可见 默认不可见
     */
    private boolean isVisible = false;

    /**
     * Becomes true once a load actually reaches the base loadUrl. It enables white-page detection
     * and is never reset.
     */
    private boolean hasLoadUrl=false;

    /**
     * 标记是否已加载，防止重复加载
     */
    private boolean isLoaded = false;

    /**
     * 配置实例化参数
     * @param topTabItem
     * @param position
     * @return MrvHomeTabWebFragment
     */
    public static MrvHomeTabWebFragment instance(JSONObject topTabItem, int position){
        // topTabItem must not be null. For example, with url "base?a=1", spmc "s" and top_tab_name
        // "T" the stored URL becomes "base?a=1&istoptab=true&spm=a2a4p.homepage.s&top_tab_name=T".
        MrvHomeTabWebFragment fragment = new MrvHomeTabWebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_downgrade", true);
        bundle.putInt("position", position);//记录当前顶部tab的index
        if (topTabItem.containsKey("url")){
            String originalUrl = topTabItem.getString("url");
            String spmC = "";
            String topTabName = "";
            if(topTabItem.containsKey("userTrack")){
                JSONObject userTrack = topTabItem.getJSONObject("userTrack");
                if(userTrack != null){
                    if(userTrack.containsKey("clickArgs")){
                        JSONObject clickArgs = userTrack.getJSONObject("clickArgs");
                        if(clickArgs.containsKey("top_tab_name")){
                            topTabName = clickArgs.getString("top_tab_name");
                        }
                    }
                    if(userTrack.containsKey("spmc")){
                        spmC = userTrack.getString("spmc");
                    }
                }
            }

            // If parsing or rebuilding fails, the exception is logged and the unchanged URL is
            // stored.
            try {
                if (!TextUtils.isEmpty(originalUrl)) {
                    Uri uri = Uri.parse(originalUrl);
                    Uri.Builder builder = uri.buildUpon()
                            .appendQueryParameter("istoptab", String.valueOf(true));
                    if(!TextUtils.isEmpty(spmC)){
                        builder.appendQueryParameter("spm","a2a4p.homepage."+spmC);
                    }
                    if(!TextUtils.isEmpty(topTabName)){
                        builder.appendQueryParameter("top_tab_name",topTabName);
                    }
                    originalUrl = builder.build().toString();
                }
            } catch (Exception e) {
                MrvLogger.logInfo("hp","parse url exception -> "+e.getMessage());
            }
            // The URL argument is written only when the item has a "url" key. Otherwise the
            // arguments hold just the downgrade flag and the position.
            bundle.putString("__original_url__", originalUrl);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 延迟加载,可见且未加载过才加载
     */
    protected void delayLoad(){
        AppLogger.logInfo(TAG,new StringBuilder("delayLoad---position:")
                .append(getPosition())
                .append("---isVisible:")
                .append(isVisible)
                .append("---isLoaded:")
                .append(isLoaded)
                .toString());
        // Sets isLoaded before calling loadUrl, so later visibility changes in this fragment's
        // life do not load again.
        if (isAdded() && isVisible && !isLoaded) {
            isLoaded = true;
            AppLogger.logInfo(
                    TAG,
                    new StringBuilder(
                            "delayLoad---position:"
                    ).append(getPosition())
                            .toString()
            );
            loadUrl();
        }
    }

    @Override
    public boolean isFragmentScrollTop() {
        boolean isTop = isScrollToTop();
        ReasonLogUtils.logReason(
                "isFragmentScrollTop---isTop:",
                isTop,
                TAG
        );
        return isTop;
    }

    @Override
    protected boolean isShouldDetectedWhitePage() {
        // White-page detection stays off until a URL has really been loaded.
        return hasLoadUrl;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    protected void loadUrl() {
        AppLogger.logInfo(
                TAG,
                new StringBuilder(
                        "loadUrl---isVisible:"
                ).append(isVisible)
                        .append("---position:")
                        .append(getPosition())
                        .toString()
        );
        // Drops any load requested while the tab is hidden. That includes calls from the base
        // class, and delayLoad performs the load later once the tab becomes visible.
        if (!isVisible) {
            return;
        }
        hasLoadUrl=true;
        super.loadUrl();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a recreated fragment load again when it next becomes visible.
        isLoaded = false;
        AppLogger.logInfo(
                TAG,
                new StringBuilder(
                        "onDestroy---isVisible:"
                ).append(isVisible)
                        .append("---position:")
                        .append(getPosition())
                        .toString()
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logInfo(
                TAG,
                new StringBuilder(
                        "onPause---isVisible:"
                ).append(isVisible)
                        .append("---position:")
                        .append(getPosition())
                        .toString()
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo(
                TAG,
                new StringBuilder(
                        "onResume---isVisible:"
                ).append(isVisible)
                        .append("---position:")
                        .append(getPosition())
                        .toString()
        );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the stored hint back after the base call, rather than using the argument directly.
        if (getUserVisibleHint()) {
            AppLogger.logInfo(
                    TAG,
                    new StringBuilder(
                            "setUserVisibleHint---true---position:"
                    )
                            .append(getPosition())
                            .toString()
            );
            isVisible = true;
            delayLoad();
        } else {
            AppLogger.logInfo(
                    TAG,
                    new StringBuilder(
                            "setUserVisibleHint---false---position:"
                    )
                            .append(getPosition())
                            .toString()
            );
            isVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNeedFixScrollConflict(1);
        AppLogger.logInfo(TAG,new StringBuilder().append("onViewCreated---isVisible:").append(isVisible).append("---position:").append(getPosition()).toString());
    }

    public int getPosition() {
        // Returns -1 when there are no arguments or no "position" entry.
        int position = -1;
        if (getArguments() != null) {
            position = getArguments().getInt("position", -1);
        }
        return position;
    }

    @Override
    public void startRefresh() {
        if (isAdded()) {
            setRefreshStart();
            reload();
            TaskExecutor.postUiDelayed(1000, new Runnable() {
                @Override
                public void run() {
                    setRefreshSuccess();
                }
            });
        }
    }

    @Override
    public void onMainPageDataLoad(AriseHpBean bean, String tag, int lastPage) {

    }

    @Override
    public void onBottomBarClick() {
        // Scrolls to the top only when the page is not already there. It always posts the start
        // event, but does not reload or post a success itself.
        if (isAdded()){
            boolean isFragmentTop = isFragmentScrollTop();
            if (!isFragmentTop){
                scrollToTop();
            }
            setRefreshStart();
        }
    }

    @Override
    public void onPageDisappear() {

    }

    @Override
    public void onPageAppear() {

    }

    @Override
    public void onH5JSCall(Object data, Map<String, String> extra) {

    }

    /**
     *
     * 传递刷新开始事件
     *
     */
    private void setRefreshStart() {
        // The isAdded check makes sure getActivity has an activity to scope the ViewModel to
        // before it is created.
        if (isAdded()) {
            if (homeViewModel == null) {
                homeViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomViewModel.class);
            }
            HomeToMainData refreshData = new HomeToMainData("message_start_refresh");
            homeViewModel.setToMainData(refreshData);
        }
    }


    /**
     *
     * 传递刷新成功事件
     *
     */
    private void setRefreshSuccess() {
        // Same lazy ViewModel lookup as setRefreshStart. It posts the success message only while
        // the fragment is still added.
        if (isAdded()) {
            if (homeViewModel == null) {
                homeViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomViewModel.class);

            }
            HomeToMainData refreshData = new HomeToMainData("message_refresh_success");
            homeViewModel.setToMainData(refreshData);
        }
    }
}
