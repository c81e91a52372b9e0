/*
 * Hosts a shop detail page. onCreate records the activity in a static list that keeps at most two
 * shop pages alive, then reads the shop URL from the deep-link intent. It builds the fragment at
 * once if weex_sdk is installed, or after FeatureManager installs it. onDestroy removes the entry,
 * reports a page bounce if setLoadedSuccess was never called, and releases ShopLoader. Back press
 * passes the shop's follow state to the caller.
 */
package com.zalnotra.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.alarm.AlarmReporter;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.zalnotra.shop.fragments.LazShopDetailFragment;
import com.zalnotra.shop.utils.ShopLoader;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zalnotra.shop.utils.ShopThemeHelper;
import com.zalnotra.shop.utils.ShopUtils;
import com.zaldelio.android.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class LazShopDetailActivity extends LazActivity {
    private static final String TAG = "LazShopDetailActivity";
    private String shopUrlKey;
    private LazShopDetailFragment lazShopDetailFragment;
    private String originalUrl;
    private String params;
    private String selectedTab;
    private String selectedBottomBar;
    /**
     * Set only by setLoadedSuccess. If it is still false in onDestroy, a bounce alarm is sent.
     */
    private boolean isLoaded = false;

    /**
     * Shared by all instances and kept in creation order, so index 0 is the oldest page. Weak
     * references let finished pages be collected even if their entry is still present.
     */
    private static final ArrayList<WeakReference<Activity>> activityList = new ArrayList<>();
    
    /**
     * The bundle keys here are the argument names the fragment reads. This can run later from the
     * install callback, and commitAllowingStateLoss avoids the exception that a normal commit
     * throws once state has been saved.
     */
    private void initShopFragment() {
        lazShopDetailFragment = new LazShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("laz_shop_url_key", shopUrlKey);
        bundle.putString("originalUrl", originalUrl);
        bundle.putString("laz_shop_url_params", params);
        bundle.putString("tab", selectedTab);
        bundle.putString("bottombar", selectedBottomBar);
        lazShopDetailFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.laz_shop_container_layout, lazShopDetailFragment, null);
        transaction.commitAllowingStateLoss();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list holds WeakReference wrappers, so drop the entry that refers to this page.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).get() == this) {
                activityList.remove(i);
            }
        }
        // Reached when the page closes before content reported success, including when parseIntent
        // failed.
        if (!isLoaded) {
            AlarmReporter.getInstance().commitAlarm("bizScene_Business", "store", "1001", "页面跳失", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("errorMsg", "页面跳失");
            NExpManager.getInstance().reportWithTransformer("Nexp_shop", "1001", map);
        }
        ShopLoader.release();
    }

    private boolean parseIntent() {
        Intent intent = this.getIntent();
        Uri data = intent.getData();
        AppLogger.log(TAG, "recieved url : " + data);
        boolean result = false;
        if (data != null) {
            String originUrl = data.getQueryParameter("__original_url__");
            AppLogger.log(TAG, "origin url : " + originUrl);
            if (!TextUtils.isEmpty(originUrl)) {
                try {
                    originUrl = IntentUtils.urlDecode(originUrl);
                    shopUrlKey = ShopUtils.getShopUrlKey(originUrl);
                    Uri originUri = Uri.parse(originUrl);
                    params = originUri.getQuery();
                    selectedTab = originUri.getQueryParameter("tab");
                    selectedBottomBar = originUri.getQueryParameter("bottombar");
                    if (!TextUtils.isEmpty(shopUrlKey)) {
                        result = true;
                    }
                    // The original URL is stored even when no shop key was found, but onCreate
                    // then finishes.
                    this.originalUrl = originUrl;
                } catch (UnsupportedEncodingException e) {
                }
            }

            // If decoding failed, originUrl still holds the raw query value and is parsed as it
            // is. Any error while reading spm or scm is ignored so parsing still returns its
            // result.
            if (!TextUtils.isEmpty(originUrl)) {
                try {
                    Uri originUri = Uri.parse(originUrl);
                    ShopSPMUtil.setCurrentSpm(originUri.getQueryParameter("spm"));
                    ShopSPMUtil.setCurrentHPScm(originUri.getQueryParameter("scm"));

                } catch (Throwable e) {
                }
            }
        }
        return result;
    }

    public LazShopDetailFragment getLazShopDetailFragment() {
        return lazShopDetailFragment;
    }

    @Override
    public String getPageName(){
        return lazShopDetailFragment.getCurrentPageName();
    }

    @Override
    public String getPageSpmB(){
        // Both the page name and spm B come from the fragment's current page name.
        return lazShopDetailFragment.getCurrentPageName();
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the shop JSON contains moduleData.shopFollowEntity. Each
        // missing level falls back to a plain back press with no result.
        if (lazShopDetailFragment != null) {
            JSONObject weexData = lazShopDetailFragment.getShopJson();
            if (weexData == null) {
                super.onBackPressed();
                return;
            }
            JSONObject moduleData = weexData.getJSONObject("moduleData");
            if (moduleData == null) {
                super.onBackPressed();
                return;
            }
            JSONObject shopFollowEntity = moduleData.getJSONObject("shopFollowEntity");
            if (shopFollowEntity == null) {
                super.onBackPressed();
                return;
            }
            Boolean isFollow = shopFollowEntity.getBoolean("isFollow");
            Intent intent = new Intent();
            intent.putExtra("isFollow", isFollow);
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives it.
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks when the container was created, for router timing.
        RouterTimeManager.getInstance().setContainerCreated(System.currentTimeMillis());
        WeakReference<Activity> weakReference = new WeakReference<Activity>(this);
        // The new page is added before the cap check, so the count includes it. Opening a third
        // page makes the size 3, finishes the page at index 0 and removes it, which leaves 2.
        activityList.add(weakReference);
        // Keep at most two shop pages alive; finish the oldest one
        if (activityList.size() > 2) {
            WeakReference<Activity> weakReference1 = activityList.get(0);
            // The oldest entry may already be collected or destroyed. It is finished only if still
            // alive, but removed in every case.
            if (weakReference1 != null && weakReference1.get() != null && !weakReference1.get().isDestroyed()) {
                weakReference1.get().finish();
            }
            activityList.remove(0);
        }
        setContentView(R.layout.laz_shop_container_layout);
        ShopThemeHelper.apply(this);
        setSkipActivity(true);
        // Clears the spm carried over from the previous page. parseIntent sets a new one if the
        // URL has one.
        ShopSPMUtil.setCurrentSpm(null);
        if (parseIntent()) {
            HashMap<String, String> spmMap = new HashMap<>();
            spmMap.put("url_key", shopUrlKey);
            ShopSPMUtil.trackEvent("all_page", "/arise_store.store.EnterStore", spmMap);
            // If weex_sdk is present, WeexInitCallback is registered and the fragment is built
            // now. Otherwise the module is installed first, and ShopLoader is initialised with
            // ShopLoadedCallback before the fragment is built. Install errors and progress are
            // ignored.
            if(ChameleonDimens.isModuleInstalled("weex_sdk")) {
                try {
                    // Failure to register the callback is swallowed so the fragment is still
                    // created.
                    ShopLoader.setCallback(new WeexInitCallback());
                } catch (Exception ignore) {}
                initShopFragment();
            } else {
                DownloadCallback callback = new DownloadCallback() {
                    @Override
                    public void onSuccess(String moduleName) {
                        try {
                            ShopLoader.setCallback(new ShopLoadedCallback());
                            ShopLoader.init();
                        } catch (Exception ignore) {}
                        initShopFragment();
                    }

                    @Override
                    public void onError(String moduleName, int errorCode, String errorMessage) {}

                    @Override
                    public void onProgress(String moduleName, int progress) {}

                    @Override
                    public Activity getContext() {
                        return null;
                    }
                };
                FeatureManager.getInstance().install(callback, "weex_sdk");
            }
        } else {
            AppLogger.log(TAG, "parse intent failed");
            finish();
        }
    }

    /**
     * Marks the content as loaded so onDestroy skips the bounce report.
     */
    public void setLoadedSuccess() {
        isLoaded = true;
    }
}
