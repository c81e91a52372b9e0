/*
 * Entry activity for the main-tab flow. In onCreate it takes one of two paths: it finishes itself
 * at once when another activity is already current and StateManager reports an enter entrance, or
 * it attaches itself to StateManager and sets up the initial state. On both paths it registers a
 * user-present receiver and a local finish broadcast, posts background work for launch-intent
 * handling and homepage cache pre-reading, and creates the presenter that onStart and onStop
 * drive. Most tab, page and lifecycle queries are forwarded to whatever state StateManager
 * currently holds. The finishSelf flag lets onDestroy skip teardown of state that was never
 * attached.
 */
package com.zalnotra.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.o_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.alibaba.poplayer.PopLayer;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.external.LazExternalEvoke;
import com.zalnotra.android.highway.HighwayProxy;
import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;
import com.zalnotra.android.linklaunch.LinkLauncherManager;
import com.zalnotra.android.maintab.ILazMainTabProxy;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.maintab.LazMainTabProxyActivity;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.updater.strategy.UpdateStrategy;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.app_init.enter.EnterPresenter;
import com.zalnotra.app_init.enter.EnterPresenterImpl;
import com.zalnotra.receiver.UserPresentReceiver;
import com.zaldelio.android.R;

import java.util.HashMap;

@PopLayer.PopupAllowedFromFragment
public class EnterActivity extends LazMainTabProxyActivity implements ILazMainTabProxy {
    private static final String TAG = "EnterActivity";
    public static final String TRAFFIC_TRACKER_STAT = "traffic_tracker_stat";
    /**
     * Set only by onRestoreInstanceState, so it is true once the activity has been recreated from
     * saved state.
     */
    public boolean isRestored = false;
    /**
     * True when onCreate took the early-finish path; onDestroy then skips the home-page teardown,
     * the state teardown and the StateManager detach.
     */
    private boolean finishSelf = false;
    private UserPresentReceiver userPresentReceiver;
    private EnterPresenter presenter;
    /**
     * Finishes this activity when a local broadcast with action "laz_action_finish_enter" arrives;
     * null intents and other actions are ignored. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver maintabResume = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (TextUtils.equals(intent.getAction(), "laz_action_finish_enter")) {
                // finishActivity checks isFinishing, so a repeated broadcast does not call finish
                // again once the activity is finishing.
                finishActivity();
            }
        }
    };

    private void listenMainTabResume() {
        IntentFilter filter = o_2.b("laz_action_finish_enter");
        LocalBroadcastManager.getInstance(this).registerReceiver(maintabResume, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLogger.debug(TAG,
                "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = ["
                        + intent + "]");
        StateManager.getInstance().getState().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme switch happens only above API 28, and it runs before super.onCreate because a
        // theme set after the window is created does not apply to it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            tryChangeTheme();
        }
        String.format("E application cost Time : %s ",
                System.currentTimeMillis() - LinkLauncherManager.Companion.getInstance().getStartTime());

        LazExternalEvoke.getInstance().register(LazGlobal.application);

        AppLogger.info(TAG, "onCreate " + getIntent());

        // Entry is tracked when the intent is null or when the traffic_tracker_stat extra is
        // absent or false. A caller that sets the extra to true skips tracking.
        if (getIntent() == null ||
                !getIntent().getBooleanExtra(TRAFFIC_TRACKER_STAT, false))
            TrafficTracker.getInstance().trackEntry(this);

        HomepageUtils.updateUtGlobalBasicInfo(LazGlobal.application);

        // On the early-finish path, finish is requested before super.onCreate, and the activity is
        // neither attached to StateManager nor given an initial state. The rest of onCreate still
        // runs, so the receivers and the presenter are still set up.
        if (AppEnvironment.getCurrentActivity() != null
                && StateManager.getInstance().isEnterEntrance()) {
            finishActivity();
            finishSelf = true;
        } else {
            StateManager.getInstance().attach(this);
            initState();
        }

        ApmTimer.end("init_to_enteractivity_oncreate");
        ApmTimer.start("enterOnCreate_to_maintabOnCreate");
        ApmTimer.start("event_enterActivity_oncreate");
        enableDefaultTransAnim(false);
        super.onCreate(savedInstanceState);
        registerUserPresentReceiver();

        AppLogger.warn(TAG,
                new StringBuilder(" EnterActivity: onCreate(), start action: ")
                        .append(getIntent() != null ? getIntent().getAction()
                                : "null")
                        .toString());
        // On API 23 and below, an enter entrance clears the window's background drawable behind
        // the content.
        if (StateManager.getInstance().isEnterEntrance() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            getWindow().setBackgroundDrawable(null);
        }

        listenMainTabResume();
        asyncInit(getIntent());
        setPageProperties();

        // The homepage cache is pre-read on a background thread only when LazGlobal reports that
        // this is not a new startup.
        if (!LazGlobal.getIsNewStartup()) {
            TaskExecutor.postBgNamed(() -> runPreReadHpCache(this),
                    "post_enteractivity_readhpcache");
        }
        // The presenter is created once. onStart and onStop call it without a null check and rely
        // on this line having run first.
        if (presenter == null) {
            presenter = new EnterPresenterImpl(this);
        }
        presenter.onCreate();
        ApmTimer.end("event_enterActivity_oncreate");
    }

    private void asyncInit(Intent intent) {
        // The intent is read through getIntent() when the task runs on the background thread. A
        // setIntent from processIntent before then changes which intent CpxManager sees.
        TaskExecutor.postBgNamed(() -> CpxManager.getInstance().handleLaunchIntent(getIntent()),
                "post_enteractivity_cpxlaunch");
    }

    /**
     * Called from the background task posted in onCreate.
     */
    public static void runPreReadHpCache(EnterActivity activity) {
        LazHPDataPersistenceUtils.preReadHPCache(activity);
    }

    private void finishActivity() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Flushes pending landing-page tasks against this activity, records the link launch unless the
     * launch type is "push", then sets the StateManager state to 0. When launch_type is missing,
     * "push".equals(null) is false, so the launch is still tracked.
     */
    private void initState() {
        LandingPageManager.getInstance().flushPendingTasks(this);
        if (getIntent() != null) {
            String nlp_id = getIntent().getStringExtra("nlp_eventId");
            AppLogger.info("EnterActivity", "nlp_id:" + nlp_id);
            if (!"push".equals(getIntent().getStringExtra("launch_type")))
                LinkLauncherManager.Companion.getInstance().trackLinkLaunch(this,
                        LandingPageManager.getInstance().getABBucket(),
                        nlp_id,
                        getIntent().getStringExtra("launch_type"));
        }
        StateManager.getInstance().setState(0);
    }

    private void registerUserPresentReceiver() {
        // The null check stops a second call from registering the receiver twice.
        // unregisterUserPresentReceiver resets the field, so the pair can run again.
        if (userPresentReceiver == null) {
            userPresentReceiver = new UserPresentReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            registerReceiver(userPresentReceiver, filter);
            AppLogger.debug("EnterActivity", "the user present receiver is register");
        }
    }

    /**
     * A non-empty ttclid query parameter is stored, and a missing or empty one stores null, which
     * clears any earlier value. Uri.getQueryParameter throws UnsupportedOperationException for
     * opaque URIs such as mailto:x; the catch drops it so intent handling continues.
     */
    private void saveTtClid(Uri uri) {
        try {
            String ttClid = uri.getQueryParameter("ttclid");
            if (!TextUtils.isEmpty(ttClid)) {
                CpxUtHelper.getInstance().setTtClid(ttClid);
            } else {
                CpxUtHelper.getInstance().setTtClid(null);
            }

            AppLogger.info(TAG, "saveTtClid---:" + ttClid);
        } catch (Exception e) {
            // ignore
        }
    }

    private void setPageProperties() {
        boolean isColdBoot = android.taobao.windvane.cache.g_2.e();
        // The map holds isColdBoot as the string "true" or "false" and the traffic tracker's
        // current URL under "link", and it is passed to updatePageProperties.
        HashMap<String, String> map = new HashMap<>();
        map.put("isColdBoot", String.valueOf(isColdBoot));
        map.put("link", TrafficTracker.getInstance().getUrl());
        updatePageProperties(map);
    }

    private void tryChangeTheme() {
        // The splash theme is used only while LandingPageManager reports that a landing page is
        // loading; otherwise the declared theme stays.
        if (LandingPageManager.getInstance().isLoading()) {
            setTheme(R.style.Theme_Lazada_Material_LP_Splash);
        }
    }

    private void unregisterUserPresentReceiver() {
        if (userPresentReceiver != null) {
            unregisterReceiver(userPresentReceiver);
            userPresentReceiver = null;
            AppLogger.debug("EnterActivity", "the user present receiver is unregister");
        }
    }

    /**
     * Runs the superclass onResume directly, without the state hooks and the landing-page
     * notification that this class's onResume adds.
     */
    public void callResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down is not passed to super: the home-page state, if there is one, gets
        // onBackPressed and false is returned. Key-up and every other key go through the normal
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StateManager.getInstance().getHomePageState() != null) {
                StateManager.getInstance().getHomePageState().onBackPressed();
            }
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void enableHomeTabClick(boolean enabled) {
        StateManager.getInstance().getState().enableHomeTabClick(enabled);
    }

    public void enterPageDisappear() {
        // Reports page disappearance using the current state's spm-B name and the page properties,
        // then records this class name with HighwayProxy.
        UserTrackHelper.pageDisappear(getPageSpmB(), getPageProperties(), this);
        HighwayProxy.getInstance().recordPage(getClass().getName());
    }

    @Override
    public void finish() {
        // LandingPageManager is told of the detach here on finish and again in onDestroy, so
        // onActivityDetached can receive the same activity twice.
        super.finish();
        LandingPageManager.getInstance().onActivityDetached(this);
    }

    @Override
    public Bundle getActivityArguments() {
        return getBundle();
    }

    @NonNull
    protected Bundle getBundle() {
        // Packs the intent's extras under "extra" and its data URI under "data"; either value may
        // be null. getIntent() must be non-null here.
        Bundle args = new Bundle();
        Uri data = getIntent().getData();
        Bundle bundle = getIntent().getExtras();
        args.putBundle("extra", bundle);
        args.putParcelable("data", data);
        AppLogger.info("EnterActivity", "getBundle(), extra=" + bundle + ",data="
                + data);
        return args;
    }

    @Override
    public LazMainTabFragment getCurrentFragment() {
        return StateManager.getInstance().getState().getCurrentFragment();
    }

    @Override
    public String getCurrentTabName() {
        return StateManager.getInstance().getState().getCurrentTabName();
    }

    @Override
    public LazActivity getLazActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return StateManager.getInstance().getState().getPageName();
    }

    @Override
    public String getPageSpmB() {
        return StateManager.getInstance().getState().getPageSpmB();
    }

    public EnterPresenter getPresenter() {
        return presenter;
    }

    public void hideNavigation() {
        StateManager.getInstance().getState().refresh();
    }

    public boolean isCurrentInHomeApp() {
        return StateManager.getInstance().getState().isHomeTabShown();
    }

    /**
     * super.onBackPressed is not called, so Back does not finish the activity by default; it only
     * invokes the current state's onStart.
     */
    @Override
    public void onBackPressed() {
        StateManager.getInstance().getState().onStart();
    }

    public void onCurrentTabClick() {

    }

    @Override
    protected void onDestroy() {
        // With an EnterState current, clearLandingPage starts the onDestroy timer and
        // state.onDestroy below ends it. When finishSelf is set, the end call is skipped.
        StateManager.getInstance().getState().clearLandingPage();

        // The home-page state is destroyed before super.onDestroy, and only when this activity
        // attached itself in onCreate.
        if (!finishSelf && StateManager.getInstance().getHomePageState() != null) {
            StateManager.getInstance().getHomePageState().onDestroy();
        }

        unregisterUserPresentReceiver();

        super.onDestroy();
        // The state teardown and the detach run after super.onDestroy and only on the normal path,
        // because the early-finish path never attached.
        if (!finishSelf) {
            StateManager.getInstance().getState().onDestroy();
            StateManager.getInstance().detach();
        }

        UpdateStrategy.getInstance().clearUpdater();
        // This unregistration matches listenMainTabResume, which runs on both onCreate paths.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(maintabResume);
        LandingPageManager.getInstance().onActivityDetached(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    @Override
    protected void onPause() {
        // With an EnterState current, onDetach starts the onpause timer and onPause ends it, so
        // the measured span covers only super.onPause.
        StateManager.getInstance().getState().onDetach();
        super.onPause();
        StateManager.getInstance().getState().onPause();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isRestored = true;
    }

    @Override
    protected void onResume() {
        // In the same way, onStop starts the onresume timer before super.onResume and onResume
        // ends it after. The landing-page manager is notified last.
        StateManager.getInstance().getState().onStop();
        super.onResume();
        StateManager.getInstance().getState().onResume();

        LandingPageManager.getInstance().onEnterActivityResumed(this);
    }

    /**
     * Overridden without calling super, so nothing, including the superclass's view and fragment
     * state, is saved here.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    protected void onStart() {
        ApmTimer.start("event_enterActivity_onstart");
        super.onStart();

        presenter.onStart();

        ApmTimer.end("event_enterActivity_onstart");
    }

    @Override
    protected void onStop() {
        ApmTimer.start("event_enterActivity_onstop");
        super.onStop();

        presenter.onStop();
        ApmTimer.end("event_enterActivity_onstop");
    }

    public void processIntent(Intent intent) {
        // setIntent comes first, so getIntent() here and in background tasks posted later returns
        // this intent.
        setIntent(intent);
        AppLogger.info(TAG, "onNewIntent " + intent);
        String.format("E application cost Time : %s ",
                System.currentTimeMillis() - LinkLauncherManager.Companion.getInstance().getStartTime());

        if (intent != null) {
            // A "test_update" action returns at once, which skips ttclid capture, link tracking
            // and the home-page forward.
            if (intent.hasExtra("action") && "test_update".equals(intent.getStringExtra("action"))) {
                String url = intent.getStringExtra("url");
                return;
            }

            Uri data = intent.getData();
            if (data != null) {
                saveTtClid(data);
            }
        }

        // Push launches are not tracked. The launch type is read from getIntent(), which holds
        // this same intent after the setIntent above.
        if (intent != null && !"push".equals(intent.getStringExtra("launch_type")))
            LinkLauncherManager.Companion.getInstance().trackLinkLaunch(this,
                    LandingPageManager.getInstance().getABBucket(),
                    intent.getStringExtra("nlp_eventId"),
                    getIntent().getStringExtra("launch_type"));

        // The home-page state receives the intent even when it is null.
        if (StateManager.getInstance().getHomePageState() != null) {
            StateManager.getInstance().getHomePageState().onNewIntent(intent);
        }
    }

    @Override
    public void setNavigationBarVisibility(int visibility) {
        StateManager.getInstance().getState().setNavigationBarVisibility(visibility);
    }

    public void showNavigation() {
        StateManager.getInstance().getState().onRestart();
    }
}
