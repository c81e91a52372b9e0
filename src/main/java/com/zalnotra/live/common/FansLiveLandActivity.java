/*
 * Holds a landing screen that waits until the "lazandroid_live" dynamic feature module is
 * installed, then closes itself and opens the live room through an internal navigation intent.
 * onCreate sets up the loading bar and a Handler, then runs initInstallFansLiveFeature. While the
 * module is missing, that method shows the loading bar, posts checkFansLiveBundle to run it again
 * 500 ms later, and asks FeatureManager to install the module; download progress reaches
 * setPercent. Once the module is detected, the poll chain stops and getFansLiveActivityIntent,
 * which subclasses override, supplies the target. Every method first checks the static
 * incrementalChange hook and, if that hook supports the method's id, dispatches to it instead of
 * running its own body.
 */
package com.zalnotra.live.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.PatchSupport;
import com.android.alibaba.ip.runtime.IncrementalChange;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zalnotra.live.utils.DynamicFeatureUtils;
import com.zaldelio.android.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

public class FansLiveLandActivity extends LazActivity {

    /**
     * Patch hook shared by all instances. When it is non-null and PatchSupport reports the
     * method's id as supported, the method passes its arguments to dispatch and returns the result
     * or returns at once; onError and onSuccess dispatch without returning, but nothing follows.
     * Nested and subclasses declare their own field, so each is hooked separately.
     */
    public static volatile IncrementalChange incrementalChange;
    private static final String TAG = "FansLiveLandActivity";
    private LazLoadingBar lazLoadingBar;

    /**
     * Makes the "to_install" tracking event fire once per activity instance, even though
     * initInstallFansLiveFeature runs again on every 500 ms poll.
     */
    private boolean isUTLiveNoInstall = true;

    /**
     * Created in onCreate before the first install check, because that check posts the poll to it.
     */
    private Handler mHandler;

    /**
     * Poll task that simply re-enters initInstallFansLiveFeature, which posts this same runnable
     * again while the module is still missing. It is set to null once the module is found, and
     * onDestroy then skips removeCallbacks.
     */
    private Runnable checkFansLiveBundle = new Runnable() {
        public static volatile IncrementalChange incrementalChange;
        @Override
        public final void run() {
            if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39062)) {
                incrementalChange.dispatch(39062, new Object[]{this});
                return;
            }
            initInstallFansLiveFeature();
        }
    };

    /**
     * Runs once from onCreate and then on each poll. For example, if the module is absent at start
     * and installs after about 1.2 s, checks run at 0, 500, 1000 and 1500 ms; each of the first
     * three repeats the install request, and the fourth launches the live room.
     */
    private void initInstallFansLiveFeature() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39074)) {
            incrementalChange.dispatch(39074, new Object[]{this});
            return;
        }
        if (DynamicFeatureUtils.isInstalled("lazandroid_live")) {
            LiveAnchorTracker.sendEvent(getPageName(),"/live.fans.room.has_install.dynamic_feature", "", null);
            checkFansLiveBundle = null;
            // finish only marks the activity to close, so the startActivity call after it still
            // runs from this activity.
            finish();
            startActivity(getFansLiveActivityIntent());
        } else {
            if (isUTLiveNoInstall) {
                LiveAnchorTracker.sendEvent(getPageName(),"/live.fans.room.to_install.dynamic_feature", "", null);
                isUTLiveNoInstall = false;
            }
            startLoading();
            // The next check is scheduled before the install request. Installation is detected by
            // this poll, not by the callback's onSuccess.
            mHandler.postDelayed(checkFansLiveBundle, 500);
            // Apart from the patch hook, only onProgress does anything here. getContext returns
            // null, and onError and onSuccess are empty.
            FeatureManager.getInstance().install(new DownloadCallback() {
                public static volatile IncrementalChange incrementalChange;
                @Override
                public final Activity getContext() {
                    if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39066)) {
                        return (Activity) incrementalChange.dispatch(39066, new Object[]{this});
                    }
                    return null;
                }

                @Override
                public final void onError(String moduleName, int errorCode, String msg) {
                    if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39064)) {
                        incrementalChange.dispatch(39064, new Object[]{this, moduleName, new Integer(errorCode), msg});
                    }
                }

                @Override
                public final void onProgress(String moduleName, int progress) {
                    if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39065)) {
                        incrementalChange.dispatch(39065, new Object[]{this, moduleName, new Integer(progress)});
                        return;
                    }
                    // Progress reported for any other module name is ignored, so only the live
                    // module moves the percentage label.
                    if ("lazandroid_live".equals(moduleName)) {
                        setPercent(progress);
                    }
                }

                @Override
                public final void onSuccess(String moduleName) {
                    if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39063)) {
                        incrementalChange.dispatch(39063, new Object[]{this, moduleName});
                    }
                }
            }, "lazandroid_live");
        }
    }

    /**
     * Runs only when AppBundle.isSplitInstallEnabled() is true. It is called from both
     * attachBaseContext and onConfigurationChanged.
     */
    private void splitCompatInstallActivity() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39077)) {
            incrementalChange.dispatch(39077, new Object[]{this});
            return;
        }
        if (AppBundle.isSplitInstallEnabled()) {
            SplitCompat.h(this);
        }
    }

    private void startLoading() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39075)) {
            incrementalChange.dispatch(39075, new Object[]{this});
            return;
        }
        lazLoadingBar.startLoadingAnimation();
        lazLoadingBar.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39076)) {
            incrementalChange.dispatch(39076, new Object[]{this});
            return;
        }
        lazLoadingBar.stopLoadingAnimation();
        lazLoadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39071)) {
            incrementalChange.dispatch(39071, new Object[]{this, newBase});
            return;
        }
        // super must attach the base context first; the split hook is applied to the activity only
        // after that.
        super.attachBaseContext(newBase);
        splitCompatInstallActivity();
    }

    protected Intent getFansLiveActivityIntent() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39073)) {
            return (Intent) incrementalChange.dispatch(39073, new Object[]{this});
        }
        try {
            // Both classes are looked up by name. ClassNotFoundException and WXException are
            // swallowed, so the intent is still built when registration fails.
            Class<?> clazz = Class.forName("com.zalnotra.live.weex.module.LazadaLiveModule");
            Class<?> compClazz = Class.forName("com.zalnotra.live.weex.component.WXFavorComponent");
            WXSDKEngine.registerModule("lazlive", (Class<? extends WXModule>) clazz);
            WXSDKEngine.registerComponent("favorLayout", (Class<? extends WXComponent>)compClazz);
        } catch (ClassNotFoundException e) {
            //ignore
        } catch (WXException wxe) {

        }
        Intent intent = new Intent();
        UriBuilder uriBuilder = UriBuilder.create().scheme("zaldelio").authority("native.m.storefront.example").path("/live/room/sub");
        Uri uri = getIntent().getData();
        if (uri != null) {
            String needJumpUrl = uri.getQueryParameter("__original_url__");
            // This first pass places __original_url__ ahead of all other parameters, and only when
            // it is non-empty.
            if (!TextUtils.isEmpty(needJumpUrl)) {
                uriBuilder.appendQueryParameter("__original_url__", needJumpUrl);
            }
        }
        if (uri != null) {
            for (String key : uri.getQueryParameterNames()) {
                // getQueryParameterNames yields each name once. Blank names are skipped, and
                // __original_url__ is skipped because the first pass already added it.
                if (TextUtils.isEmpty(key) || TextUtils.equals("__original_url__", key)) {
                    continue;
                }

                // For a repeated key, getQueryParameter returns only the first value. Empty
                // values, as in "tag=", are not forwarded.
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(key, value);
                }
            }
        }
        // The package, action and category together keep resolution inside this app's internal
        // navigator.
        intent.setPackage(getPackageName());
        intent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
        intent.setData(uriBuilder.build());
        return intent;
    }

    @Override
    public String getPageSpmB() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39067)) {
            return (String) incrementalChange.dispatch(39067, new Object[]{this});
        }
        return "lazlive_fans_room_land";
    }

    @Override
    public String getPageName() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39068)) {
            return (String) incrementalChange.dispatch(39068, new Object[]{this});
        }
        return "lazlive_fans_room_land";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39070)) {
            incrementalChange.dispatch(39070, new Object[]{this, newConfig});
            return;
        }
        // Split compat is applied again before super handles the new configuration.
        splitCompatInstallActivity();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39069)) {
            incrementalChange.dispatch(39069, new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_fans_land);
        lazLoadingBar = findViewById(R.id.loading);
        mHandler = new Handler();
        initInstallFansLiveFeature();
    }

    @Override
    protected void onDestroy() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39072)) {
            incrementalChange.dispatch(39072, new Object[]{this});
            return;
        }
        // The field is null once the module was found. Otherwise a pending poll is removed so that
        // it cannot run after the activity is destroyed.
        if (checkFansLiveBundle != null) {
            mHandler.removeCallbacks(checkFansLiveBundle);
        }
        super.onDestroy();
    }

    /**
     * For 42 the label shows " 42%". For 0 or a negative value it becomes INVISIBLE, which still
     * keeps its layout space. Any exception from the lookup or the update is caught and dropped.
     */
    public void setPercent(int percent) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39078)) {
            incrementalChange.dispatch(39078, new Object[]{this, new Integer(percent)});
            return;
        }
        try {
            FontTextView text = findViewById(R.id.percent);
            if (percent > 0) {
                text.setText(" " + percent + "%");
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.getMessage();
        }
    }
}
