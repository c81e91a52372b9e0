/*
 * Runs a shake-to-join campaign on top of the app's activity and tab-fragment lifecycle. When a
 * page resumes, the presenter is asked for a valid campaign config for it, and if one exists the
 * shake detector and the reminder start. Shakes reported by the detector are counted against a
 * configured trigger interval and then sent as a broadcast action for the campaign. Two local
 * broadcast receivers share state with the lifecycle callbacks: the current activityBean, the
 * selected tab's fragmentName and the poplayerDisplayed flag. init must run first, since it
 * registers everything once and schedules the config fetch whose result ends in handleFetchFinish;
 * release undoes the registrations.
 */
package com.zalnotra.android.interaction.shake.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.ExceptionLogger;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.interaction.common.mtop.ShakeUrlMtopRequest;
import com.zalnotra.android.interaction.common.vo.ActivityBean;
import com.zalnotra.android.interaction.orange.OrangeConfig2;
import com.zalnotra.android.interaction.shake.bean.Action;
import com.zalnotra.android.interaction.shake.config.ShakeOrangeConfig;
import com.zalnotra.android.interaction.shake.presenter.ShakeActivityPresenter;
import com.zalnotra.android.interaction.shake.presenter.ShakeActivityPresenterImpl;
import com.zalnotra.android.interaction.shake.sensor.IShakeListener;
import com.zalnotra.android.interaction.shake.sensor.LazShakeDetector;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.maintab.LazMainTabProxyActivity;

import android.taobao.windvane.service.WVEventListener;

import java.util.List;

/**
 * One instance plays every listener role, so activity and fragment lifecycle events, sensor shake
 * events, config fetch results and web events all reach the same fields.
 */
public final class ShakeCampaignManager implements ActivityLifecycleTracker.ActivityLifecycleListener,
        FragmentResumeTracker.FragmentResumeListener, IShakeListener,ShakeActivityPresenter.ConfigCallback, WVEventListener {

    private static final String TAG = "IR-SHAKE";

    /**
     * Created with this manager as its listener in registerListeners, so it stays null until init
     * has run with the switch on; callers therefore null-check it.
     */
    private LazShakeDetector shakeDetector;

    private ShakeReminderManager shakeTipsHelper;

    /**
     * Registered on the Application, and also the first source findTopActivity asks for the
     * current activity; findTopActivity and onShakeEnd need it to be set.
     */
    private ActivityLifecycleTracker activityLifecycleCallbacks;

    /**
     * Created lazily, only when the main-tab proxy activity is first seen on resume or at fetch
     * finish.
     */
    private FragmentResumeTracker fragmentLifecycleCallbacks;

    private ShakeActivityPresenterImpl presenter;

    /**
     * Created in init on the calling thread and set to null in release; the pause callbacks only
     * reschedule a fetch while it is non-null.
     */
    private Handler handler;

    /**
     * Config for the page that last went through checkAndOpenShakeDetector; it may be replaced by
     * null there, and while it is null onShakeOnce sends no action.
     */
    private ActivityBean activityBean;

    /**
     * Keeps registerListeners to one run per init/release cycle.
     */
    private boolean initialized;
    /**
     * Stops a second registration of the fragment callbacks on the main tab's FragmentManager;
     * onActivityStop resets it so the next resume registers again.
     */
    private boolean fragmentCallbacksRegistered = false;
    /**
     * Canonical class name of the tab fragment named in the last switch broadcast;
     * findShakeFragment matches against it, so while it is null no fragment is ever found.
     */
    private String fragmentName = null;

    /**
     * 摇一摇控件showing标签
     */
    private boolean poplayerDisplayed;

    /**
     * 单次摇动事件出现的次数
     */
    private long shakeCount = 0;

    /**
     * Builds the helpers, then hooks into the Application and the local broadcasts; the presenter
     * must exist before any lifecycle callback reaches checkAndOpenShakeDetector.
     */
    private void registerListeners(Application app) {

        shakeTipsHelper = new ShakeReminderManager();
        shakeDetector = new LazShakeDetector(this, 1);
        presenter = new ShakeActivityPresenterImpl();
        activityLifecycleCallbacks = new ActivityLifecycleTracker(this);
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "registerActivityLifecycleCallbacks done");

        // Tab switches inside the main-tab activity arrive as this broadcast, not as activity
        // lifecycle events.
        IntentFilter fragmentSwitchIntentFilter = new IntentFilter("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        LocalBroadcastManager.getInstance(app).registerReceiver(fragmentSwitchReceiver, fragmentSwitchIntentFilter);

        // Unregisters popLayerReceiver before registering it, so a repeated call leaves it
        // registered only once; on a first call it was never registered, and the exception that
        // may follow is reported and ignored.
        try {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(popLayerReceiver);
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.unregisterPoplayer", ex);
        }

        // A single filter holds both actions so one receiver can set and clear poplayerDisplayed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.poplayer.PopLayer.action.out.DISPLAY");
        filter.addAction("com.alibaba.poplayer.PopLayer.action.out.CLOSE");
        LocalBroadcastManager.getInstance(app).registerReceiver(popLayerReceiver, filter);
    }

    /**
     * Returns true only when the broadcast is sent; a missing action or actionConfig, or any
     * actionType other than "poplayer", gives false without sending.
     */
    private static boolean runShakeAction(Activity activity, ActivityBean bean) {
        Action action = bean.action;
        if(action == null || action.actionConfig == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG,
                    " action is invalid: " + (action == null ? null : action.actionType));
            return false;
        }
        // A session id string is built from the bean's activityId and passed along with the
        // broadcast.
        String sessionId = com.ali.ha.fulltrace.a_2.a("activityId=").append(bean.activityId).toString();

        if ("poplayer".equals(action.actionType)) {
            // The action config is serialized to JSON text for the broadcast payload.
            String actionConfig = action.actionConfig.toJSONString();
            return CardUtils.sendPopLayerBroadcast(activity, actionConfig, sessionId);
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "Unsupported action: " + action.actionType);
            return false;
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    /**
     * Gates are checked in order: switch off means nothing happens; a blacklisted page does
     * nothing; the main-tab activity only gets fragment callbacks, because detection there runs
     * per fragment; any other page opens the detector.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                com.ali.ha.fulltrace.a_2.a("onActivityResumed:").append(activity.getComponentName()).toString());

        if (!ShakeOrangeConfig.isShakeEnabled()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onActivityResumed-->shake shake switch is turn off");
            return;
        } else if(ShakeOrangeConfig.isBlackPage(activity.getClass().getSimpleName()) && !(activity instanceof LazMainTabProxyActivity)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, com.ali.ha.fulltrace.a_2.a("onActivityResumed-->")
                    .append(activity.getLocalClassName()).append("  is in blacklist").toString());
            return;
        } else if(activity instanceof LazMainTabProxyActivity) {
            //先加载再监听页面变化
            if (fragmentLifecycleCallbacks == null) {
                fragmentLifecycleCallbacks = new FragmentResumeTracker(this);
            }

            if (!fragmentCallbacksRegistered) {
                // Only the support FragmentManager of an AppCompatActivity can be used here, and
                // the flag is set only after registering, so a non-AppCompat activity is tried
                // again on each resume.
                if (activity instanceof AppCompatActivity) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "------registerFragmentLifecycleCallbacks");
                    ((AppCompatActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
                    fragmentCallbacksRegistered = true;
                }
            }
         return;
        }
        // Exceptions are reported and swallowed so a failure in shake setup does not break the
        // activity lifecycle dispatch.
        try {
            checkAndOpenShakeDetector(activity);
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.onActivityResumed", ex);
        }

    }

    /**
     * Uses the same gates as resume, but the main-tab activity is not sent back early, so the
     * detector and the reminder also pause when that activity pauses.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                com.ali.ha.fulltrace.a_2.a("onActivityPaused:").append(activity.getComponentName()).toString());
        try {
            if (!ShakeOrangeConfig.isShakeEnabled()) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onActivityPaused-->shake shake switch is turn off");
                return;
            }
            if (ShakeOrangeConfig.isBlackPage(activity.getClass().getSimpleName()) && !(activity instanceof LazMainTabProxyActivity)) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                        "onActivityPaused-->" + activity.getLocalClassName() + "  is in blacklist");
                return;
            }
            if (shakeDetector != null) {
                shakeDetector.onPause();
            }
            if (shakeTipsHelper != null) {
                shakeTipsHelper.stopReminder();
            }
            // While the config fetch has not succeeded, each pause reschedules it, so the next
            // attempt happens 4000 ms after the most recent pause.
            if (presenter != null && !presenter.isFetchSuccess() && this.handler != null) {
                // Removing first keeps at most one pending fetch; for example, pauses 1 s apart
                // leave only the fetch set 4 s after the second one.
                this.handler.removeCallbacks(this.delayRunnable);
                this.handler.postDelayed(this.delayRunnable, 4000);
            }
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.onActivityPaused", ex);
        }
    }

    /**
     * Unregisters on stop so the pair matches the registration done on resume or at fetch finish,
     * and clears the flag so a later resume registers again.
     */
    @Override
    public void onActivityStop(Activity activity) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                com.ali.ha.fulltrace.a_2.a("onActivityStop:").append(activity.getComponentName()).toString());
        if (activity instanceof LazMainTabProxyActivity) {
            if (activity instanceof AppCompatActivity && fragmentLifecycleCallbacks != null && fragmentCallbacksRegistered) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "------unregisterFragmentLifecycleCallbacks");
                ((AppCompatActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
                fragmentCallbacksRegistered = false;
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * For fragments the blacklist applies with no exemption, then the detector opens for the
     * fragment itself, which hands its host activity to the reminder.
     */
    @Override
    public void onFragmentResumed(Fragment fragment) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onFragmentResumed:" + fragment);
        if(!ShakeOrangeConfig.isShakeEnabled()){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onFragmentResumed-->shake shake switch is turn off");
            return;
        } else if(ShakeOrangeConfig.isBlackPage(fragment.getClass().getSimpleName())) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, com.ali.ha.fulltrace.a_2.a("onActivityResumed-->")
                    .append(fragment.getClass().getSimpleName()).append("  is in blacklist").toString());
            return;
        }

        android.taobao.windvane.jsbridge.api.d_2.b(com.ali.ha.fulltrace.a_2.a("onFragmentResumed:"), fragmentName, TAG);
        try {
            checkAndOpenShakeDetector(fragment);
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.checkAndOpenShakeDetector", ex);
        }
    }

    /**
     * Mirrors onActivityPaused for a fragment; fragmentSwitchReceiver also calls it directly to
     * pause the previous tab.
     */
    @Override
    public void onFragmentPaused(Fragment fragment) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onFragmentPaused:" + fragment);
        try {
            if (!ShakeOrangeConfig.isShakeEnabled()) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onFragmentPaused-->shake shake switch is turn off");
                return;
            }
            if (ShakeOrangeConfig.isBlackPage(fragment.getClass().getSimpleName())) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                        "onFragmentPaused-->" + fragment.getClass().getSimpleName() + "  is in blacklist");
                return;
            }
            if (shakeDetector != null) {
                shakeDetector.onPause();
            }
            if (shakeTipsHelper != null) {
                shakeTipsHelper.stopReminder();
            }
            if (presenter != null && !presenter.isFetchSuccess()) {
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.delayRunnable);
                    this.handler.postDelayed(this.delayRunnable, 4000);
                }
                return;
            }
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.onFragmentPaused", ex);
        }


    }

    /**
     * Resets the count so each shake session is measured against the trigger interval from zero.
     */
    @Override
    public void onShakeStart() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG, "onShakeStart");
        shakeCount = 0;
    }

    /**
     * Called once per detected shake motion; after enough motions it runs the campaign action and
     * then requests the shake landing URL.
     */
    @Override
    public void onShakeOnce(long tm, long timestamp) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG, com.ali.ha.fulltrace.a_2.a("onShakeOnce.shakeCount: ")
                .append(shakeCount).append(" diffTime: ").append(tm).append(" timestamp: ").append(timestamp).toString());

        try {
            // While a shake overlay is on screen the whole session is aborted and shakeCount does
            // not grow.
            if (this.poplayerDisplayed) {
                //如果已经有控件弹出了,不再触发
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG,
                        "don't need send event to poplayer, isPoplayerDisplayed: " + this.poplayerDisplayed);
                shakeDetector.abortShake();
                return;
            }

            shakeCount++;

            // The trigger interval comes from config with a default of 2, and a non-numeric value
            // also falls back to 2. With 2, the first call gives count 1 and returns, and the
            // second gives 2 and goes on; a value of 0 or 1 triggers on the first motion.
            long config = 2;
            try {
                config = Integer.parseInt(
                        OrangeConfig2.getConfig("lazandroid_interaction_config", "ShakeTriggerInterval", "2", true));
            } catch (Exception ex) {
                config = 2;
            }

            //默认为2，即摇动两次才触发一次
            if (shakeCount < config) {
                return;
            }


            // For the main-tab activity the selected tab fragment is looked up as well; it is
            // passed to the out-of-time tips.
            Activity activity = this.findTopActivity();
            Fragment shakeFragment = null;
            if (activity instanceof LazMainTabProxyActivity) {
                shakeFragment = this.findShakeFragment((AppCompatActivity) activity);
            }

            // The action needs a campaign config and a live activity; without them the action is
            // skipped and the session is not aborted, but the URL request below still runs.
            if (activityBean != null && activity != null && !activity.isFinishing()) {
                boolean isTipsSwitchOn = false;
                try {
                    // Tips are on by default ("1"); any other config value, or a failed lookup,
                    // turns them off.
                    String on = OrangeConfig2.getConfig("lazandroid_interaction_config", "ShakeOutTipsSwitch", "1", true);
                    isTipsSwitchOn = "1".equals(on);
                } catch (Exception ex) {
                    isTipsSwitchOn = false;
                }
                if (isTipsSwitchOn) {
                    long showPeriodMs = 10000L;
                    // A null running session within showPeriodMs means the campaign cannot be
                    // joined now, so tips are shown instead of sending the action.
                    if (activityBean.findRunningSession(showPeriodMs) == null) {
                        //当前时间为非允许参与的时间段,弹出使窗提示并直接中止摇动事件的发送
                        this.shakeTipsHelper.showOutReminderTips(activity, shakeFragment, activityBean);
                    } else {
                        // The action is sent and its result reported, and the reminder stops
                        // because the user has already shaken.
                        boolean sendResult = runShakeAction(activity, this.activityBean);
                        PaymentFieldUtils.reportShakeOnceResult(this.activityBean.activityId, sendResult);
                        if (this.shakeTipsHelper != null) {
                            this.shakeTipsHelper.stopReminder();
                        }
                    }
                } else {
                    // With tips off the action is sent without the session check, and the reminder
                    // keeps running.
                    boolean sendResult =  runShakeAction(activity, this.activityBean);
                    PaymentFieldUtils.reportShakeOnceResult(this.activityBean.activityId, sendResult);
                }

                //中止摇动事件的发送
                shakeDetector.abortShake();
            }
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.onShakeOnce", ex);
        }

        // This runs after any call that reached the interval, whether or not a config existed or
        // the action was sent, and also after a caught exception; it is skipped when there is no
        // top activity or the top one is LazadaRocketWebActivity.
        Activity topActivity = findTopActivity();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "requestShakeUrl---start：" +topActivity);
        if (topActivity != null && !(topActivity instanceof  LazadaRocketWebActivity)) {
            MrvUtHelper.createCustomHit(
                            "globalshake",
                            "/zaldelio.globalshake.fire")
                    .send2();
            ShakeUrlMtopRequest request= new ShakeUrlMtopRequest("SHAKE");
            // The response is handled by ShakeLandingPageListener, which holds this manager.
            request.startGetRequest(new ShakeLandingPageListener(this));
        }

    }

    /**
     * Reports the session's motion count, duration and page name; for the main-tab activity the
     * page name is the selected fragment's class and not the activity's.
     */
    @Override
    public void onShakeEnd(long tm, int shakeTimes) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG,
                "onShakeEnd.durationMillis: " + tm + " times: " + shakeTimes);
        try {
            // Reads the tracker's current activity directly, not findTopActivity, so an activity
            // that is finishing can still be named.
            Activity act = this.activityLifecycleCallbacks.getCurrentActivity();
            if (this.activityBean != null && act != null) {
                boolean finishing = act.isFinishing();
            }
            String pageName = act == null ? null : act.getClass().getSimpleName();
            if (act instanceof LazMainTabProxyActivity) {
                pageName = findShakeFragment((AppCompatActivity) act).getClass().getSimpleName();
            }
            //摇动结束后统计数据
            PaymentFieldUtils.reportShakeEnd(shakeTimes, tm, pageName);
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.onShakeEnd", ex);
        }
    }

    /**
     * On a tab switch the previous tab's fragment is paused and the detector opens for the new
     * one. fragmentName is read by findShakeFragment, so the lookup before the assignment finds
     * the old tab and the lookup after it finds the new tab.
     */
    BroadcastReceiver fragmentSwitchReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String fn = intent.getStringExtra("fragment_name");
            try {
                if(!ShakeOrangeConfig.isShakeEnabled()){
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                            "onActivityResumed-->shake shake switch is turn off");
                    return;
                }
                Activity activity = findTopActivity();
                if (activity instanceof LazMainTabProxyActivity) {
                    Fragment previewFragment = findShakeFragment((AppCompatActivity) activity);
                    // No pause happens when the old fragment is not found or the broadcast repeats
                    // the current name, so reselecting the same tab does not pause it.
                    if(previewFragment == null || TextUtils.equals(fn, fragmentName)) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                                "preview fragment is null, c" + fragmentName);
                    } else {
                        //先暂停上次的fragment
                        onFragmentPaused(previewFragment);
                    }

                    // This assignment must sit between the two lookups for the old/new order above
                    // to hold.
                    fragmentName = fn;
                    Fragment fragment = findShakeFragment((AppCompatActivity) activity);
                    if(fragment != null) {
                        // A blacklisted new tab gets no detector, while the old tab was still
                        // paused above.
                        if(ShakeOrangeConfig.isBlackPage(fragment.getClass().getSimpleName())) {
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                                    "fragmentSwitchReceiver-->" + fragment.getClass().getSimpleName() + "  is in blacklist");
                        } else {
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                                    "fragmentSwitchReceiver-->fragmentName="+fn+ ",  currentName : " + fragment.getClass().getSimpleName());
                            checkAndOpenShakeDetector(fragment);
                        }
                    }
                }
            } catch (Exception ex) {
                ExceptionLogger.reportException(TAG, "ShakeCampaignManager.fragmentSwitchReceiver", ex);
            }
        }
    };

    /**
     * True only when the "event" extra is a SpannableStringBuilder whose text contains the shake
     * scheme; any other extra type gives false, and missing extras throw inside the try and also
     * give false.
     */
    private boolean isPoplayerShakeEvent(Intent intent) {
        try {
            Object event = intent.getExtras().get("event");
            if(event instanceof SpannableStringBuilder) {
                String content = ((SpannableStringBuilder)event).toString();
                if(!StringUtils2.isEmpty(content) && content.contains("poplayer://lazada_interaction_shake")) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.containesStr", ex);
        }
        return false;
    }

    /**
     * Sets or clears poplayerDisplayed only for overlays that come from the shake event, so other
     * overlays showing or closing do not block shakes.
     */
    private BroadcastReceiver popLayerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
                        "onReceive.Poplayer.action: " + action + " intent: " + intent.getData());
                if ("com.alibaba.poplayer.PopLayer.action.out.DISPLAY".equals(action)) {
                    if(isPoplayerShakeEvent(intent)) {
                        poplayerDisplayed = true;
                    }
                } else if ("com.alibaba.poplayer.PopLayer.action.out.CLOSE".equals(action)){
                    if(isPoplayerShakeEvent(intent)) {
                        poplayerDisplayed = false;
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.reportException(TAG, "ShakeCampaignManager.broadcastReceiver", e);
            }

        }
    };


    /**
     * 开始检查和启动摇一摇检测器
     * @param component fragment或activity
     */
    private void checkAndOpenShakeDetector(Object component) {
        // A null component changes nothing, so activityBean keeps its old value. Otherwise
        // activityBean is overwritten, possibly with null, which makes onShakeOnce skip the
        // action, though the detector is not stopped here.
        if (component == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "checkAndOpenShakeDetector but component is null");
            return;
        }
        this.activityBean = this.presenter.getValidShakeConfigBean(component);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG,
                "checkAndOpenShakeDetector: " + component + " config: " + this.activityBean);
        if (this.activityBean != null) {
            if (this.shakeDetector != null) {
                // The detector resumes and starts on the application context, not on the page, so
                // it does not hold the activity.
                this.shakeDetector.onResume();
                this.shakeDetector.start(LazGlobal.application);
            }
            Activity activity = null;
            // A fragment uses its host activity for the reminder; when getActivity returns null,
            // only the reminder is skipped.
            if(component instanceof Activity) {
                activity = (Activity) component;
            } else if(component instanceof Fragment) {
                activity = ((Fragment) component).getActivity();
            }
            if(activity != null) {
                this.shakeTipsHelper.startReminder(activity, this.activityBean);
            }
            PaymentFieldUtils.reportComponent(component.getClass().getSimpleName());
        }
    }

    /**
     * Prefers the tracker's current activity unless it is finishing, then takes the first
     * non-finishing entry in the LifecycleManager task list in list order; returns null when none
     * qualify.
     */
    private Activity findTopActivity() {
        Activity activity = this.activityLifecycleCallbacks.getCurrentActivity();
        if(activity != null && !activity.isFinishing()) {
            return activity;
        }
        List<Activity> activityList = LifecycleManager.getInstance().getActivityTasks();
        if(!StringUtils2.isEmpty(activityList)) {
            for (Activity act : activityList) {
                if (act != null && !act.isFinishing()) {
                    return act;
                }
            }
        }
        return null;
    }

    /**
     * Fetches config only while the app is in the foreground, and passes this manager as the
     * callback. It is posted 6000 ms after init and 4000 ms after pauses while the fetch has not
     * succeeded.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(LifecycleManager.getInstance().isInForeground()) {
                    ShakeCampaignManager.this.presenter.requestConfigData(true, ShakeCampaignManager.this);
                }
            } catch (Exception ex) {
                ExceptionLogger.reportException(TAG, "ShakeCampaignManager.delayRunnable", ex);
            }
        }
    };

    /**
     * Called when a config fetch completes. It makes sure fragment callbacks are registered if the
     * main-tab activity is on top, then opens the detector for the top activity itself, including
     * the main-tab one.
     */
    public void handleFetchFinish() {
        try {
            Activity topActivity = this.findTopActivity();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG, "onFetchFinish.topActivity: " + topActivity);

            if(topActivity instanceof LazMainTabProxyActivity) {
                //先加载再监听页面变化
                if (fragmentLifecycleCallbacks == null) {
                    fragmentLifecycleCallbacks = new FragmentResumeTracker(this);
                }

                if (!fragmentCallbacksRegistered) {
                    if (topActivity instanceof AppCompatActivity) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "------registerFragmentLifecycleCallbacks");
                        ((AppCompatActivity) topActivity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
                        fragmentCallbacksRegistered = true;
                    }
                }

            }

            if (topActivity == null || topActivity.isFinishing()) {
                return;
            }
            checkAndOpenShakeDetector(topActivity);
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.onFetchFinish", ex);
        }

    }

    /**
     * Returns the first added fragment whose canonical class name equals fragmentName, or null for
     * a null activity, a null fragmentName or no match.
     */
    public Fragment findShakeFragment(AppCompatActivity firstActivity) {
        if (firstActivity != null) {
            FragmentManager manager = firstActivity.getSupportFragmentManager();
            List<Fragment> fragmentList = manager.getFragments();
            for (int i = 0; fragmentList != null && i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null && fragment.isAdded()) {
                    if(fragment.getClass().getCanonicalName().equals(fragmentName)) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for every event code, so this listener produces no event result.
     */
    @Override
    public WVEventResult onEvent(int code, WVEventContext cxt, Object... objs) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG,
                android.taobao.windvane.extra.uc.a_2.a("onEvent: ", code, " cxt: ").append(cxt.url).append(" objs: ").append(objs).toString());
        return null;
    }

    /**
     * The config listener is scheduled 3000 ms later even when the switch is off. With the switch
     * on, the listeners are registered once, the cached config is cleared, and a fetch is posted
     * for 6000 ms later; a second init clears and posts again.
     */
    public void init(Application app) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "ShakeCampaignManager.init");
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, such as the main thread.
        this.handler = new Handler();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShakeCampaignManager.this.listenerOrangeConfig();
            }
        }, 3000);

        if(!ShakeOrangeConfig.isShakeEnabled()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG, "init return, switch is off");
            return;
        }

        if (!this.initialized) {
            this.initialized = true;
            registerListeners(app);
        }
        if (this.handler != null) {
            // Clears the old bean and the presenter state so no stale campaign is used until the
            // new fetch completes.
            this.activityBean = null;
            this.presenter.clear();
            this.handler.postDelayed(this.delayRunnable, 6000);
        }
    }

    /**
     * Does nothing unless initialized. It unregisters both receivers and the lifecycle tracker,
     * stops the detector, and drops the bean and the handler, so a later init can register again.
     */
    public void release(Application app) {
        if (!initialized) {
            return;
        }

        initialized = false;
        try {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(popLayerReceiver);
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.unregisterPoplayer", ex);
        }
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        if (activityLifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        try {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(fragmentSwitchReceiver);
        } catch (Exception ex) {
            ExceptionLogger.reportException(TAG, "ShakeCampaignManager.release", ex);
        }
        this.activityBean = null;
        // With handler set to null, later pause callbacks no longer reschedule the fetch.
        this.handler = null;
    }

    // 供同包其他类访问内部状态
    static Runnable accessDelayRunnable(ShakeCampaignManager manager) {
        return manager.delayRunnable;
    }

    /**
     * Returns null before init and after release.
     */
    static Handler accessHandler(ShakeCampaignManager manager) {
        return manager.handler;
    }

    static boolean accessInitialized(ShakeCampaignManager manager) {
        return manager.initialized;
    }

    /**
     * Runs registerListeners without checking or setting initialized, so each call creates new
     * helpers and registers another lifecycle tracker on the Application.
     */
    static void accessRegisterListeners(ShakeCampaignManager manager, Application app) {
        manager.registerListeners(app);
    }

    /**
     * Same result as findTopActivity, including null when no live activity is found.
     */
    static Activity getTopActivity(ShakeCampaignManager manager) {
        return manager.findTopActivity();
    }

    private void listenerOrangeConfig() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG, "listenerOrangeConfig");
        // Config changes in the interaction namespace are sent to ConfigUpdateListener, which
        // holds this manager.
        ConfigUpdateListener listener = new ConfigUpdateListener(this);
        OrangeConfig2.addListener("lazandroid_interaction_config", listener);
    }

}
