/*
 * Decides, for each browsed page, which browse-mission indicator to attach and whether to launch
 * the browse mission. processBrowseMission is the entry point. On a page with status 1 it clears
 * the current indicator and tries the configured mission indicator, falling back to the middle
 * indicator parsed from the page's own indicator config. It then launches the mission through
 * MissionManager only if the first path succeeded or was skipped. Both indicator paths look up an
 * existing mission by session, skip finished or fully progressed ones and hand a reminder to the
 * single presenter held here. checkNavBarTrafficflow fetches a navigation-bar reminder by remote
 * request, gated by an OrangeConfig switch.
 */
package com.zalnotra.android.interaction.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.ExceptionLogger;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.buisness.BrowsePageParam;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.common.mtop.IRemoteObjectListener;
import com.zalnotra.android.interaction.manager.CurrentActivityProvider;
import com.zalnotra.android.interaction.missions.service.MissionTrafficflowMtopRequest;
import com.zalnotra.android.interaction.missions.service.bean.CountDownIndicator;
import com.zalnotra.android.interaction.missions.service.bean.MissionCondition;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.missions.service.bean.TrafficflowBean;
import com.zalnotra.android.interaction.shake.bean.MissionBrowseFindReminder;
import com.zalnotra.android.interaction.shake.bean.MissionBrowseReminder;
import com.zalnotra.android.interaction.shake.bean.MissionReminder;
import com.zalnotra.android.interaction.shake.bean.MissionTrafficflowReminder;
import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.shake.tracking.MissionAnalytics;
import com.zalnotra.android.interaction.shake.ui.HoverPresenterImpl;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 倒计时任务的展示触发
 */
public final class MissionTrigger {
    /**
     * Passed as the first argument to every a_2 call in this class.
     */
    private static final String IR_TAG = "IR-MissionTrigger";

    /**
     * Maps an activity to a page name. That name is the traffic-flow request key and is checked
     * again to confirm the user is still on that page when the response arrives.
     */
    private final PageProvider pageProvider;
    /**
     * Source of the activity that reminders attach to. It is read afresh at each step because the
     * current activity can change between the request and its response.
     */
    private final CurrentActivityProvider activityProvider;
    /**
     * One presenter shared by showReminder, releaseContext and the release(null) call in
     * processBrowseMission.
     */
    private final HoverPresenterImpl reminder = new HoverPresenterImpl();

    /**
     * A null page name makes checkNavBarTrafficflow stop before sending any request.
     */
    public interface PageProvider {
        String getCurrentPage(Activity activity);
    }

    public MissionTrigger(PageProvider pageProvider, CurrentActivityProvider activityProvider) {
        this.pageProvider = pageProvider;
        this.activityProvider = activityProvider;
    }

    /**
     * Page status 1 triggers the indicator step; any other status skips to the checks below with
     * isIndicatorShown still true. The mission is launched only when a browse type is set, the
     * session's mission is not finished and a_2.f returns false for the page URLs.
     */
    public final void processBrowseMission(final Context context, BrowsePageParam param) {
        boolean isIndicatorShown = true;
        if (param.getPageStatus() == 1) {
            // Clears the previous browse-page indicator and presenter state before either
            // indicator path runs for the new page.
            MissionManager.getInstance().hideIndicator(LAIndicatorType.BrowsePage);
            reminder.release(null);
            // The middle indicator is only a fallback. Even when it is shown, isIndicatorShown
            // stays false and the method returns before launching the mission.
            if ((isIndicatorShown = showMissionIndicator(context, param)) == false) {
                showMiddleIndicator(context, param);
            }
        }
        if (!isIndicatorShown) {
            a_2.x(IR_TAG, "processBrowseMission continue with show indicator failed");
            return;
        }
        // showMissionIndicator copies the browse type from the mission condition, so a condition
        // with no browse type stops the launch here.
        if (StringUtils2.isBlank(param.getBrowseType())) {
            a_2.x(IR_TAG, "processBrowseMission continue with null browser type");
            return ;
        }
        // The session is built from the context plus both URLs, the same key the indicator paths
        // use, so a mission already finished in this context blocks a relaunch.
        boolean missionFinished = MissionManager.getInstance().isMissionFinished(MissionsBean.genSession(context, param.getWebPageUrl(), param.getNativePageUrl()));
        if (missionFinished) {
            a_2.x(IR_TAG, "context already finish the mission, don't process mtop, need re enter, context=" + context);
            return ;
        }
        if (com.taobao.monitor.olympic.plugins.wakelock.a_2.f(param.getWebPageUrl(), param.getNativePageUrl())) {
            a_2.x(IR_TAG, "processBrowseMission don't process with mission bridge page");
            return;
        }
        // The result of launchMission is ignored through a listener that does nothing.
        MissionManager.getInstance().launchMission(LAIndicatorType.BrowsePage, param, new NoOpMissionCallback());
    }

    /**
     * Passes the context through to the shared presenter; processBrowseMission calls the same
     * release with null.
     */
    public final void releaseContext(@Nullable Context context) {
        reminder.release(context);
    }

    /**
     * Both indicator paths and the traffic-flow response go through here, so every reminder
     * reaches the same presenter.
     */
    public final void showReminder(Activity activity, Reminder reminder1) {
        reminder.show(activity, reminder1);
    }

    /**
     * Returns false only when the page is invalid, is the home page with the nav bar enabled,
     * or has no mission condition; the middle indicator is tried in those cases.
     */
    private boolean showMissionIndicator(Context context, BrowsePageParam param) {

        if (param.hasValidPage() == false) {
            return false;
        }
        // With the nav bar enabled, returning false hands the home page fragment to
        // showMiddleIndicator; on other pages the traffic-flow request is sent alongside the
        // indicator.
        if (param.isMissionNavBarEnabled()) {
            if ("LazHomePageMainFragment".equals(param.getNativePageName())) {
                return false;
            }
            checkNavBarTrafficflow();
        }
        // A null bean or a null condition means no mission is configured for this page.
        MissionsBean bean = MissionManager.getInstance().buildMission(LAIndicatorType.BrowsePage, param);

        if (bean == null || bean.getMissionCondition() == null) {
            a_2.x(IR_TAG, "showMissionIndicator return with empty mission condition");
            return false;
        }

        // The session and browse type are written back so that processBrowseMission can read them
        // from param after this returns.
        bean.setSession(MissionsBean.genSession(context, param.getWebPageUrl(), param.getNativePageUrl()));
        param.setBrowseType(bean.getMissionCondition().getBrowseType());

        // Indicator type "0" shows no indicator, but returning true still lets
        // processBrowseMission launch the mission.
        if ("0".equalsIgnoreCase(bean.getMissionCondition().getIndicatorType())) {
            a_2.x(IR_TAG, "showMissionIndicator continue with none indicator type");
            return true;
        }

        // orange switch for the browse indicator, on by default
        boolean browserIndicatorSwitch;
        // Any config value other than "1", or a failure reading it, turns the indicator off; the
        // mission still launches because true is returned.
        try {
            String config = OrangeConfig.getInstance()
                    .getConfig("lazandroid_mission_config", "BrowserIndicatorSwitch", "1");
            a_2.c("MissionOrangeConfig", "getBrowserIndicatorSwitch---switch  = " + config);
            browserIndicatorSwitch = "1".equals(config);
        } catch (Exception e) {
            ExceptionLogger.logException("MissionOrangeConfig", "MissionOrangeConfig.getBrowserIndicatorSwitch", e);
            browserIndicatorSwitch = false;
        }
        if (!browserIndicatorSwitch) {
            return true;
        }

        // An activity that is null, finishing or destroyed gets no reminder, yet the method still
        // falls through to return true.
        Activity activity = activityProvider.getCurrentActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            MissionCondition missionCondition = bean.getMissionCondition();
            if (missionCondition != null
                    && !StringUtils2.isEqual(missionCondition.getIndicatorType(), "0")) {
                // A null or empty page list places no restriction. Otherwise the list must contain
                // MIDDLE_PAGE when a_2.f returns true for the URLs, and TARGET_PAGE when it
                // returns false.
                List<String> pages = missionCondition.getIndicatorPages();
                if (pages != null && pages.size() > 0) {
                    boolean hybrid = com.taobao.monitor.olympic.plugins.wakelock.a_2.f(param.getWebPageUrl(), param.getNativePageUrl());
                    boolean can = false;
                    if (hybrid) {
                        can = pages.contains("MIDDLE_PAGE");
                    } else {
                        can = pages.contains("TARGET_PAGE");
                    }

                    if (!can) {
                        return true;
                    }
                }

                // An existing mission for the session supplies its finish status to the new bean.
                // With none, a bean whose progress is already complete (for example total 3 and
                // current 3) is rejected before it reaches restoreMission.
                MissionsBean missionBean = MissionManager.getInstance().findMission(bean.getSession());

                if (missionBean != null) {
                    if (MissionManager.getInstance().isMissionFinished(bean.getSession())) {
                        a_2.x(IR_TAG, "context already finish the mission, don't show indicator, need re enter");
                        return true;
                    }
                    bean.setFinishStatus(missionBean.getFinishStatus());
                } else {
                    if (bean.getProgress() != null && bean.getProgress().getTotal() <= bean.getProgress().getCurrent()) {
                        a_2.e(IR_TAG, "show indicator failed, with progress check not enough");
                        return true;
                    }
                    MissionManager.getInstance().restoreMission(bean, bean.getSession());
                }

                // Browse-and-find missions need a find-animation condition; without one no
                // reminder is shown.
                if (LAIndicatorType.BROWSE_AND_FIND.getValue() == bean.getTypeNo()) {
                    a_2.c(IR_TAG, "showBrowseAndFindIndicator");
                    if (bean.getMissionCondition() != null && bean.getMissionCondition().getFindAnimationCondition() != null) {
                        MissionReminder miniIconReminder = new MissionBrowseFindReminder();
                        miniIconReminder.missionsBean = bean;
                        try {
                            showReminder(activity, miniIconReminder);
                        } catch (Throwable e) {
                            a_2.d(IR_TAG, "showBrowseAndFindIndicator error", e);
                        }
                    } else {
                        a_2.c(IR_TAG, "showBrowseAndFindIndicator invalid data");
                    }
                } else {
                    a_2.c(IR_TAG, "showBrowsePageIndicator");
                    MissionBrowseReminder miniIconReminder;
                    // Count-down data supplies the icon, text and colours. Without it, a plain
                    // reminder is built only if the condition has a browse type.
                    if (missionCondition.getCountDownIndicator() != null) {
                        miniIconReminder = new MissionBrowseReminder();
                        miniIconReminder.missionsBean = bean;
                        CountDownIndicator mCountDown = missionCondition.getCountDownIndicator();
                        miniIconReminder.backgroundImg = mCountDown.getIconUrl();
                        miniIconReminder.indicatorDescriptionText = mCountDown.getDescText();
                        miniIconReminder.indicatorDescTextColor = mCountDown.getDescTextColor();
                        miniIconReminder.indicatorProgressColor = mCountDown.getProgressColor();
                    } else { // Without count down indicator data
                        if (missionCondition.getBrowseType() == null) {
                            a_2.e(IR_TAG, "Parsing indicator failed, unsupported indicator type");
                            return true;
                        }
                        miniIconReminder = new MissionBrowseReminder();
                        miniIconReminder.missionsBean = bean;
                    }
                    try {
                        // The duration comes from the condition, and the title from the first
                        // benefit's name; the title stays unset when there are no benefits.
                        // Anything thrown while showing is caught here.
                        miniIconReminder.duration = missionCondition.getDuration();
                        List<MissionsBean.Benefit> benifit = bean.getBenefits();
                        if (benifit != null && benifit.size() > 0) {
                            miniIconReminder.title = benifit.get(0).getName();
                        }
                        showReminder(activity, miniIconReminder);
                    } catch (Throwable e) {

                    }
                }
            }
        }
        // Every path that gets past the indicator-type check ends in true, whether or not a
        // reminder was shown.
        return true;
    }

    /**
     * Parses the page's own indicator config JSON into a MissionsBean and shows a browse reminder
     * built from it. An empty config, a null parse result, an unusable activity or a null
     * condition shows nothing.
     */
    private void showMiddleIndicator(final Context context, BrowsePageParam param) {
        String indicatorConfig = param.getIndicatorConfig();
        if (!TextUtils.isEmpty(indicatorConfig)) {
            String indicatorLog = android.taobao.windvane.embed.a_2.a("indicatorConfig=", indicatorConfig);
            // The config string reaches a_2.c only when Config.DEBUG or Config.TEST_ENTRY is set.
            if (Config.DEBUG || Config.TEST_ENTRY) {
                a_2.c(IR_TAG, indicatorLog);
            }
            MissionsBean bean = JSON.parseObject(indicatorConfig, MissionsBean.class);
            if (bean != null) {
                bean.setSession(MissionsBean.genSession(context, param.getWebPageUrl(), param.getNativePageUrl()));
                if (Config.DEBUG || Config.TEST_ENTRY) {
                    a_2.c(IR_TAG, "show Middle Indicator start");
                }

                Activity activity = activityProvider.getCurrentActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    MissionCondition missionCondition = bean.getMissionCondition();
                    if (missionCondition != null) {

                        // to check already show
                        MissionsBean missionBean = MissionManager.getInstance().findMission(bean.getSession());
                        // A stored mission that is finished stops here, while an unfinished one
                        // replaces the parsed bean as the reminder's missionsBean. Without a
                        // stored mission, a fully progressed bean is rejected and any other bean
                        // is passed to restoreMission.
                        if (missionBean != null) {
                            boolean isFinish = MissionManager.getInstance().isMissionFinished(bean.getSession());
                            if (isFinish) {
                                a_2.c(IR_TAG, "context already show middle indicator");
                                return;
                            }
                            bean = missionBean;
                        } else {
                            if (bean.getProgress() != null && bean.getProgress().getTotal() <= bean.getProgress().getCurrent()) {
                                a_2.e(IR_TAG, "show middle indicator failed, pls check the progress");
                                return;
                            }
                            MissionManager.getInstance().restoreMission(bean, bean.getSession());
                        }

                        MissionBrowseReminder miniIconReminder;
                        // Builds the same reminder as the browse-page path, but with no benefit
                        // title or duration set.
                        if (missionCondition.getCountDownIndicator() != null) {
                            miniIconReminder = new MissionBrowseReminder();
                            miniIconReminder.missionsBean = bean;
                            CountDownIndicator mCountDown = missionCondition.getCountDownIndicator();
                            miniIconReminder.backgroundImg = mCountDown.getIconUrl();
                            miniIconReminder.indicatorDescriptionText = mCountDown.getDescText();
                            miniIconReminder.indicatorDescTextColor = mCountDown.getDescTextColor();
                            miniIconReminder.indicatorProgressColor = mCountDown.getProgressColor();
                        } else { // Without count down data
                            if (missionCondition.getBrowseType() == null) {
                                return;
                            }
                            miniIconReminder = new MissionBrowseReminder();
                            miniIconReminder.missionsBean = bean;
                        }
                        if (Config.DEBUG || Config.TEST_ENTRY) {
                            a_2.c(IR_TAG, "attach Middle Indicator");
                        }
                        try {
                            showReminder(activity, miniIconReminder);
                        } catch (Throwable e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a traffic-flow request for the current page when the NavBarSwitch config is "1", which
     * is also the default passed to getConfig. The reminder is shown only if the response arrives
     * while the same page is still current.
     */
    public final void checkNavBarTrafficflow() {

        // orange switch for the navigation bar, on by default
        boolean showNavBarSwitch;
        try {
            String config = OrangeConfig.getInstance().getConfig("lazandroid_mission_config", "NavBarSwitch", "1");
            a_2.c("MissionOrangeConfig", "lazandroid_mission_config---switch  = " + config);
            showNavBarSwitch = "1".equals(config);
        } catch (Exception e) {
            ExceptionLogger.logException("MissionOrangeConfig", "MissionOrangeConfig.getMissionNavBarSwitch", e);
            showNavBarSwitch = false;
        }
        if (!showNavBarSwitch) {
            return;
        }

        Activity activity = activityProvider.getCurrentActivity();
        if (activity == null) return;
        // The page name is captured as the request key and reused in every callback's tracking
        // call.
        final String simpleName = pageProvider.getCurrentPage(activity);
        if (simpleName == null) {
            return;
        }

        new MissionTrafficflowMtopRequest(simpleName).startPostRequest(new IRemoteObjectListener<TrafficflowBean>(){
            @Override
            protected void onResponse(MtopResponse mtopResponse, TrafficflowBean data) {
                // actionUrl starts empty, so tracking calls made before the data is read report an
                // empty URL.
                String actionUrl = "";
                try {
                    if (mtopResponse.isApiSuccess()) {
                        // A successful call that returns no data is tracked as a failed session
                        // start under the requested page name.
                        if (data == null) {
                            MissionAnalytics.trackNavigationBarSessionStart(simpleName, actionUrl, "", false);
                            return;
                        }
                        actionUrl = data.getActionUrl();
                        String pageName = data.getAndroidPageName();
                        MissionAnalytics.trackNavigationBarSessionStart(pageName, actionUrl, "", true);
                        // The activity is read again because the page may have changed while the
                        // request was pending. The comparison ignores case, so "Home" and "home"
                        // count as the same page.
                        Activity newActivity = activityProvider.getCurrentActivity();
                        String currentPage = pageProvider.getCurrentPage(newActivity);
                        if (currentPage != null && currentPage.equalsIgnoreCase(simpleName)) {
                            MissionTrafficflowReminder trafficflowReminder = new MissionTrafficflowReminder();
                            trafficflowReminder.trafficflowBean = data;
                            trafficflowReminder.duration = data.getDisappearTime();
                            showReminder(newActivity, trafficflowReminder);
                        }
                    }
                } catch (Throwable throwable) {
                    // Anything thrown on the success path is tracked as a nav-bar error, using the
                    // data's action URL when data exists.
                    if (data != null) {
                        actionUrl = data.getActionUrl();
                    }
                    MissionAnalytics.trackNavigationBarError(simpleName, actionUrl, throwable.getMessage());
                }
            }

            @Override
            public void onSystemError(int code, MtopResponse response, Object handler) {
                super.onSystemError(code, response, handler);
                MissionAnalytics.trackNavigationBarSessionStart(simpleName, "", response.getRetMsg(), false);
            }

            @Override
            public void onError(int code, MtopResponse response, Object handler) {
                super.onError(code, response, handler);
                MissionAnalytics.trackNavigationBarSessionStart(simpleName, "", response.getRetMsg(), false);
            }
        });
    }
}
