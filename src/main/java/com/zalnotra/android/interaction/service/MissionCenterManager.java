/*
 * Turns the app's activity, fragment and in-app web tab changes into browse-mission events for
 * MissionTrigger, and asks MissionManager to refresh missions on launch, on a sync-token change,
 * on login and on page resumes. init must run first: it builds the CurrentActivityProvider shared
 * by MissionTrigger and PoplayerTrigger, registers this object for activity lifecycle, attaches
 * two local broadcast receivers, and hooks fragment callbacks onto main tab activities already
 * open. Each page visit yields a BrowsePageParam with status 1 on entry and 2 on leave, type "2"
 * for native pages and "1" for web pages, with the URL taken from the "__original_url__" value in
 * intent data, intent extras or fragment arguments. PHA web tabs are followed through a local
 * broadcast; the last tab code, URL and activity hash kept in fields stop a repeated tab from
 * restarting and let the previous tab be closed first. Mission changes go out as app broadcasts
 * and to an optional MissionUpdateListener.
 */
package com.zalnotra.android.interaction.service;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.interaction.accspush.AccsPushTaskManager;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.buisness.BrowsePageParam;
import com.zalnotra.android.interaction.common.mtop.GetMissionHPMtopRequest;
import com.zalnotra.android.interaction.common.mtop.IRemoteObjectListener;
import com.zalnotra.android.interaction.manager.CurrentActivityProvider;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.orange.OrangeConfig2;
import com.zalnotra.android.interaction.shake.config.MissionOrangeConfig;
import com.zalnotra.android.interaction.shake.manager.ActivityLifecycleTracker;
import com.zalnotra.android.interaction.shake.manager.FragmentResumeTracker;
import com.zalnotra.android.interaction.utils.ResultHandler;
import com.zalnotra.android.interaction.utils.StringUtil;
import com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.maintab.LazMainTabProxyActivity;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketPhaActivity;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.core.Config;
import com.taobao.orange.g_2;

import java.io.UnsupportedEncodingException;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Extends IRemoteObjectListener<String> so it can act as the callback of GetMissionHPMtopRequest;
 * the implemented listener interfaces let CurrentActivityProvider, LifecycleManager,
 * FragmentResumeTracker and both triggers call back into this one object.
 */
public class MissionCenterManager extends IRemoteObjectListener<String> implements
        ActivityLifecycleTracker.ActivityLifecycleListener, ForegroundStateListener, FragmentResumeTracker.FragmentResumeListener, MissionTrigger.PageProvider,
        PoplayerTrigger.Callback2 {

    public static final String TAG = "IR-MISSION";



    /**
     * Last sync token read from MissionOrangeConfig; the config listener compares each new token
     * with it and only a different value triggers a forced mission request.
     */
    private String currentToken;

    /**
     * Both actions are received through LocalBroadcastManager, so only broadcasts sent inside this
     * process through LocalBroadcastManager reach loginStatusBroadcastReceiver.
     */
    public static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";
    public static final String ACTION_AUTH_SIGN_OUT = "com.zalnotra.android.auth.AUTH_SIGN_OUT";

    /**
     * Action and extra keys of the local broadcast that phaWebviewBroadcastReceiver filters on and
     * reads for the tab code, URL and activity id.
     */
    public static final String ROCKET_PHA_WEBVIEW_ACTION = "rocket.pha.webview.action";
    public static final String ROCKET_PHA_WEBVIEW_EXTRA_TAB_IDENTIFY_CODE = "rocket.pha.webview.extra.tab.identify.code";
    public static final String ROCKET_PHA_WEBVIEW_EXTRA_TAB_KEY = "rocket.pha.webview.extra.tab.key";
    public static final String ROCKET_PHA_WEBVIEW_EXTRA_TAB_INDEX = "rocket.pha.webview.extra.tab.index";
    public static final String ROCKET_PHA_WEBVIEW_EXTRA_ACTIVITY_ID = "rocket.pha.webview.extra.activity.id";
    public static final String ROCKET_PHA_WEBVIEW_EXTRA_URL = "rocket.pha.webview.extra.url";

    /**
     * Created in init and handed to both triggers, so they and this class see the same current
     * activity; every other method relies on init having run.
     */
    private CurrentActivityProvider activityManager;

    private PoplayerTrigger mPoplayerTrigger;
    private MissionTrigger mMissionTrigger;

    /**
     * Holds only the callbacks of the latest web activity; registerWebActivityFragmentLifeCycle
     * stores them and onActivityDestroyed unregisters them and resets the field to null.
     */
    private FragmentManager.FragmentLifecycleCallbacks webFragmentLifecycleCallback;
    /**
     * Created lazily and reused for every main tab activity; getCurrentPage reads its resumed
     * fragment to name the visible main tab page.
     */
    private FragmentResumeTracker mainTabFragmentLifecycleListener;
    private MissionUpdateListener missionUpdateListener;
    /**
     * Main-looper handler used to post the delayed BrowseIndicatorTask; it stays null until init
     * reaches it, which is why the web fragment callback checks it.
     */
    private Handler handler;

    /**
     * onMissionUpdated follows triggerOnUpdate and onMissionStatusChanged follows
     * updateMissionStatus, each after the matching app broadcast has been sent.
     */
    public interface MissionUpdateListener {
        void onMissionUpdated(long instanceId);

        void onMissionStatusChanged();
    }



    /**
     * Triggers are built before registerLifecycle so that lifecycle callbacks, which call
     * mMissionTrigger and mPoplayerTrigger, never reach a null trigger.
     */
    public void init(Application application) {
        activityManager = new CurrentActivityProvider();
        mMissionTrigger = new MissionTrigger(this, activityManager);
        mPoplayerTrigger = new PoplayerTrigger(this, activityManager);
        activityManager.registerLifecycle(application, this);
        registerLoginStatusBroadcastReceiver(application);
        registerPhaWebViewBroadcastReceiver(application);
        // Covers main tab activities already in the task list, whose resume may have happened
        // before this object was registered for lifecycle events.
        registerMainTabActivityLifecycle();

        // Seeding the token before adding the listener means a config update that still carries
        // the same token does not request missions again.
        currentToken = MissionOrangeConfig.getSyncToken();
        //监听orange的配置变化
        OrangeConfig2.addListener("lazandroid_mission_config", new g_2() {
            @Override
            public void onConfigUpdate(String group, boolean fromCache) {
                String token = MissionOrangeConfig.getSyncToken();

                // Example: with "a" stored, an update carrying "a" does nothing, while "b" is
                // stored and causes requestMissions("syncTokenChanged", true).
                if (StringUtil.isSameString(currentToken, token)) {
                    //已经消费过，直接return
                }else{
                    currentToken = token;
                    MissionManager.getInstance().requestMissions("syncTokenChanged", true);
                }


            }
        });

        // Created before the initial request so posted browse tasks always have a main-thread
        // handler once init returns.
        handler = new Handler(Looper.getMainLooper());
        LifecycleManager.getInstance().addSwitchListener(this, true, true);
        // Launch request; the second argument follows Config.DEBUG here, while a token change
        // passes true and page events pass false.
        MissionManager.getInstance().requestMissions("appLaunch", Config.DEBUG);
    }

    //===============生命周期==================//
    @Override
    public void onAppExit() {
        // Undoes both local broadcast registrations and stops any pending MissionManager retries
        // when LifecycleManager reports the app exiting.
        unRegisterLoginStatusBroadcastReceiver(LazGlobal.application);
        unregisterPhaWebViewBroadcastReceiver(LazGlobal.application);
        MissionManager.getInstance().cancelRetries();
    }

    @Override
    public void onSwitchToForeground() {
        // Foreground and background switches are forwarded to AccsPushTaskManager with false and
        // true respectively.
        AccsPushTaskManager.getInstance().switchToBackground(false);
    }

    @Override
    public void onSwitchToBackground() {
        AccsPushTaskManager.getInstance().switchToBackground(true);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The trigger's held context is released with null before the new activity is handled;
        // getFragmentLifecycleCallbacks returns null for non-web activities, so only web
        // activities get fragment callbacks.
        mMissionTrigger.releaseContext(null);
        if (null != activity) {
            //网页内部FragMent变化
            registerWebActivityFragmentLifeCycle(activity);
        }
    }

    @Override
    public void onActivityStart(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) {
        AccsPushTaskManager.getInstance().onActivityResumed();
        // Main tab activities report pages through their fragments, so missions are requested from
        // onFragmentResumed instead; any other activity requests them here.
        if (isMainTabActivity(activity)) {
            if (null == mainTabFragmentLifecycleListener) {
                mainTabFragmentLifecycleListener = new FragmentResumeTracker(this);
            }

            // Unregistering before registering keeps one registration per fragment manager when
            // the same main tab activity resumes repeatedly; a failing unregister is ignored so
            // registration still happens.
            if (activity instanceof AppCompatActivity) {
                try {
                    ((AppCompatActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mainTabFragmentLifecycleListener);
                } catch (Exception e) {
                    //ignore
                }

                ((AppCompatActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(mainTabFragmentLifecycleListener, false);
            }
        } else {
            MissionManager.getInstance().requestMissions("activityResume", false);
        }

        // A PHA activity replays its last tab; any other non-null activity goes to
        // startActivityMission, which itself skips main tab and web activities.
        if (isRocketPhaActivity(activity)) {
            onPhaActivityResumed(activity);
        } else if(null != activity) {
            startActivityMission(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onFragmentResumed(Fragment fragment) {
        // Reached through FragmentResumeTracker for main tab fragments: sends a native entry event
        // whose URL comes from the host activity, intent data first.
        AppLogger.logInfo(TAG, "onFragmentResumed: " + fragment.getClass().getSimpleName());
        BrowsePageParam param = new BrowsePageParam();
        param.setPageStatus(1);
        param.setPageType("2");
        param.setNativePageName(fragment);
        param.setNativePageUrl(getNativeUrl(fragment.getActivity(), true));
        mMissionTrigger.processBrowseMission(fragment.getContext(), param);
        MissionManager.getInstance().requestMissions("fragmentResume", false);
    }

    @Override
    public void onFragmentPaused(Fragment fragment) {
        // Leave event for a main tab fragment; a fragment with no activity gives an empty URL
        // through getNativeUrl, and anything thrown is swallowed.
        try {
            if (null != activityManager.getCurrentActivity()) {
                mMissionTrigger.releaseContext(null);
            }
            BrowsePageParam param = new BrowsePageParam();
            param.setPageStatus(2);
            param.setPageType("2");
            param.setNativePageName(fragment);
            param.setNativePageUrl(getNativeUrl(fragment.getActivity(), true));
            mMissionTrigger.processBrowseMission(fragment.getContext(),param);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        // Stopping a main tab activity removes the shared fragment listener; the next resume
        // registers it again.
        if(isMainTabActivity(activity)){
            if(activity instanceof AppCompatActivity && mainTabFragmentLifecycleListener != null){
                ((AppCompatActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mainTabFragmentLifecycleListener);
            }
        }

        if(isRocketPhaActivity(activity)){
            onPhaActivityStop(activity);
        }

        // Native activities get their leave event here, matching the entry event sent on each
        // resume by startActivityMission; main tab, web, PHA activities and a class named
        // ToolsCaptureActivity are left out.
        if (!isMainTabActivity(activity) && !isWebActivity(activity) && !isRocketPhaActivity(activity)
                && !"ToolsCaptureActivity".equals(activity.getClass().getSimpleName())) {
            BrowsePageParam param = new BrowsePageParam();
            param.setPageStatus(2);
            param.setPageType("2");
            param.setNativePageName(activity);
            param.setNativePageUrl(getNativeUrl(activity, true));
            mMissionTrigger.processBrowseMission(activity, param);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Releases the trigger's context for this activity before the type-specific handling runs.
        AccsPushTaskManager.getInstance().onActivityDestroyed(activity);
        mMissionTrigger.releaseContext(activity);
        if (isRocketPhaActivity(activity)) {
            onPhaActivityDestroy(activity);
        } else if (!isMainTabActivity(activity) && isWebActivity(activity)) {
            ((AppCompatActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(webFragmentLifecycleCallback);
            webFragmentLifecycleCallback = null;
            String url = getUrl(activity.getIntent());
            if (!StringUtil.isEmpty(url)) {
                BrowsePageParam param = new BrowsePageParam();
                param.setPageStatus(2);
                param.setPageType("1");
                param.setWebPageName(activity);
                param.setWebPageUrl(url);
                mMissionTrigger.processBrowseMission(activity,param);
            }
        }
    }

    //==============END生命周期==================//



    private String getNativeUrl(Activity activity, boolean isManiTagActivity) {
        // Example: with isManiTagActivity true, "__original_url__" in the intent data wins; if it
        // is missing or empty, the same key in the extras is used. With false the order is
        // swapped; anything thrown is logged and "" returned.
        try {
            Intent intent = getIntent(activity);
            if (intent == null) {
                return "";
            }

            String url = isManiTagActivity ? getUrlFromIntentData(intent) : getUrlFromIntentExtras(intent);
            return TextUtils.isEmpty(url) ? (isManiTagActivity ? getUrlFromIntentExtras(intent) : getUrlFromIntentData(intent)) : url;
        }catch (Throwable e){
            AppLogger.logError(TAG, "getNativeUrl error", e);
        }
        return "";
    }

    @Nullable
    private Intent getIntent(Activity activity) {
        // Returns null for a null activity so getNativeUrl can answer "" without touching it.
        if (null == activity) {
            return null;
        }
        return activity.getIntent();
    }

    private String getUrlFromIntentData(@NonNull Intent intent) {
        Uri uri = intent.getData();
        // The query parameter is passed through IntentUtils.urlDecode; a missing parameter or an
        // UnsupportedEncodingException yields "".
        if (null != uri) {
            String originalUrlParamter = uri.getQueryParameter("__original_url__");
            if (!TextUtils.isEmpty(originalUrlParamter)) {
                try {
                    return IntentUtils.urlDecode(originalUrlParamter);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        return "";
    }

    private String getUrlFromIntentExtras(@NonNull Intent intent) {
        BaseBundle bundle = intent.getExtras();
        // Bundle.getString returns null when the key maps to a non-String value, which
        // getNativeUrl treats the same as empty.
        if (null != bundle && bundle.containsKey("__original_url__") ) {
            return bundle.getString("__original_url__");
        }

        return "";
    }

    /** The URL of the web page shown by fragment, for the browse task. */
    static String resolveWebActivityUrl(MissionCenterManager owner, Fragment fragment, boolean isManiTagActivity) {
        return owner.getWebActivityUrl(fragment, isManiTagActivity);
    }

    /**
     * Static accessor for code that holds only an owner reference; returns null before init.
     */
    static MissionTrigger getMissionTrigger(MissionCenterManager owner) {
        return owner.mMissionTrigger;
    }

    private String getWebActivityUrl(Fragment fragment, boolean isManiTagActivity) {
        // A null or detached fragment yields "" without reading its arguments.
        if (null == fragment) {
            return "";
        }

        try {
            if (fragment.isDetached()) {
                return "";
            }

            // Only when the browse store is active is the host activity's data parameter tried
            // first; otherwise, or when it is empty, the fragment's "__original_url__" argument is
            // used.
            if (isManiTagActivity) {
                Activity activity = fragment.getActivity();
                if (null != activity) {
                    Intent intent = activity.getIntent();
                    if (null != intent) {
                        Uri uri = intent.getData();
                        if (null != uri) {
                            String originalUrlParamter = uri.getQueryParameter("__original_url__");
                            if (!TextUtils.isEmpty(originalUrlParamter)) {
                                return IntentUtils.urlDecode(originalUrlParamter);
                            }
                        }
                    }
                }
            }

            // Missing arguments make this throw; the catch logs it and the method returns "".
            return fragment.getArguments().getString("__original_url__");
        }catch (Throwable e){
            AppLogger.logError(TAG, "getWebActivityUrl error", e);
        }
        return "";
    }

    /**
     * 获取原生url.
     */
    private String getUrl(Intent intent) {
        if (null == intent) {
            return "";
        }
        String url = "";
        try {
            Uri uri = intent.getData();
            boolean needUrlEncode = true;

            // Without the "_urlfrom_" extra the default 48 applies, so the URL comes from the data
            // query parameter and is always decoded; with 49 it comes from the string extra and is
            // decoded only if "needUrlEncode" is true (default false).
            byte urlFrom = intent.getByteExtra("_urlfrom_", (byte) 48);
            if (49 == urlFrom) {
                url = intent.getStringExtra("__original_url__");
                needUrlEncode = intent.getBooleanExtra("needUrlEncode", false);
            } else if (null != uri) {
                url = uri.getQueryParameter("__original_url__");
            }
            if (StringUtil.isEmpty(url)) {
                return "";
            }

            // If decoding throws, the catch keeps url as already read, so the undecoded value is
            // returned rather than "".
            if (needUrlEncode) {
                url = IntentUtils.urlDecode(url);
            }
        } catch (Throwable e) {
        }
        return url;
    }

    /**
     * Both instance-id methods delegate to PoplayerTrigger, which owns the id.
     */
    public void clearMissionInstanceId(){
        mPoplayerTrigger.resetInstanceId();
    }

    public long getMissionInstanceId() {
        return mPoplayerTrigger.getInstanceId();
    }

    /**
     * Calls MissionManager in the order delete, notify listeners, commit, each with the same
     * model.
     */
    public void updateMissionListByMissionModel(MissionsBean missionModel){
        MissionManager.getInstance().deleteMission(missionModel);
        MissionManager.getInstance().notifyListeners(missionModel);
        MissionManager.getInstance().commitMission(missionModel);
    }
    
    public void setMissionUpdateListener(MissionUpdateListener missionUpdateListener) {
        this.missionUpdateListener = missionUpdateListener;
    }

    public void updateMissionStatus(long instanceId) {
        // Sent with Context.sendBroadcast, not LocalBroadcastManager, so any receiver registered
        // for this action, not only local ones, can get the instance id.
        notifyApplet("com.zalnotra.android.mission.status.change", instanceId);

        if (null != missionUpdateListener) {
            missionUpdateListener.onMissionStatusChanged();
        }
    }

    @Override
    public void triggerOnUpdate(long activityId) {
        // Called back by a trigger with an activity id, which is sent as the "missionInstanceId"
        // extra of the benefit broadcast.
        notifyApplet("com.zalnotra.android.mission.benefit", activityId);

        if (null != missionUpdateListener) {
            missionUpdateListener.onMissionUpdated(activityId);
        }
    }

    @Override
    @Nullable
    public String getCurrentPage(Activity activity) {
        // For a main tab activity the page is the resumed fragment's simple class name, or null
        // when none is resumed; other activities give their own simple class name.
        if (isMainTabActivity(activity)) {
            Fragment fragment = mainTabFragmentLifecycleListener.getResumedFragment();
            if (null == fragment) {
                return null;
            }

            return fragment.getClass().getSimpleName();
        }

        return activity.getClass().getSimpleName();
    }


    @Nullable
    public Uri processMissionUri(Uri uri) {
        // Delegates to the browse store, which may return null for the given uri.
        return MissionManager.getInstance().getBrowseStore().buildTrackedUri(uri);
    }

    @Override
    protected void onResponse(MtopResponse mtopResponse, String s) {
        try {
            // Handles the reply of GetMissionHPMtopRequest started by the login receiver: a
            // non-empty "result" field is passed to ResultHandler, and parse errors are swallowed.
            JSONObject jsonObject = JSON.parseObject(s);
            String result = jsonObject.getString("result");
            if (!StringUtil.isEmpty(result)) {
                ResultHandler.handleResult(result);
            }
        } catch (Exception e) {
        }
    }

    //===============BROADCAST==================//
    //use local broadcast
    public void registerLoginStatusBroadcastReceiver(Application application) {
        // Unregistering first means calling this twice leaves one registration instead of two.
        unRegisterLoginStatusBroadcastReceiver(application);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_AUTH_SUCCESS);
        intentFilter.addAction(ACTION_AUTH_SIGN_OUT);
        LocalBroadcastManager.getInstance(application).registerReceiver(loginStatusBroadcastReceiver, intentFilter);
    }

    public void unRegisterLoginStatusBroadcastReceiver(Application application) {
        try {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(loginStatusBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    private final BroadcastReceiver loginStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Runs for both actions: unless the "autoUpdateHomePageMissionCard" config is
                // something other than "1" (its default), the home page mission request is sent
                // before the action is checked.
                boolean autoUpdateHomePageMissionCard = false;

                try {
                    autoUpdateHomePageMissionCard = "1".equals(OrangeConfig2.getConfig("lazandroid_interaction_config",
                            "autoUpdateHomePageMissionCard",
                            "1",
                            true));
                } catch (Exception e) {
                    //ignore
                }

                if(autoUpdateHomePageMissionCard){
                    GetMissionHPMtopRequest getMissionHPMtopRequest = new GetMissionHPMtopRequest();
                    getMissionHPMtopRequest.startGetRequest(MissionCenterManager.this);
                }

                final String action = intent.getAction();
                if (StringUtil.isEmpty(action)) {
                    return;
                }
                // Sign-out stops pending retries; login success requests a fresh mission list with
                // reason "loginChanged".
                if (ACTION_AUTH_SIGN_OUT.equalsIgnoreCase(action)) {
                    MissionManager.getInstance().cancelRetries();
                }

                if (ACTION_AUTH_SUCCESS.equalsIgnoreCase(action)) {
                    MissionManager.getInstance().requestMissions("loginChanged", false);
                }
            } catch (Exception e) {
            }
        }
    };

    public void showMissionNavigationBar(){
        mMissionTrigger.checkNavBarTrafficflow();
    }

    public void showMissionPoplayer(MissionAccBean missionModel) {
        mPoplayerTrigger.showMissionPoplayer(missionModel);
    }

    public void changeCoinPageStatus(String state){
    }

    //===============ALi APPLET BROADCAST==================//
    private void notifyApplet(String action, long instanceId) {
        // Each call builds a new implicit intent carrying the id as a long extra.
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("missionInstanceId", instanceId);
        LazGlobal.application.sendBroadcast(intent);
    }

    //===============MISSION WEB==================//
    // Fragment callbacks for web activities; null for any other activity.
    private FragmentManager.FragmentLifecycleCallbacks getFragmentLifecycleCallbacks(@NonNull Activity activity) {
        if (!isWebActivity(activity)) {
            return null;
        }

        return new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f.getActivity() != null) {
                    Activity activity = f.getActivity();
                }

                try {
                    // The browse store flag is read now and captured; the BrowseIndicatorTask runs
                    // 400 ms later on the main looper with the fragment and this object wrapped in
                    // CallbackHolder.
                    final boolean maintag = MissionManager.getInstance().getBrowseStore().isActive();
                    if (null != handler) {
                        handler.postDelayed(new BrowseIndicatorTask(new CallbackHolder(MissionCenterManager.this), f, maintag), 400);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f.getActivity() != null) {
                    Activity activity = f.getActivity();
                }
                try {
                    // A web fragment without a "__original_url__" argument sends nothing;
                    // otherwise its leave event is sent and then the trigger's context is
                    // released.
                    String url = f.getArguments().getString("__original_url__");
                    if (!StringUtil.isEmpty(url)) {
                        BrowsePageParam param = new BrowsePageParam();
                        param.setPageStatus(2);
                        param.setPageType("1");
                        param.setWebPageName(f);
                        param.setWebPageUrl(url);
                        mMissionTrigger.processBrowseMission(f.getContext(),param);
                        mMissionTrigger.releaseContext(null);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, android.os.Bundle savedInstanceState) {
                if (f.getActivity() != null) {
                    Activity activity = f.getActivity();
                }
            }

            @Override
            public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f.getActivity() != null) {
                    Activity activity = f.getActivity();
                }
            }
        };
    }

    private void registerWebActivityFragmentLifeCycle(@NonNull Activity activity) {
        // Non-web activities get null and nothing is registered, so the field keeps its previous
        // value.
        FragmentManager.FragmentLifecycleCallbacks callbacks = getFragmentLifecycleCallbacks(activity);
        if (null != callbacks) {
            webFragmentLifecycleCallback = callbacks;
            ((AppCompatActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(webFragmentLifecycleCallback, false);
        }
    }

    //===============MISSION ACTIVITY==================//
    private void startActivityMission(@NonNull Activity activity) {
        try {
            boolean isWebUrlActivity = isWebActivity(activity);
            // Reached from onActivityResumed, so each resume of a native page sends an entry
            // event, paired with the leave event sent in onActivityStop.
            if (isRocketPhaActivity(activity)) {
                onPhaActivityCreate(activity);
            } else if (!isMainTabActivity(activity) && !isWebUrlActivity) {
                // The browse store is told the page URL through updateMatchedCondition and
                // onPageChanged before the entry event is sent with the same URL.
                boolean maintag = MissionManager.getInstance().getBrowseStore().isActive();
                String url = getNativeUrl(activity, maintag);
                MissionManager.getInstance().getBrowseStore().updateMatchedCondition(url);
                MissionManager.getInstance().getBrowseStore().onPageChanged(url);
                BrowsePageParam param = new BrowsePageParam();
                param.setPageStatus(1);
                param.setPageType("2");
                param.setNativePageName(activity);
                param.setNativePageUrl(url);
                mMissionTrigger.processBrowseMission(activity, param);
            }
        } catch (Exception e) {
            //ignore
        }


    }

    //==============MISSION 多标签 - BROADCAST==================//
    private String mLastActivityHashCode = "";
    private String mLastTabIdentifyCode = "";

    /**
     * instanceof checks, so subclasses of these activity classes count as the same kind.
     */
    public boolean isMainTabActivity(Activity activity) {
        return activity instanceof LazMainTabProxyActivity;
    }

    public boolean isRocketPhaActivity(Activity activity) {
        return activity instanceof RocketPhaActivity;
    }

    @Override
    public boolean isWebActivity(Activity activity) {
        return activity instanceof LazadaRocketWebActivity;
    }

    private String mLastPhaUrl = "";

    private final BroadcastReceiver phaWebviewBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            try {
                // Example: tab "t1" with url "u1" is stored and gets an entry event; a second "t1"
                // is ignored; "t2" with "u2" first stops "u1", then enters "u2"; "t3" with "u2"
                // stores "t3" but returns.
                if (!ROCKET_PHA_WEBVIEW_ACTION.equals(intent.getAction())) {
                    return;
                }



                // 判断是否同一个content,如果是,不刷新
                String lastIdentifyCode = intent.getStringExtra(ROCKET_PHA_WEBVIEW_EXTRA_TAB_IDENTIFY_CODE);
                // The tab code is stored before the URL check, so a new code carrying an unchanged
                // or empty URL still replaces the last code.
                if (TextUtils.equals(lastIdentifyCode, mLastTabIdentifyCode)) {
                    return;
                }
                mLastTabIdentifyCode = lastIdentifyCode;

                String url = intent.getStringExtra(ROCKET_PHA_WEBVIEW_EXTRA_URL);
                if (TextUtils.equals(url, mLastPhaUrl)) {
                    return;
                } else if (!TextUtils.isEmpty(mLastPhaUrl)) {
                    // 先停止上个
                    stopLastPhaTabMission(activityManager.getCurrentActivity());
                }

                // An empty URL stops the previous tab but keeps mLastPhaUrl, so no entry event is
                // sent.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                mLastPhaUrl = url;
                MissionManager.getInstance().getBrowseStore().updateMatchedCondition(url);
                MissionManager.getInstance().getBrowseStore().onPageChanged(url);

                BrowsePageParam phaparam = new BrowsePageParam();
                phaparam.setPageStatus(1);
                phaparam.setPageType("1");
                phaparam.setWebPageName(activityManager.getCurrentActivity());
                phaparam.setWebPageUrl(url);
                mMissionTrigger.processBrowseMission(activityManager.getCurrentActivity(), phaparam);

                mLastActivityHashCode = intent.getStringExtra(ROCKET_PHA_WEBVIEW_EXTRA_ACTIVITY_ID);

            } catch (Throwable e) {
            }
        }
    };

    /**
     * Unregistering first keeps a single registration if this is called again; anything thrown is
     * swallowed.
     */
    private void registerPhaWebViewBroadcastReceiver(Application application) {
        try {
            unregisterPhaWebViewBroadcastReceiver(application);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ROCKET_PHA_WEBVIEW_ACTION);
            LocalBroadcastManager.getInstance(application).registerReceiver(phaWebviewBroadcastReceiver, intentFilter);
        } catch (Throwable e) {
        }
    }

    private void unregisterPhaWebViewBroadcastReceiver(Application application) {
        try {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(phaWebviewBroadcastReceiver);
        }catch (Throwable e){}
    }

    private void registerMainTabActivityLifecycle() {
        // Unlike onActivityResumed, no unregister is done here; the next resume of such an
        // activity unregisters and re-registers, leaving one registration.
        for (Activity activity : LifecycleManager.getInstance().getActivityTasks()) {
            if (isMainTabActivity(activity)) {
                if (null == mainTabFragmentLifecycleListener) {
                    mainTabFragmentLifecycleListener = new FragmentResumeTracker(this);
                }

                if (activity instanceof AppCompatActivity) {
                    AppCompatActivity actA = (AppCompatActivity) activity;
                    actA.getSupportFragmentManager().registerFragmentLifecycleCallbacks(mainTabFragmentLifecycleListener, false);
                }
            }
        }
    }
    //==============END MISSION 多标签======================//


    //==============rocket pha======================//
    private void onPhaActivityCreate(Activity activity){
    }

    private void onPhaActivityResumed(Activity activity){
        // Replays the entry event only for the activity that sent the last tab broadcast and only
        // once a URL is known, e.g. when returning to that PHA activity after its onActivityStop
        // sent the leave event.
        if (null == activity) {
            return;
        }

        final String currentActivityHashCode = String.valueOf(activity.hashCode());
        if (!TextUtils.equals(currentActivityHashCode, mLastActivityHashCode) || TextUtils.isEmpty(mLastPhaUrl)) {
            return;
        }

        MissionManager.getInstance().getBrowseStore().updateMatchedCondition(mLastPhaUrl);
        MissionManager.getInstance().getBrowseStore().onPageChanged(mLastPhaUrl);
        BrowsePageParam phaparam = new BrowsePageParam();
        phaparam.setPageStatus(1);
        phaparam.setPageType("1");
        phaparam.setWebPageName(activity);
        phaparam.setWebPageUrl(mLastPhaUrl);
        mMissionTrigger.processBrowseMission(activity, phaparam);
    }

    private void onPhaActivityDestroy(Activity activity){
        stopLastPhaTabMission(activity);
    }

    private void onPhaActivityStop(Activity activity){
        stopLastPhaTabMission(activity);
    }

    /**
     * Stop and destroy share this; a null or non-PHA activity fails the instanceof check and
     * returns.
     */
    private void stopLastPhaTabMission(Activity activity) {
        try {
            if (!isRocketPhaActivity(activity)) {
                return;
            }
            final String currentActivityHashCode = String.valueOf(activity.hashCode());

            // Only the activity that sent the last tab broadcast is closed: its trigger context is
            // released, then a leave event is sent when a URL is known.
            if (TextUtils.equals(currentActivityHashCode, mLastActivityHashCode)) {
                mMissionTrigger.releaseContext(activity);

                if(!TextUtils.isEmpty(mLastPhaUrl)){
                    final BrowsePageParam phaLastPageParam = new BrowsePageParam();
                    phaLastPageParam.setPageStatus(2);
                    phaLastPageParam.setPageType("1");
                    phaLastPageParam.setWebPageName(activity);
                    phaLastPageParam.setWebPageUrl(mLastPhaUrl);
                    mMissionTrigger.processBrowseMission(activity,phaLastPageParam);
                }
            }
        } catch (Throwable e) {
        }

    }
    //==============END rocket pha======================//

}
