/*
 * Hosts a Weex page inside an Android fragment, rendering a bundle URL passed as an argument into
 * a container in the fragment's layout. Once the host activity exists, a handler runnable polls
 * the Weex engine until it is ready or the retry budget runs out, then builds an SDK instance,
 * attaches a RenderContainer and render listener, and starts an asynchronous render by URL. Render
 * start, success and failure are reported through AppMonitor alarms, track events and start and
 * end timestamps kept by a shared utility. The fragment lifecycle callbacks are forwarded to the
 * SDK instance and an analyzer delegate, and an external listener can be told of render success or
 * failure.
 */
package com.zalnotra.live.weex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.config.WVCommonConfig;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.B;
import com.zalnotra.android.utils.h;
import com.zaldelio.android.R;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class LazLiveWeexFragment extends Fragment {
    public static final String APP_MONITOR_MODULE = "live_weex";
    public static final String APP_MONITOR_POINT_LOAD = "weexLoad";
    /**
     * Broadcast action that triggers reload(); the receiver for it is registered only when the app
     * is debuggable.
     */
    public static final String DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    /**
     * Argument key for the init data string passed as the last data argument to renderByUrl.
     */
    public static final String PARAM_WEEX_INIT_DATA = "weexInitData";
    /**
     * Argument key for the bundle URL; loadUrl reads it and an empty value stops the render.
     */
    public static final String PARAM_WEEX_URL = "weexUrl";
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;
    public static final String TAG;
    /**
     * Set from WXSDKEngine.isInitialized() on each initSDKInstance call; onStart, onPause and
     * onStop forward to the SDK instance only when it is true.
     */
    private boolean isWeexInitialized = false;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and the retry runnable runs there.
     */
    private final Handler mHandler;
    private View mRootView;
    private FrameLayout mWeexContentView;
    private RenderContainer mRenderContainer;
    private WXSDKInstance mWXSDKInstance;
    private ILazLiveWeexRenderListener mILazLiveWeexRenderListener;
    private String mPageName;
    private com.zalnotra.android.weex.delegate.WxAnalyzerDelegate mWxAnalyzerDelegate;
    private Activity mCurrentActivity = null;
    /**
     * Becomes true on render or refresh success and false on render failure; read through
     * isRenderSuccess().
     */
    private boolean isRenderSuccess;
    /**
     * Counts delayed retries while waiting for the engine; never reset, so the retry budget is
     * spent once per fragment.
     */
    private int mRetryCount = 0;
    /**
     * Null until loadUrl runs; startRenderByUrl may replace it with a rewritten URL, and
     * monitoring and reload both read this rewritten value.
     */
    private String mUrl;

    /**
     * Puts the URL and init data in the fragment arguments, which Android keeps across fragment
     * recreation, instead of in fields.
     */
    public static LazLiveWeexFragment newInstance(String url, String initData) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39375)) {
            return (LazLiveWeexFragment) ipChange.b(39375, new Object[]{url, initData});
        }
        LazLiveWeexFragment fragment = new LazLiveWeexFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_WEEX_URL, url);
        args.putString(PARAM_WEEX_INIT_DATA, initData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the render and degrade flags and creates the handler used for retries.
     */
    public LazLiveWeexFragment() {
        this.hasDegrade = false;
        mCurrentActivity = null;
        motuCurrentActivityUploadUrl = null;
        mHandler = new Handler();
        isRenderSuccess = false;
    }

    /**
     * Reloads the page when the debug refresh broadcast arrives.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

        public final void onReceive(Context context, Intent intent) {
            com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
            if (ipChange != null && B.a(ipChange, 39365)) {
                ipChange.b(39365, new Object[]{this, context, intent});
            } else {
                reload();
            }
        }
    };

    // Waits for the Weex engine to initialize, retrying a few times before loading anyway.
    Runnable mRetryRunnable = new Runnable() {
        public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

        public final void run() {
            com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
            if (ipChange != null && B.a(ipChange, 39366)) {
                ipChange.b(39366, new Object[]{this});
                return;
            }
            // With the check at <= 3 the runnable re-posts itself at counts 0, 1, 2 and 3, so at
            // most four one-second retries (about four seconds) happen before loadUrl is called,
            // whether or not the engine is ready.
            if (!WXSDKEngine.isInitialized() && mRetryCount <= 3) {
                mRetryCount++;
                mHandler.postDelayed(mRetryRunnable, 1000L);
                return;
            }
            // Reached either when the engine is ready or when retries are spent; in the latter
            // case initSDKInstance sees no engine and reports a failure.
            loadUrl(getArguments());
        }
    };

    /**
     * Creates the SDK instance at most once while mWXSDKInstance is non-null; reload clears it
     * first so a fresh one is built. Needs mWeexContentView from onCreateView and mCurrentActivity
     * from onActivityCreated.
     */
    private void initSDKInstance() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39387)) {
            boolean initialized = WXSDKEngine.isInitialized();
            isWeexInitialized = initialized;
            // Engine not ready: the failure is recorded through degrade and passed to the external
            // listener, and no instance is made, so startRenderByUrl later skips rendering.
            if (!initialized) {
                WXErrorCode errorCode = WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT;
                degrade(errorCode.getErrorCode(), errorCode.getErrorMsg(), mUrl);
                if (mILazLiveWeexRenderListener != null) {
                    mILazLiveWeexRenderListener.onRenderFailure(errorCode.getErrorCode(), errorCode.getErrorMsg());
                }
            } else if (mWXSDKInstance == null) {
                AliWXSDKInstance wxSDKInstance = new AliWXSDKInstance(getContext(), WeexPageFragment.FRAGMENT_TAG);
                mWXSDKInstance = wxSDKInstance;
                // A failure to attach the component observer is ignored so rendering still
                // proceeds without it.
                try {
                    wxSDKInstance.setComponentObserver(new com.zalnotra.android.weex.listener.WeexComponentObserver(mCurrentActivity));
                } catch (Throwable t) {
                }
                // A new RenderContainer is added to the content view and handed to the instance,
                // so rendered views appear inside this fragment's layout.
                mRenderContainer = new RenderContainer(mCurrentActivity);
                mWeexContentView.addView(mRenderContainer);
                mWXSDKInstance.setRenderContainer(mRenderContainer);
                mWXSDKInstance.registerRenderListener(new com.zalnotra.android.weex.listener.WeexRenderListener(mCurrentActivity, mWeexContentView, mWxAnalyzerDelegate) {
                    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                    public final void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
                        if (ipChange != null && B.a(ipChange, 39368)) {
                            ipChange.b(39368, new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                        } else {
                            super.onRenderSuccess(wxsdkInstance, width, height);
                            // Set after the superclass handler runs, then success is logged,
                            // monitored and passed to the external listener.
                            isRenderSuccess = true;
                            h.c(TAG, "lalive.fansroom.weex.weexLoadSuccess:" + mUrl);
                            appMonitorRenderSuccess();
                            if (mILazLiveWeexRenderListener != null) {
                                mILazLiveWeexRenderListener.onRenderSuccess();
                            }
                        }
                    }

                    // Render failure goes through degrade, which records the failure alarm and
                    // sets hasDegrade, before the external listener is told.
                    protected final void onRenderFailed(String errCode, String msg) {
                        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
                        if (ipChange != null && B.a(ipChange, 39370)) {
                            ipChange.b(39370, new Object[]{this, errCode, msg});
                            return;
                        }
                        degrade(errCode, msg, mUrl);
                        isRenderSuccess = false;
                        if (mILazLiveWeexRenderListener != null) {
                            mILazLiveWeexRenderListener.onRenderFailure(errCode, msg);
                        }
                    }

                    protected final void onRenderRedirect(String errCode, String msg) {
                        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
                        if (ipChange != null && B.a(ipChange, 39371)) {
                            ipChange.b(39371, new Object[]{this, errCode, msg});
                        }
                    }

                    // A refresh counts as a successful render but, unlike onRenderSuccess, sends
                    // no monitoring event or listener callback.
                    public final void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
                        if (ipChange != null && B.a(ipChange, 39369)) {
                            ipChange.b(39369, new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                        } else {
                            super.onRefreshSuccess(wxsdkInstance, width, height);
                            isRenderSuccess = true;
                        }
                    }

                    public final void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
                        if (ipChange != null && B.a(ipChange, 39367)) {
                            ipChange.b(39367, new Object[]{this, wxsdkInstance, view});
                            return;
                        }
                        super.onViewCreated(wxsdkInstance, view);
                        // Looks up the render view in the fragment's own layout and clears the
                        // background of it and its first child to transparent.
                        RenderContainer container = getView().findViewById(R.id.weex_render_view);
                        container.setBackgroundResource(android.R.color.transparent);
                        container.getChildAt(0).setBackgroundResource(android.R.color.transparent);
                    }
                });
            }
        } else {
            ipChange.b(39387, new Object[]{this});
        }
    }

    /**
     * Does nothing for a null bundle; otherwise builds the instance, reads the URL and renders,
     * and an empty URL is reported as a failure through redirectErrorPage.
     */
    private void loadUrl(Bundle bundle) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39386)) {
            if (bundle != null) {
                initSDKInstance();
                mUrl = bundle.getString(PARAM_WEEX_URL);
                if (TextUtils.isEmpty(mUrl)) {
                    redirectErrorPage("url_null", "url_null", mUrl);
                } else {
                    mPageName = Uri.parse(mUrl).buildUpon().clearQuery().build().toString();
                    startRenderByUrl();
                    if (mWXSDKInstance != null) {
                        // Called after renderByUrl has been started, and only when an instance
                        // exists.
                        mWXSDKInstance.onActivityCreate();
                    }
                }
            }
        } else {
            ipChange.b(39386, new Object[]{this, bundle});
        }
    }

    /**
     * Needs both a non-empty URL and an SDK instance; if either is missing nothing is rendered and
     * no start event is sent.
     */
    private final void startRenderByUrl() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39393)) {
            if (!TextUtils.isEmpty(mUrl) && mWXSDKInstance != null) {
                try {
                    // If the rewrite throws, the exception is swallowed and the URL is left as it
                    // was.
                    mUrl = com.alibaba.aliweex.plugin.c_2.d(mUrl, mWXSDKInstance, null);
                } catch (Exception e) {
                }
                // The rewritten URL is also passed to the render as the "bundleUrl" option.
                Map<String, Object> params = new HashMap<>(5);
                params.put("bundleUrl", mUrl);
                startRenderMonitor();
                // The end timestamp is cleared and the start set to now, so a later success writes
                // a real end time, and a failure writes the fixed negative value from
                // appMonitorFailed.
                LazadaWeexUtils.setEndTimestamp(0L);
                LazadaWeexUtils.setStartTimestamp(System.currentTimeMillis());
                // APPEND_ASYNC renders asynchronously; success or failure comes back through the
                // listener registered in initSDKInstance.
                mWXSDKInstance.renderByUrl(mPageName, mUrl, params, getArguments().getString(PARAM_WEEX_INIT_DATA), WXRenderStrategy.APPEND_ASYNC);
            }
        } else {
            ipChange.b(39393, new Object[]{this});
        }
    }

    /**
     * Only records a failure alarm with the given code and description; the failing URL argument
     * is not used in this path.
     */
    private final void redirectErrorPage(String errorCode, String errorDescription, String failingUrl) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39388)) {
            appMonitorFailed(errorCode, errorDescription);
            return;
        }
        ipChange.b(39388, new Object[]{this, errorCode, errorDescription, failingUrl});
    }

    /**
     * Set to true by degrade once any load failure has been recorded.
     */
    private boolean hasDegrade = false;

    /**
     * Any exception thrown while reporting is swallowed, so the failure path cannot throw back
     * into the render callbacks.
     */
    private void degrade(String errorCode, String errorDescription, String failingUrl) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39389)) {
            try {
                appMonitorFailed(errorCode, errorDescription);
                hasDegrade = true;
                h.c(TAG, "lalive.fansroom.weex.weexLoadFail:" + mUrl);
            } catch (Throwable t) {
            }
        } else {
            ipChange.b(39389, new Object[]{this, errorCode, errorDescription, failingUrl});
        }
    }

    /**
     * Tears down the analyzer delegate and the SDK instance, nulling both, so later lifecycle
     * calls and initSDKInstance see no instance.
     */
    private final void destroySDKInstance() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39390)) {
            ipChange.b(39390, new Object[]{this});
            return;
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
            mWxAnalyzerDelegate = null;
        }
        if (mWXSDKInstance != null) {
            // destroy() is skipped for an instance that already reports being destroyed.
            if (!mWXSDKInstance.isDestroy()) {
                mWXSDKInstance.destroy();
            }
            mWXSDKInstance = null;
        }
    }

    /**
     * URL reported to com.alibaba.aliweex.a_2.h; startRenderMonitor sets it to mUrl, with an
     * "activity" query parameter naming the activity class when an activity is attached.
     */
    private String motuCurrentActivityUploadUrl = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39376)) {
            super.onCreate(savedInstanceState);
            WVCommonConfig.commonConfig.packageAppStatus = 2;
            // The analyzer delegate is made here and driven by onStart, onResume, onPause and
            // onStop until destroySDKInstance clears it.
            mWxAnalyzerDelegate = new com.zalnotra.android.weex.delegate.WxAnalyzerDelegate(getActivity());
            mWxAnalyzerDelegate.onCreate();
            Log.println(Log.WARN, "LazLiveWeex", this + ":onCreate");
        } else {
            ipChange.b(39376, new Object[]{this, savedInstanceState});
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39377)) {
            // The inflated layout must contain weex_container; the render container is later added
            // to it.
            mRootView = inflater.inflate(R.layout.lazada_weex_fragment, container, false);
            mWeexContentView = mRootView.findViewById(R.id.weex_container);
            Log.println(Log.WARN, "LazLiveWeex", this + ":onCreateView");
            return mRootView;
        }
        return (View) ipChange.b(39377, new Object[]{this, inflater, container, savedInstanceState});
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39378)) {
            Log.println(Log.WARN, "LazLiveWeex", this + ":onViewCreated");
            super.onViewCreated(view, savedInstanceState);
        } else {
            ipChange.b(39378, new Object[]{this, view, savedInstanceState});
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39379)) {
            Log.println(Log.WARN, "LazLiveWeex", this + ":onActivityCreated");
            super.onActivityCreated(savedInstanceState);
            // Stored before the retry runnable is posted, because initSDKInstance passes this
            // activity to the component observer, the RenderContainer and the render listener.
            mCurrentActivity = getActivity();
            // Registering only for debuggable builds matches the same check in onDestroy, where
            // the receiver is unregistered.
            if (WXEnvironment.isApkDebugable()) {
                mCurrentActivity.registerReceiver(mRefreshReceiver, new IntentFilter(DEBUG_INSTANCE_REFRESH));
            }
            // Loading starts here rather than in onCreateView, after the activity is attached.
            mHandler.post(mRetryRunnable);
        } else {
            ipChange.b(39379, new Object[]{this, savedInstanceState});
        }
    }

    @Override
    public void onStart() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39380)) {
            Log.println(Log.WARN, "LazLiveWeex", this + ":onStart");
            super.onStart();
            // The instance's onActivityStart is forwarded only when the engine was ready and an
            // instance was built.
            if (isWeexInitialized && mWXSDKInstance != null) {
                mWXSDKInstance.onActivityStart();
            }
            if (mWxAnalyzerDelegate != null) {
                mWxAnalyzerDelegate.onStart();
            }
        } else {
            ipChange.b(39380, new Object[]{this});
        }
    }

    @Override
    public void onResume() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39381)) {
            Log.println(Log.WARN, "LazLiveWeex", this + ":onResume");
            super.onResume();
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityResume();
            }
            // The URL is equal to mUrl only when startRenderMonitor ran with no activity attached;
            // then the activity class name is appended now, for example "page.js" becomes
            // "page.js?activity=<class name>".
            if (getActivity() != null && !TextUtils.isEmpty(mUrl) && TextUtils.equals(motuCurrentActivityUploadUrl, mUrl)) {
                motuCurrentActivityUploadUrl = Uri.parse(mUrl).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
            }
            // Re-reports the URL, with the activity name when known, each time the fragment
            // resumes.
            com.alibaba.aliweex.a_2.h(motuCurrentActivityUploadUrl);
            if (mWxAnalyzerDelegate != null) {
                mWxAnalyzerDelegate.onResume();
            }
            pageAppear();
        } else {
            ipChange.b(39381, new Object[]{this});
        }
    }

    @Override
    public void onPause() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39382)) {
            Log.println(Log.WARN, "LazLiveWeex", this + ":onPause");
            super.onPause();
            if (isWeexInitialized && mWXSDKInstance != null) {
                mWXSDKInstance.onActivityPause();
            }
            // On pause the plain mUrl, without the activity parameter, is reported instead.
            com.alibaba.aliweex.a_2.h(mUrl);
            if (mWxAnalyzerDelegate != null) {
                mWxAnalyzerDelegate.onPause();
            }
            pageDisappear();
        } else {
            ipChange.b(39382, new Object[]{this});
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39383)) {
            Log.println(Log.WARN, "LazLiveWeex", this + ":onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
        } else {
            ipChange.b(39383, new Object[]{this, newConfig});
        }
    }

    @Override
    public void onStop() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39384)) {
            Log.println(Log.WARN, "LazLiveWeex", this + ":onStop");
            super.onStop();
            if (isWeexInitialized && mWXSDKInstance != null) {
                mWXSDKInstance.onActivityStop();
            }
            if (mWxAnalyzerDelegate != null) {
                mWxAnalyzerDelegate.onStop();
            }
        } else {
            ipChange.b(39384, new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39385)) {
            super.onDestroy();
            // Drops any pending retry so loadUrl cannot run after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            try {
                // Unregistration, instance teardown and view removal share one try block, so a
                // failure in any of them skips the rest and is swallowed.
                if (WXEnvironment.isApkDebugable() && mRefreshReceiver != null) {
                    mCurrentActivity.unregisterReceiver(mRefreshReceiver);
                }
                destroySDKInstance();
                if (mWeexContentView != null) {
                    mWeexContentView.removeAllViews();
                    mWeexContentView = null;
                }
            } catch (Throwable e) {
            }
            Log.println(Log.WARN, "LazLiveWeex", this + ":LazLiveWeexFragment onDestroy");
            // Both shared timestamps are reset to zero so the next page starts from a clean state.
            LazadaWeexUtils.setStartTimestamp(0L);
            LazadaWeexUtils.setEndTimestamp(0L);
        } else {
            ipChange.b(39385, new Object[]{this});
        }
    }

    /**
     * True only after a render or refresh success that has not been followed by a render failure.
     */
    public boolean isRenderSuccess() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        return ipChange != null && B.a(ipChange, 39372) ? (Boolean) ipChange.b(39372, new Object[]{this}) : isRenderSuccess;
    }

    /**
     * Sends the success alarm and track event, then records the end timestamp that pairs with the
     * start time set in startRenderByUrl.
     */
    private final void appMonitorRenderSuccess() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39392)) {
            final Map<String, String> map = new HashMap<>(2);
            map.put("url", mUrl);
            map.put("event", "renderSuccess");
            map.put("pageName", mPageName);
            AppMonitor.Alarm.commitSuccess(LazLiveWeexFragment.APP_MONITOR_MODULE, LazLiveWeexFragment.APP_MONITOR_POINT_LOAD, JSON.toJSONString(map));
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("url", mUrl);
            WeexTrackUtil.track("weexLoadSuccess", trackParams);

            // A clock time here marks success, unlike the fixed negative value written on failure.
            LazadaWeexUtils.setEndTimestamp(System.currentTimeMillis());
        } else {
            ipChange.b(39392, new Object[]{this});
        }
    }

    /**
     * Reports the failure with its code and message to both AppMonitor and the tracker, using the
     * current mUrl and mPageName, which may still be null if loading failed before they were set.
     */
    private final void appMonitorFailed(String errorCode, String msg) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39391)) {
            final Map<String, String> map = new HashMap<>(2);
            map.put("url", mUrl);
            map.put("event", "failed");
            map.put("pageName", mPageName);
            AppMonitor.Alarm.commitFail(LazLiveWeexFragment.APP_MONITOR_MODULE, LazLiveWeexFragment.APP_MONITOR_POINT_LOAD, JSON.toJSONString(map), errorCode, msg);
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("url", mUrl);
            trackParams.put("errorCode", errorCode);
            trackParams.put("errorMsg", msg);
            WeexTrackUtil.track("weexLoadFail", trackParams);
            // Writes a fixed negative value instead of a clock time as the end timestamp.
            LazadaWeexUtils.setEndTimestamp(-998L);
        } else {
            ipChange.b(39391, new Object[]{this, errorCode, msg});
        }
    }


    /**
     * Runs just before renderByUrl, so mUrl here is already the rewritten URL; it also builds the
     * URL that onResume reports.
     */
    private final void startRenderMonitor() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39394)) {
            final Map<String, String> map = com.alibaba.aliweex.adapter.module.b_2.a("event", "startLoad");
            map.put("url", mUrl);
            map.put("pageName", mPageName);
            AppMonitor.Alarm.commitSuccess(LazLiveWeexFragment.APP_MONITOR_MODULE, LazLiveWeexFragment.APP_MONITOR_POINT_LOAD, JSON.toJSONString(map));

            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("url", mUrl);
            WeexTrackUtil.track("weexLoadStart", trackParams);
            // Falls back to the bare URL; the activity name is added only when an activity has
            // been stored.
            motuCurrentActivityUploadUrl = mUrl;
            if (mCurrentActivity != null) {
                motuCurrentActivityUploadUrl = Uri.parse(mUrl).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
            }
            com.alibaba.aliweex.a_2.h(motuCurrentActivityUploadUrl);
        } else {
            ipChange.b(39394, new Object[]{this});
        }
    }

    private final void pageAppear() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39395)) {
        } else {
            ipChange.b(39395, new Object[]{this});
        }
    }

    private final void pageDisappear() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39396)) {
        } else {
            ipChange.b(39396, new Object[]{this});
        }
    }

    /**
     * Returns the depth of the deepest chain of ViewGroups: -1 for null, 0 for a group with no
     * children, otherwise one more than the deepest child group. Example: a group holding only
     * plain views gives 1; a group holding a group that holds a plain view gives 2.
     */
    private final int getMaxDeepViewLayer(ViewGroup parent) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39397)) {
            return ((Number) ipChange.b(39397, new Object[]{this, parent})).intValue();
        }

        if (parent == null) {
            return -1;
        }
        if (parent.getChildCount() == 0) {
            return 0;
        }

        int maxChildLayer = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (child instanceof ViewGroup) {
                int tmpLayer = getMaxDeepViewLayer((ViewGroup) child);
                if (tmpLayer > maxChildLayer) {
                    maxChildLayer = tmpLayer;
                }
            }
        }

        // Child views that are not ViewGroups add nothing beyond the current level, which is
        // counted by this final plus one.
        return maxChildLayer + 1;
    }


    /**
     * The listener is read when a render finishes, so setting it before loading begins lets it
     * receive the first result.
     */
    public void setILazLiveWeexRenderListener(ILazLiveWeexRenderListener iLazLiveWeexRenderListener) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39374)) {
            ipChange.b(39374, new Object[]{this, iLazLiveWeexRenderListener});
            return;
        }
        mILazLiveWeexRenderListener = iLazLiveWeexRenderListener;
    }

    /**
     * Only acts once a URL has been loaded: destroys the current instance and builds a new one
     * before rendering again, and swallows any failure.
     */
    public final void reload() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 39373)) {
            try {
                if (!TextUtils.isEmpty(mUrl)) {
                    destroySDKInstance();
                    initSDKInstance();
                    startRenderByUrl();
                }
            } catch (Throwable e) {
            }
        } else {
            ipChange.b(39373, new Object[]{this});
        }
    }

    /**
     * Returns null before the engine is ready, after destroy, or when engine initialization
     * failed.
     */
    public WXSDKInstance getWXSDKInstance() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 39398)) {
            return (WXSDKInstance) ipChange.b(39398, new Object[]{this});
        }
        return mWXSDKInstance;
    }

    static {
        TAG = "LazLiveWeexFragment";
    }
}
