/*
 * Drives the home page list: it owns one lazily created recycler adapter, fills it from server or
 * cached component lists, persists server data on a background task and relays header scrolling to
 * the hosting fragment. initHomePageAdapter must be called first, because updateHomepageLists,
 * notifyData and removeItem do nothing while the adapter field is null. Server data refreshes the
 * home recommend repository, resuming clears that repository's cache, and onDestroy cancels and
 * clears pending Mtop requests.
 */
package com.zalnotra.android.homepage.main.view2.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.core.basic.LazBasePresenter;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.main.preload.remote.AriseHomePageRemoteRequest;
import com.zalnotra.android.homepage.main.view.adapter.LazBaseRecyclerAdapter;
import com.zalnotra.android.homepage.main.view2.tabs.LazHomePageFragmentV6;
import com.zalnotra.android.homepage.main.view2.tabs.main.IMainTabView;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;
import com.zalnotra.android.homepage.utils.LazHpSPHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;

import java.util.List;

public class LazHomePagePresenterV6 extends
        LazBasePresenter<IMainTabView, AriseHomePageRemoteRequest> {
    private static final String TAG = BaseUtils.getPrefixTag("PreloadDebugV6");
    private Activity activity;
    private Fragment fragment;
    /**
     * Created once by initHomePageAdapter and never replaced; null until then.
     */
    private RecyclerView.Adapter mLazSimpleRecyclerAdapter;

    /**
     * Drops the cached recommendation data of the home scene each time the page resumes.
     */
    public void onResume() {
        RecommendRepo recommendRepo = RecommendViews.obtainRepo(Scene.BIZ_HOME);
        recommendRepo.clearRepoCache();
    }

    public void updateHomepageLists(Activity activity, List<AriseComponent> componentList, String fromSource) {
        AppLogger.info(TAG, "updateHomepageLists: " + componentList.size());
        // An adapter that was never initialised is treated like a finishing activity: the list is
        // dropped with only a warning.
        if (activity == null || activity.isFinishing() || mLazSimpleRecyclerAdapter == null) {
            AppLogger.warn(TAG, "activity is finish");
            return;
        }
        if (componentList.isEmpty()) {
            AppLogger.warn(TAG, "data is null");
            return;
        }

        try {
            // Server data replaces the adapter contents and triggers a full recommend refresh; any
            // other source only fills an adapter with zero items, so a cached list arriving after
            // server data is ignored and logged.
            if("server".equals(fromSource)){
                if (mLazSimpleRecyclerAdapter instanceof LazBaseRecyclerAdapter) {
                    ((LazBaseRecyclerAdapter)mLazSimpleRecyclerAdapter).setData(componentList);
                }
                RecommendRepo recommendRepo = RecommendViews.obtainRepo(Scene.BIZ_HOME);
                recommendRepo.refreshAll();
            }else {
                if (mLazSimpleRecyclerAdapter.getItemCount() == 0) {
                    if (mLazSimpleRecyclerAdapter instanceof LazBaseRecyclerAdapter) {
                        ((LazBaseRecyclerAdapter)mLazSimpleRecyclerAdapter).setData(componentList);
                    }
                } else {
                    AppLogger.error(TAG, "adapter is not null,data not from server,do nothing");
                }
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "update hp data lists error: " + e.getMessage());
            // Reported with the source so failures can be grouped by where the list came from.
            HomepageTracker.reportDataException(fromSource, "updateHomepageLists4");
        }

    }

    public LazHomePagePresenterV6(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Synchronized so overlapping background saves write the component list, global data and main
     * Mtop setting one at a time. Components and global are saved independently, so a bean with a
     * null global still stores its components; mainMtopInfo is copied to the common key
     * homepage_main_mtop_info only when it is present and non-empty.
     */
    private synchronized void saveComponents(Context context, AriseHpBean ariseHpBean, boolean allowCacheChange){
        if(context == null){
            return;
        }
        if(ariseHpBean != null){
            LazHPDataPersistenceUtils.saveLazHPDataV2(context, ariseHpBean.components);
        }
        if(ariseHpBean != null && ariseHpBean.global != null){
            LazHPDataPersistenceUtils.saveLazHPGlobalDataV2(context, ariseHpBean.global);
            // saveComponentCache only schedules this method when allowCacheChange is true, so from
            // that path the check always passes.
            if(allowCacheChange){
                JSONObject config = ariseHpBean.global.config;
                if(config != null && config.containsKey("mainMtopInfo") && !TextUtils.isEmpty(ariseHpBean.global.config.getString("mainMtopInfo"))){
                    LazHpSPHelper.getInstance().setCommonKeyValue("homepage_main_mtop_info", ariseHpBean.global.config.getString("mainMtopInfo"));
                }
            }
        }
    }

    @Override
    public void attach(IMainTabView view) {
        super.attach(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * Starts a fetch of the atmosphere configuration; any result is handled inside
     * AtmosphereConfigManager, not returned here.
     */
    public void getHeaderSearchConfigData() {
        AtmosphereConfigManager.getInstance().fetchConfig();
    }

    @Nullable
    public RecyclerView.Adapter getLazBaseRecyclerAdapter() {
        return mLazSimpleRecyclerAdapter;
    }

    /**
     * Returns the existing adapter on later calls, ignoring the new context and recycler view.
     */
    public RecyclerView.Adapter initHomePageAdapter(Context context,RecyclerView recyclerView) {
        if (mLazSimpleRecyclerAdapter == null) {
            mLazSimpleRecyclerAdapter = new LazBaseRecyclerAdapter(context,recyclerView);
        }
        return mLazSimpleRecyclerAdapter;
    }

    public void notifyData() {
        if (mLazSimpleRecyclerAdapter != null) {
            mLazSimpleRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        // Pending requests are cancelled before the manager is cleared.
        MtopRequestManager.cancelAll();
        MtopRequestManager.clear();
    }

    /**
     * Removes each newUserVoucher component whose data item.couponId equals couponId; couponId
     * must not be null because equals is called on it.
     */
    public void removeItem(String couponId) {
        if (mLazSimpleRecyclerAdapter instanceof LazBaseRecyclerAdapter) {
            for(AriseComponent ariseComponent : ((LazBaseRecyclerAdapter) mLazSimpleRecyclerAdapter).getComponents()) {
                if ("newUserVoucher".equals(ariseComponent.getModuleId())) {
                    if (couponId.equals(AriseJsonUtils.getStringByPath(ariseComponent.getData(), "item", "couponId"))) {
                        ((LazBaseRecyclerAdapter) mLazSimpleRecyclerAdapter).removeComponent(ariseComponent);
                    }
                }
            }
        }
    }

    /**
     * Skips null or empty component lists and any call with allowCacheChange false; otherwise the
     * write runs on TaskExecutor, so the cache is not yet updated when this method returns.
     */
    public void saveComponentCache(final Context context,final AriseHpBean ariseHpBean,final boolean allowCacheChange){
        if (ariseHpBean == null || ariseHpBean.components == null || ariseHpBean.components.isEmpty()){
            return;
        }
        if(!allowCacheChange){
            return;
        }
        TaskExecutor.execute((byte) 2, new Runnable() {
            @Override
            public void run() {
                saveComponents(context, ariseHpBean, allowCacheChange);
            }
        });
    }

    /**
     * Does nothing unless the fragment given to the constructor is a LazHomePageFragmentV6.
     */
    public void triggerHeaderScroll() {
        if (fragment instanceof LazHomePageFragmentV6) {
            ((LazHomePageFragmentV6)fragment).triggerHeaderScroll();
        }
    }
}
