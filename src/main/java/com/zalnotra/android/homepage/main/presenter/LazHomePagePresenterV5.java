/*
 * Presenter for a home page screen: it asks the preload manager for page data and turns each
 * result into adapter updates or view render calls. Requests go out through HpPreloadManager with
 * the callback built in initHomePageAdapter, so that method must run before any request. Results
 * come back through hpDataSuccess and hpDataError, which act only while a view is attached and the
 * activity is not finishing. Server data is always rendered, while cache or file data fills the
 * list only while the adapter is still empty. saveComponentCache persists fresh server data on a
 * background task.
 */
package com.zalnotra.android.homepage.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.pdp.core.UtSender;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.util.RecommendManager;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.core.basic.LazBasePresenter;
import com.zalnotra.android.homepage.core.spm.SpmTracker;
import com.zalnotra.android.homepage.main.preload.HpPreloadManager;
import com.zalnotra.android.homepage.main.preload.callback.HpDataCallback;
import com.zalnotra.android.homepage.main.preload.callback.HpDataListener;
import com.zalnotra.android.homepage.main.preload.remote.AriseHomePageRemoteRequest;
import com.zalnotra.android.homepage.main.view.IHomePageView;
import com.zalnotra.android.homepage.main.view.adapter.LazBaseRecyclerAdapter;
import com.zalnotra.android.homepage.tracking.monitor.TrackingBeanHolder;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.HPABUtils;
import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;
import com.zalnotra.android.homepage.utils.LazHpSPHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.LazLogger;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;

import java.util.List;

public class LazHomePagePresenterV5
        extends LazBasePresenter<IHomePageView, AriseHomePageRemoteRequest>
        implements
        HpDataListener {

    private static final String TAG = BaseUtils.getPrefixTag("MrvHomePagePresenter");

    /**
     * Created lazily by initHomePageAdapter and shared by notifyData, removeItem and
     * updateHomepageLists; null until that call.
     */
    private LazBaseRecyclerAdapter mLazSimpleRecyclerAdapter;

    private Activity activity;

    /**
     * Created together with the adapter and wrapping this presenter as its HpDataListener;
     * requests made before initHomePageAdapter pass null here.
     */
    private HpDataCallback mDataCallback;

    public LazHomePagePresenterV5(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void attach(IHomePageView iHomePageView) {
        super.attach(iHomePageView);
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void getHeaderSearchConfigData() {
        AtmosphereConfigManager.getInstance().fetchConfig();
    }

    @Nullable
    public LazBaseRecyclerAdapter getLazBaseRecyclerAdapter() {
        return mLazSimpleRecyclerAdapter;
    }

    /**
     * 通知数据渲染
     */
    public void notifyData(){
        if (mLazSimpleRecyclerAdapter != null) {
            mLazSimpleRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除与优惠券ID匹配的新人券组件
     * @param couponId 优惠券ID
     */
    public void removeItem(String couponId) {
        // Matches only components whose module id is "newUserVoucher" and whose data path item →
        // couponId equals couponId; couponId must be non-null or equals throws.
        for (AriseComponent component : mLazSimpleRecyclerAdapter.getComponents()) {
            if ("newUserVoucher".equals(component.getModuleId())
                    && couponId.equals(AriseJsonUtils.getStringByPath(component.getData(), "item", "couponId"))) {
                mLazSimpleRecyclerAdapter.removeComponent(component);
            }
        }
    }

    /**
     * 初始化 homepage adapter
     * @param context
     */
    public RecyclerView.Adapter initHomePageAdapter(Context context, RecyclerView recyclerView) {
        // Runs once: later calls return the same adapter and ignore the new context and
        // recyclerView.
        if (mLazSimpleRecyclerAdapter == null) {
            mLazSimpleRecyclerAdapter = new LazBaseRecyclerAdapter(context, recyclerView, false);

            mDataCallback = new HpDataCallback(this);
        }
        return mLazSimpleRecyclerAdapter;
    }

    /**
     * 触发业务请求 首页初始化数据
     */
    public void requestHPInitData(){
        LazLogger.e("PreloadDebug", "requestHPInitData");
        TrackingBeanHolder.getInstance().getBean().markTime(4000);
        // The initial request always uses refresh type 0, while requestHPServerData passes the
        // caller's type through.
        HpPreloadManager.getInstance().requestData(mDataCallback, 0);

    }

    /**
     * 请求首页服务端数据
     */
    public void requestHPServerData(int firstPageType){
        LazLogger.e("PreloadDebug", "requestHPServerData refreshType: " + firstPageType);
        HpPreloadManager.getInstance().requestData(mDataCallback, firstPageType);
    }

    /**
     * 资源清理
     */
    public void onDestroy() {
        // Static calls with no argument: they cancel and clear every request held by
        // MtopRequestManager, not just ones this presenter started.
        com.zalnotra.android.homepage.core.network.MtopRequestManager.cancelAll();
        com.zalnotra.android.homepage.core.network.MtopRequestManager.clear();
    }

    public void onResume() {
        RecommendManager.get(Scene.BIZ_HOME).onResume();
    }

    @Override
    public void hpDataSuccess(@NonNull AriseHpBean ariseHpBean, int refreshType, String type) {
        LazLogger.e("PreloadDebug", "hpDataSuccess refreshType: " + refreshType + ", sourceType: " + type);
        // Results arriving after detach or while the activity is finishing are dropped silently.
        if (getView() != null
                && activity != null
                && !activity.isFinishing()) {
            try {
                // Only server data can switch the page, and only when the home tab list has at
                // least one entry.
                if("server".equals(type)) {
                    if(ariseHpBean.global != null && ariseHpBean.global.homeTabInfo != null && ariseHpBean.global.homeTabInfo.getList() != null && ariseHpBean.global.homeTabInfo.getList().size() > 0)
                    {
                        HPABUtils.triggerPageChange("new_page", refreshType);
                    }
                }


                // Server data always renders, replacing whatever is shown; cache and file data
                // only fill an empty list, so they never overwrite fresher content.
                if("server".equals(type)) {
                    triggerRenderHomePage(ariseHpBean, false, refreshType);
                } else {
                    if(ariseHpBean == null) {
                        return;
                    }
                    if (mLazSimpleRecyclerAdapter != null
                            && mLazSimpleRecyclerAdapter.getItemCount() == 0
                    ){
                        // "cache" data goes straight into the adapter without calling the view,
                        // while "file" data goes through the view with fromCache true and refresh
                        // type 4; any other type is ignored.
                        if ("cache".equals(type)) {
                            if (!CollectionUtils.isEmpty(ariseHpBean.components)) {
                                updateHomepageLists(activity, ariseHpBean.components, "cache");
                            }
                        } else if ("file".equals(type)) {
                            triggerRenderHomePage(ariseHpBean, true, 4);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure while rendering is reported rather than rethrown, so the data
                // callback never propagates a crash.
                UtSender.sendException(e, new StringBuilder("try to notify data render fail ."), TAG);

            }
        }
    }

    @Override
    public void hpDataError(int refreshType,String type) {
        LazLogger.e("PreloadDebug", "hpDataError refreshType: " + refreshType + ", sourceType: " + type);
        // Only server errors reach the view; a failed cache or file read leaves the screen as it
        // is.
        if (getView() != null
                && activity != null
                && !activity.isFinishing() && "server".equals(type)) {

            LazLogger.e("PreloadDebug", "homepage response failed...");
            // Passing null lets the view handle the failure through renderHomePage, and
            // triggerRenderHomePage then skips refreshGlobalInfo.
            triggerRenderHomePage(null, false, refreshType);
        }
    }

    /**
     * @param activity      home activity
     * @param componentList component数据
     * @param type          Render Type
     */
    public void updateHomepageLists(Activity activity, List<AriseComponent> componentList, String type) {
        if (activity == null || activity.isFinishing()) {
            LazLogger.warn(TAG, "activity is finish");
            return;
        }
        if (componentList == null) {
            LazLogger.warn(TAG, "data is null");
            return;
        }
        // 数据异常处理
        try {
            // notify data
            if (mLazSimpleRecyclerAdapter != null && !componentList.isEmpty()) {
                // An empty list is logged as a failed request and leaves the current adapter data
                // unchanged.
                mLazSimpleRecyclerAdapter.setData(componentList);
                RecommendManager.get(Scene.BIZ_HOME).onDataChanged();
            } else {
                LazLogger.warn(TAG, "homepage request failed");
            }
        } catch (Exception e) {
            LazLogger.error(TAG, "update hp data lists error: " + e.getMessage());
            // The type string is recorded so the error can be traced to its source, for example
            // "cache".
            SpmTracker.recordError(type, "updateHomepageLists4");
        }

    }

    /**
     * 通知UI界面渲染
     *
     * @param ariseHpBean
     */
    private void triggerRenderHomePage(AriseHpBean ariseHpBean, boolean isFromCache, int refreshType) {
        // Render comes first so the page content exists before its global info is refreshed.
        if (getView() != null) {
            getView().renderHomePage(ariseHpBean, isFromCache, refreshType);
        }
        if(ariseHpBean != null && ariseHpBean.global != null) {
            if (getView() != null) {
                getView().refreshGlobalInfo(ariseHpBean.global, isFromCache, refreshType);
            }
        }
    }

    /**
     * 保存首页components数据
     *
     * @param context
     * @param fromCache
     */
    public void saveComponentCache(Context context, AriseHpBean ariseHpBean, boolean fromCache) {
        // Nothing is saved for null or empty component lists, so a failed response never replaces
        // a good stored copy.
        if (ariseHpBean == null || ariseHpBean.components == null || ariseHpBean.components.isEmpty()) {
            return;
        }
        // Data that came from the cache is not written back to it.
        if (fromCache) {
            return;
        }
        // Disk writes run on a background task so the UI thread is not blocked.
        TaskExecutor.execute((byte) 2, new Runnable() {
            @Override
            public final void run() {
                saveComponents(context, ariseHpBean, fromCache);
            }
        });
    }


    /**
     * Synchronized so that overlapping background saves from this presenter write one at a time.
     */
    private synchronized void saveComponents(Context context, AriseHpBean ariseHpBean, boolean fromCache) {
        if (context == null) {
            return;
        }
        if(ariseHpBean != null) {
            LazHPDataPersistenceUtils
                    .saveLazHPDataV2(context, ariseHpBean.components);
        }

        // save global data
        if (ariseHpBean != null && ariseHpBean.global != null) {
            LazHPDataPersistenceUtils
                    .saveLazHPGlobalDataV2(context, ariseHpBean.global);
            // fromCache is false on this path because saveComponentCache returns early otherwise,
            // so only a non-empty mainMtopInfo string is stored.
            if (!fromCache && ariseHpBean.global.config != null && ariseHpBean.global.config.containsKey("mainMtopInfo") && !TextUtils.isEmpty(ariseHpBean.global.config.getString(("mainMtopInfo")))) {
                LazHpSPHelper.getInstance()
                        .setCommonKeyValue("homepage_main_mtop_info",
                                ariseHpBean.global.config.getString(("mainMtopInfo")));
            }
        }
    }

    public void triggerHeaderScroll(){
        if (getView() != null) {
            getView().onHeaderScroll();
        }
    }
}
