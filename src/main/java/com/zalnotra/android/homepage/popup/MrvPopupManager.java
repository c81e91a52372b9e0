/*
 * Decides when to show two homepage overlays: a one-time points-entry tip and a subscription popup
 * described by the homepage bean. scheduleSubscriptionPopup posts a PopupShowTask one second
 * later. That task calls showSubscriptionPopup, which builds the dialog parameters. The dialog
 * itself appears through markPopupShown, either when onScroll reaches the configured scroll count
 * or when the PopupTimerTask and PopupTimerHandler pair counts up to the configured duration. A
 * single popupShown flag is shared by both overlays and the permission check, so whichever sets it
 * first holds the others back. Session counters and shown flags are kept in the "hp"
 * SharedPreferences.
 */
package com.zalnotra.android.homepage.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.dinamic3.DinamicTemplateManager;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zaldelio.android.R;

import java.util.Timer;

/**
 * Held as a lazily created singleton, so every caller shares the fields below.
 */
public class MrvPopupManager {
    /**
     * Sessions since a popup of a non-voucher type was last shown; raised by initSessionCounts and
     * zeroed by markPopupShown.
     */
    private int popSessionCount;
    /**
     * Sessions since a NU_VOUCHER or UG_BENEFIT popup was last shown, kept the same way as
     * popSessionCount.
     */
    private int nuVoucherSessionCount;
    private SharedPreferences prefs;
    private JSONObject popupOptions;
    private DialogTemplateParams popupDialog;
    /**
     * Set from the bean's global section in showSubscriptionPopup; onScroll shows nothing while it
     * is null.
     */
    private JSONObject hybridPopupObject;
    /**
     * Package-private, like timer, timerCount and duration, because PopupTimerTask posts to this
     * handler and PopupTimerHandler reads and resets the count.
     */
    Handler timerHandler;
    Timer timer;
    int timerCount = 0;
    int duration = 0; //the duration
    /**
     * 0 disables the scroll trigger; otherwise the popup shows on exactly this onScroll call.
     */
    private int scrollThreshold = 0; //the number of scroll
    boolean popupShown = false; //popup had shown
    private int scrollCount = 0; //scroll count
    private String popupType = ""; //popup type
    private String styleType = ""; //popup styleType
    /**
     * Cleared by markPopupShown; once false, showSubscriptionPopup only logs and onScroll never
     * fires.
     */
    private boolean firstPop = true;//judge first display
    private AriseHpBean hpBean;
    /**
     * Last activity passed to scheduleSubscriptionPopup or onScroll; it hosts both overlays.
     */
    private Activity activity;
    private boolean pointsEntryBlocked = false;
    private View pointsEntryView;
    private static MrvPopupManager instance;

    private MrvPopupManager() {
        // Counters and shown flags are written here so they outlast the process.
        prefs = LazGlobal.application.getSharedPreferences("hp", Context.MODE_PRIVATE);
    }

    /**
     * The second null check inside the lock stops two racing threads from each building an
     * instance.
     */
    public static MrvPopupManager getInstance() {
        if (instance == null) {
            synchronized (MrvPopupManager.class) {
                if (instance == null) {
                    instance = new MrvPopupManager();
                }
            }
        }
        return instance;
    }

    public AriseHpBean getLazHpBean() {
        return hpBean;
    }

    public void setLazHpBean(AriseHpBean lazHpBean) {
        this.hpBean = lazHpBean;
    }

    /**
     * Once called, showPointsEntryTips returns early for the rest of this instance's life; nothing
     * here clears the flag.
     */
    public final void disablePointsEntry() {
        pointsEntryBlocked = true;
    }

    /**
     * Shows the guide title in a floating tip for three seconds, at most once per prefs store. The
     * checks run in order: another overlay showing, empty points data, missing
     * data.style.guideTitle, blocked entry, already shown. Any hit returns with nothing drawn.
     */
    public final void showPointsEntryTips(JSONObject points) {
        if (popupShown) {
            return;
        }
        if (points == null || points.isEmpty()) {
            return;
        }
        final String guideTitle = AriseJsonUtils.getStringByPath(points, "data", "style", "guideTitle");
        if (TextUtils.isEmpty(guideTitle)) {
            return;
        }
        if (pointsEntryBlocked) {
            return;
        }

        final String NUMBER_SHOWN_KEY = "arise_hp_points_entry_tips";
        boolean shown = prefs.getBoolean(NUMBER_SHOWN_KEY, false);
        if (shown) {
            return;
        }

        // Claims the shared flag, so the subscription popup and its scroll and timer triggers stay
        // off while the tip is up.
        popupShown = true;

        if (activity == null) {
            return;
        }

        final WindowManager systemService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        pointsEntryView = LayoutInflater.from(activity).inflate(R.layout.arise_points_entry_floating_view, null);

        int w = WindowManager.LayoutParams.WRAP_CONTENT;
        int h = WindowManager.LayoutParams.WRAP_CONTENT;

        // A wrap-sized panel that never takes focus, so key input keeps going to the activity
        // window underneath; the translucent format lets the rounded background blend in.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                w, h, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        LinearLayout tipsContainer = (LinearLayout) pointsEntryView.findViewById(R.id.container);
        ImageView tipsIcon = (ImageView) pointsEntryView.findViewById(R.id.iv_points_entry_tips);
        TextView tipsText = (TextView) pointsEntryView.findViewById(R.id.tv_points_entry_tips);

        int bgColor = Color.parseColor("#C0000000");
        int borderColor = Color.parseColor("#C0000000");
        int cornerRadii = 6;
        int dp2px = 10;
        // The radius of 6 and the value of 10 are converted with ScreenUtils.ap2px for this
        // activity before the drawable gets them.
        ArrowBackgroundDrawable drawable = new ArrowBackgroundDrawable(bgColor, borderColor,
                ScreenUtils.ap2px(activity, cornerRadii), ScreenUtils.ap2px(activity, dp2px));
        tipsContainer.setBackground(drawable);

        Drawable tipsIconBg = activity.getResources().getDrawable(R.drawable.icon_points_entry_tips);
        tipsIcon.setImageDrawable(tipsIconBg);
        tipsText.setText(guideTitle);

        // With END|TOP, x is measured in from the end edge and y down from the top. Adding the
        // status bar height puts the tip 6 units below the bar rather than under it.
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.x = ScreenUtils.ap2px(activity, 42);
        layoutParams.y =  ScreenUtils.ap2px(activity, 6) + ScreenUtils.getStatusBarHeight(activity);

        systemService.addView(pointsEntryView, layoutParams);

        // After 3000 ms, removes the view only if it is still attached, then frees the shared flag
        // for the other overlays.
        new Handler().postDelayed(() -> {
            if (pointsEntryView != null && pointsEntryView.isAttachedToWindow()) {
                systemService.removeView(pointsEntryView);
            }
            popupShown = false;
        }, 3000);

        // Written right after the view is added, so the tip is not shown again even if the process
        // dies before removal.
        prefs.edit().putBoolean(NUMBER_SHOWN_KEY, true).apply();
    }

    /**
     * Waits 1500 ms on the UI thread, then runs every check in showPointsEntryTips at that moment,
     * so state changes during the wait still count.
     */
    public final void showPointsEntryTipsLater(JSONObject points) {
        int rightTipsDelay = 1500;
        TaskExecutor.postUiDelayed(rightTipsDelay, new Runnable() {
            @Override
            public final void run() {
                showPointsEntryTips(points);
            }
        });
    }

    /**
     * Resets the shared flag for a new homepage load and remembers the bean and host. Only when
     * UserAuthorizeMgr reports ready does it post PopupShowTask to the UI thread after 1000 ms;
     * showSubscriptionPopup checks readiness again when it runs.
     */
    public final void scheduleSubscriptionPopup(AriseHpBean bean, Activity currentActivity) {
        popupShown = false;
        this.hpBean = bean;
        this.activity = currentActivity;
        boolean isAuthorized = UserAuthorizeMgr.getInstance().isReady();
        LoginLogger.log("user cookie is authorized -> ", isAuthorized, "MrvPopupManager");
        if (!isAuthorized) return;

        int mrvPopupSubscriptionDelay = 1000;
        TaskExecutor.postUiDelayed(mrvPopupSubscriptionDelay, new PopupShowTask(this, bean, currentActivity));
    }

    /**
     * Stored values default to -1, so the very first call leaves both counts at 0. Each later call
     * adds one and writes it back; for example, 0 becomes 1 next session.
     */
    public final void initSessionCounts() {
        popSessionCount = prefs.getInt("arisePopup_sessionCount", -1);
        nuVoucherSessionCount = prefs.getInt("arisePopup_nuVoucher_sessionCount", -1);

        popSessionCount++;
        nuVoucherSessionCount++;

        prefs.edit().putInt("arisePopup_sessionCount", popSessionCount).apply();
        prefs.edit().putInt("arisePopup_nuVoucher_sessionCount",
                nuVoucherSessionCount).apply();

        StringBuilder sb = new StringBuilder();
        sb.append("init popup: pop_session_count = ").append(popSessionCount).append(",nuVoucherSessionCount = ");
        androidx.appcompat.graphics.drawable.c_2.c(sb, nuVoucherSessionCount, "MrvPopupManager");
    }

    /**
     * Counts every call and fires only on the call where the count equals scrollThreshold; with a
     * threshold of 5, the fifth call fires. scrollCount is never reset here, so later scrolls pass
     * the threshold and never fire again. Firing also needs no overlay showing, popup data loaded
     * and no earlier popup.
     */
    public final void onScroll(Activity currentActivity) {
        activity = currentActivity;
        scrollCount++;
        StringBuilder sb = com.ali.ha.fulltrace.a_2.a("doOnScroll:scroll_pop = ");
        sb.append(scrollCount).append(",");
        sb.append("scroll = ").append(scrollThreshold).append(",");
        sb.append("pop = ");
        com.alibaba.netspeed.network.a_2.b(sb, popupShown, "MrvPopupManager");
        if ((scrollThreshold != 0 && scrollCount == scrollThreshold) && !popupShown && hybridPopupObject != null && firstPop) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("MrvPopupManager", "hpPopupSubscription"+"---doOnScroll");
            this.markPopupShown();
        }
    }

    /**
     * Run by PopupShowTask. It first records the permission check's result in popupShown, so a
     * true result ends the call and keeps the scroll and timer triggers off. Otherwise, on the
     * first pop only, it reads the popup item from the bean, builds the dialog parameters and
     * starts the timer when a duration is set.
     */
    public static void showSubscriptionPopup(MrvPopupManager manager, AriseHpBean bean) {

        com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(new StringBuilder()
                .append("hpPopupSubscription---checkPermissionDialog:"), manager.popupShown, "MrvPopupManager");

        if (!manager.popupShown) {
            // With no host activity the check is skipped and popupShown stays false.
            if (manager.activity != null) {
                if (UserAuthorizeMgr.getInstance().isReady()) {
                    com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(com.ali.ha.fulltrace.a_2.a("hpPopupSubscription---showPermission---check:"),
                            manager.popupShown, "MrvPopupManager");
                    manager.popupShown = NotificationUtils.shouldShowPermission(manager.activity, "page_home");
                    com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(new StringBuilder()
                            .append("hpPopupSubscription---showPermission---result:"), manager.popupShown, "MrvPopupManager");
                }
            } else {
                com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(new StringBuilder()
                        .append("hpPopupSubscription---showPermission---check2:"), manager.popupShown, "MrvPopupManager");
            }
        }

        // popupShown here holds either an earlier overlay or a true permission result; either one
        // stops the popup.
        boolean authorized = manager.popupShown;
        LoginLogger.log("homepage shouldShowPermissionDialog -> ", authorized, "MrvPopupManager");

        if (authorized) return;

        if (manager.firstPop) {
            StringBuilder sb = com.ali.ha.fulltrace.a_2.a("hpPopupSubscription: pop_session_count = ");
            sb.append(manager.popSessionCount).append(",nuVoucherSessionCount = ");
            androidx.appcompat.graphics.drawable.c_2.c(sb, manager.nuVoucherSessionCount, "MrvPopupManager");
            AriseGlobalBean globalBean = bean.global;
            manager.hybridPopupObject = globalBean.ariseHybridPopupObject;
            if(manager.hybridPopupObject != null) {
                // Each field is read by writing the item's map entry to a JSON string and parsing
                // it back into a JSONObject. getIntValue yields 0 when trigger lacks duration or
                // scroll, which disables that trigger.
                manager.popupType = JSON.parseObject(JSON.toJSONString(bean.global.ariseSubscriptionpPopup.ariseHybridPopupItem.get("data"))).getString("type");
                manager.styleType = JSON.parseObject(JSON.toJSONString(bean.global.ariseSubscriptionpPopup.ariseHybridPopupItem.get("data"))).getString("styleType");
                manager.duration = JSON.parseObject(JSON.toJSONString(bean.global.ariseSubscriptionpPopup.ariseHybridPopupItem.get("trigger"))).getIntValue("duration");
                manager.scrollThreshold = JSON.parseObject(JSON.toJSONString(bean.global.ariseSubscriptionpPopup.ariseHybridPopupItem.get("trigger"))).getIntValue("scroll");
                String nuVoucherSetup = JSON.parseObject(JSON.toJSONString(bean.global.ariseSubscriptionpPopup.ariseHybridPopupItem.get("fatigue"))).getString("nuVoucherSetup");
                StringBuilder sb1 = com.ali.ha.fulltrace.a_2.a("hpPopupSubscription"+"：popupType = ");
                sb1.append(manager.popupType).append(",");
                sb1.append("styleType = ").append(manager.styleType).append(",");
                sb1.append("duration = ").append(manager.duration).append(",");
                sb1.append("scroll = ").append(manager.scrollThreshold).append(",");
                sb1.append("popNuVoucherSetup = ").append(nuVoucherSetup);

                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MrvPopupManager", sb1.toString());

                // Only a non-empty value overwrites the stored setting, so an earlier one survives
                // a payload that omits it.
                if (!TextUtils.isEmpty(nuVoucherSetup)) {
                    manager.prefs.edit().putString("nuVoucherSetup", nuVoucherSetup).apply();
                }

                manager.popupOptions = new JSONObject();

                // CENTER gets a centered template with a transparent content background. Every
                // other style, including null, falls back to a bottom sheet with an initial height
                // ratio of 0.76.
                if ("CENTER".equals(manager.styleType)) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MrvPopupManager", "center pop");
                    manager.popupDialog = new DialogTemplateParams("arise_hp_biz_arisepopup");
                    manager.popupDialog.setBizCode("arise_hp_biz_arisepopup");
                    manager.popupOptions.put("position", "center");
                    manager.popupOptions.put("cancelable", true);
                    manager.popupOptions.put("useDefaultEdge", false);
                    manager.popupOptions.put("showDefaultCloseButton", false);
                    manager.popupOptions.put("needPostRender", true);
                    manager.popupOptions.put("contentBgColor", "#00000000");
                } else {
                    manager.popupDialog = new DialogTemplateParams("mrv_hp_biz_subscription_popup");
                    manager.popupDialog.setBizCode("mrv_hp_biz_subscription_popup");
                    manager.popupOptions.put("position", "bottom");
                    manager.popupOptions.put("cancelable", true);
                    manager.popupOptions.put("useDefaultEdge", false);
                    manager.popupOptions.put("showDefaultCloseButton", false);
                    manager.popupOptions.put("initialHeightRatio", 0.76F);
                    manager.popupOptions.put("needPostRender", true);
                }

                manager.popupDialog.setConfig(manager.popupOptions);
                manager.popupDialog.setExtraData(manager.hybridPopupObject);
                manager.popupDialog.setRequestParams(bean.global.ariseHybridPopupTemplate);
                // Any non-zero duration starts a Timer that ticks at once and then every second;
                // each tick reaches the main-looper handler, which shows the popup on tick number
                // duration.
                switch (manager.duration) {
                    case 0:
                        //no timer
                        break;
                    default:
                        //popup after a period of time
                        manager.timer = new Timer();
                        manager.timerHandler = new PopupTimerHandler(manager, Looper.getMainLooper());
                        manager.timer.schedule(new PopupTimerTask(manager), 0, 1000);
                }
            }
        } else {
            StringBuilder sb = com.ali.ha.fulltrace.a_2.a("hpPopupSubscription: not firstPop, pop_session_count = ");
            sb.append(manager.popSessionCount).append(",nuVoucherSessionCount = ");
            androidx.appcompat.graphics.drawable.c_2.c(sb, manager.nuVoucherSessionCount, "MrvPopupManager");
        }
    }

    /**
     * Called from onScroll or PopupTimerHandler; shows the prepared dialog over the stored
     * activity. Setting popupShown and clearing firstPop stops the other trigger and any later
     * showSubscriptionPopup from showing it again. NU_VOUCHER and UG_BENEFIT reset only the
     * voucher session count, every other type resets the general one, and the reset is persisted.
     */
    final void markPopupShown() {
        DinamicTemplateManager.getInstance().initChameleon();
        DinamicTemplateManager.getInstance().getChameleon().showDialog(activity, popupDialog);
        popupShown = true;
        firstPop = false;
        if ("NU_VOUCHER".equals(popupType) || "UG_BENEFIT".equals(popupType)) {
            nuVoucherSessionCount = 0;
            prefs.edit().putInt("arisePopup_nuVoucher_sessionCount", nuVoucherSessionCount).apply();
        } else {
            popSessionCount = 0;
            prefs.edit().putInt("arisePopup_sessionCount", popSessionCount).apply();
        }
    }
}
