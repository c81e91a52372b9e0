/*
 * Decides which shake reminder to show on an activity and schedules later ones on the main thread.
 * startReminder tries three stages in order and stops at the first that returns true: a "DURING"
 * reminder for a running session; a "PRE_REMIND" reminder, which also arms a timer for the session
 * start; and otherwise a delayed message fired preExposePeriod before the start.
 * ActivityConfigCache holds a display count for each stage and session, capped at
 * reminder.displayTimes, plus a per-session close flag that blocks the PRE_REMIND and OUT stages.
 * The handler calls back into the same stage methods using the bean and activity saved by
 * startReminder, and stopReminder cancels both pending messages. showOutReminderTips is a separate
 * entry point with its own "OUT" count.
 */
package com.zalnotra.android.interaction.shake.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.interaction.common.vo.ActivityBean;
import com.zalnotra.android.interaction.common.vo.IConfigParser;
import com.zalnotra.android.interaction.common.vo.Session;
import com.zalnotra.android.interaction.common.vo.ShakeConfigParser;
import com.zalnotra.android.interaction.orange.OrangeConfig2;
import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.shake.ui.HoverPresenter;
import com.zalnotra.android.interaction.shake.ui.HoverPresenterImpl;
import com.zalnotra.android.interaction.utils.ActivityConfigCache;

import java.lang.ref.WeakReference;

public final class ShakeReminderManager {

    /**
     * Weak, so showReminder reuses the same presenter while it is alive and creates a new one once
     * it has been collected.
     */
    private WeakReference<HoverPresenter> reminderViewRef;
    /**
     * Last bean passed to startReminder; delayed messages read it when they fire.
     */
    private ActivityBean bean;
    /**
     * Bound to the main looper, so delayed reminders run on the UI thread whichever thread
     * scheduled them.
     */
    private ReminderHandler handler = new ReminderHandler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef;

    public final void startReminder(Activity activity, ActivityBean currentBean) {
        AppLogger.debug("IR_SHAKE_REMINDER", "startReminder: " + activity + " currentShakeConfig: " + currentBean);
        // Saved before any stage runs, so messages queued by the stages act on this bean and
        // activity.
        this.bean = currentBean;
        this.activityRef = new WeakReference<>(activity);
        // remind running session
        boolean remindRunning = remindRunningSession(activity, currentBean);
        // This stage also returns true when its display cap is reached without showing anything,
        // so PRE_REMIND is never tried while a session is running.
        if (remindRunning) return;
        // remind period session
        boolean remindPeriod = remindPeriodSession(activity, currentBean);
        if (remindPeriod) return;
        // remind recent session
        delayRemindRecentSession(activity, currentBean);
    }

    /**
     * pre_excute -> during
     * during时间内提示
     * */
    private boolean remindRunningSession(Activity activity, ActivityBean currentBean) {
        // Stays false if the config lookup throws, so a failing lookup turns this stage off.
        boolean on = false;
        try {
            on = "1".equals(
                    OrangeConfig2.getConfig("lazandroid_interaction_config", "ShakeRunningTipsSwitch", "1", true));
        }catch (Exception e){}
        if(currentBean == null || !on) {
            AppLogger.debug("IR_SHAKE_REMINDER", "remindRunningSession continue, currentShakeConfig is null or switch is off");
            return false;
        }
        Session session = currentBean.findRunningSession();
        if(session == null){
            AppLogger.debug("IR_SHAKE_REMINDER", "remindRunningSession continue, session is null");
            return false;
        }
        // Null means the DURING reminder has not yet been shown for this session and counts as
        // zero below.
        Integer tipsCount = (Integer) ActivityConfigCache.get(Integer.class, "SHAKE_RUNNING_SESSION_" + session.id);
        Reminder reminderAtRunning =
            findReminder(currentBean, session, "DURING");
        AppLogger.debug("IR_SHAKE_REMINDER",
                "remindRunningSession: " + session + " reminder: " + reminderAtRunning  + " tipsCount: " + tipsCount);
        if(reminderAtRunning == null){
            return false;
        }
        // For example, with displayTimes 2 and a stored count of 2 nothing is shown, but true
        // still ends startReminder.
        if(tipsCount != null && tipsCount >= reminderAtRunning.displayTimes){
            return true;
        }
        showReminder(activity, reminderAtRunning);

        if(tipsCount == null){
            tipsCount = 0;
        }
        // Stored after showing, so the first display writes 1. The key prefix keeps this count
        // apart from the PRE_REMIND and OUT counts.
        ActivityConfigCache.put(tipsCount + 1, "SHAKE_RUNNING_SESSION_" + session.id);
        PaymentFieldUtils.trackReminderShow(session.id, "DURING", activity.getClass().getSimpleName());
        return true;
    }

    private boolean remindPeriodSession(final Activity activity, ActivityBean currentBean) {
        boolean on = false;
        try {
            on = "1".equals(
                    OrangeConfig2.getConfig("lazandroid_interaction_config", "ShakePreTipsSwitch", "1", true));
        }catch (Exception e){}
        if(currentBean == null || !on) {
            AppLogger.debug("IR_SHAKE_REMINDER", "remindPeriodSession continue, currentShakeConfig is null or switch is off");
            return false;
        }
        Session session = currentBean.findRecentlyValidSessionByExpose();
        if(session == null){
            AppLogger.debug("IR_SHAKE_REMINDER", "remindPeriodSession continue, session is null");
            return false;
        }

        // Shares its key with delayRemindRecentSession and showOutReminderTips, so one close flag
        // silences all three for the session.
        Boolean skip = (Boolean) ActivityConfigCache.get(Boolean.class, "SHAKE_CLOSE_SESSION_" + session.id);
        if(skip != null && skip){
            // user click close button, skip
            AppLogger.debug("IR_SHAKE_REMINDER", "remindPeriodSession continue, user skip reminder, session: " + session);
            return false;
        }
        Integer tipsCount = (Integer) ActivityConfigCache.get(Integer.class, "SHAKE_RECENT_SESSION_" + session.id);
        Reminder reminder = findReminder(currentBean, session, "PRE_REMIND");
        AppLogger.debug("IR_SHAKE_REMINDER",
                "remindPeriodSession: " + session + " tipsCount: " + tipsCount  + " reminder: " + reminder);
        if(reminder == null){
            return false;
        }
        // The title is overwritten with the session's remindInfo on the Reminder object returned
        // by the parser.
        if(tipsCount == null || tipsCount < reminder.displayTimes){
            reminder.title = session.remindInfo;
            showReminder(activity, reminder);

            if(tipsCount == null){
                tipsCount = 0;
            }
            ActivityConfigCache.put(tipsCount + 1, "SHAKE_RECENT_SESSION_" + session.id);
            PaymentFieldUtils.trackReminderShow(session.id, "PRE_REMIND", activity.getClass().getSimpleName());
        }

        // Handler delays are in milliseconds, so both times are treated as milliseconds. If the
        // start is 10000 ms away, remindRunningSession runs 10 s later; if it has already passed,
        // the negative delay makes Handler deliver the message at once.
        long delay = session.startTime - LazTimeUtil.getCurrentTime();
        AppLogger.debug("IR_SHAKE_REMINDER", "remindPeriodSession.MSG_TYPE_TIMER_RUNNING: " + session + " delay: " + delay);
        // Scheduled even when the cap skipped the display, so the DURING reminder still follows at
        // the session start.
        handler.sendEmptyMessageDelayed(ReminderHandler.MSG_TYPE_TIMER_RUNNING, delay);
        return true;
    }
    /**
     * pre_excute before
     * 需要提前配置的时间范围内提示用户
     * */
    private void delayRemindRecentSession(Activity activity, ActivityBean currentBean){
        boolean on = false;
        try {
            on = "1".equals(
                    OrangeConfig2.getConfig("lazandroid_interaction_config", "ShakePreTipsSwitch", "1", true));
        }catch (Exception e){}
        if(currentBean == null || !on) {
            AppLogger.debug("IR_SHAKE_REMINDER", "delayRemindRecentSession continue, currentShakeConfig is null or switch is off");
            return;
        }
        // Read once, so the session lookup and the delay below use the same instant.
        long now = LazTimeUtil.getCurrentTime();
        Session session = currentBean.findRecentlyValidSessionByExpose(now);
        if(session == null){
            AppLogger.debug("IR_SHAKE_REMINDER", "delayRemindRecentSession continue, session is null");
            return;
        }
        Boolean skip = (Boolean) ActivityConfigCache.get(Boolean.class, "SHAKE_CLOSE_SESSION_" + session.id);
        if(skip != null && skip){
            // user click close button, skip
            AppLogger.debug("IR_SHAKE_REMINDER", "delayRemindRecentSession continue, user skip reminder, session: " + session);
            return;
        }
        Integer tipsCount = (Integer) ActivityConfigCache.get(Integer.class, "SHAKE_RECENT_SESSION_" + session.id);
        AppLogger.debug("IR_SHAKE_REMINDER", "delayRemindRecentSession: " + session + " tipsCount: " + tipsCount);

        Reminder reminder = findReminder(currentBean, session, "PRE_REMIND");
        // Checked now so that no message is queued; remindPeriodSession checks the count again
        // when the message fires.
        if(reminder == null || (tipsCount != null && tipsCount >= reminder.displayTimes)){
            // has no reminder, or has reached display max time
            return;
        }
        // For example, if the start is 60000 ms away and preExposePeriod is 30000, the delay is
        // 30000 and remindPeriodSession runs 30 s before the start.
        long delay = session.startTime - now - currentBean.preExposePeriod;
        AppLogger.debug("IR_SHAKE_REMINDER",
                "delayRemindRecentSession: " + session + " tipsCount: " + tipsCount + " delay: " + delay + "");
        handler.sendEmptyMessageDelayed(ReminderHandler.MSG_TYPE_REMIND_RECENT, delay);
    }

    /**
     * Cancels both timers and releases the presenter, and swallows any exception. The saved bean
     * and activity are kept, but they are only read by the cancelled messages.
     */
    public final void stopReminder() {
        AppLogger.debug("IR_SHAKE_REMINDER", "stopReminder: ");
        try {
            handler.removeMessages(ReminderHandler.MSG_TYPE_TIMER_RUNNING);
            handler.removeMessages(ReminderHandler.MSG_TYPE_REMIND_RECENT);

            HoverPresenter mHoverPresenter = reminderViewRef != null ? reminderViewRef.get() : null;
            if(mHoverPresenter != null){
                mHoverPresenter.release(null);
            }
            reminderViewRef = null;
        }catch (Exception e){}
    }

    /**
     * out reminder tips
     * */
    public final void showOutReminderTips(Activity activity, Fragment fragment, ActivityBean currentBean) {
        boolean on = false;
        try {
            on = "1".equals(
                    OrangeConfig2.getConfig("lazandroid_interaction_config", "ShakeOutTipsSwitch", "1", true));
        }catch (Exception e){}
        if(currentBean == null || !on) {
            AppLogger.debug("IR_SHAKE_REMINDER", "showOutReminderTips continue, currentShakeConfig is null or switch is off");
            return;
        }

        // Chooses the session with findRecentlyValidSession, not the ByExpose lookups used by the
        // PRE_REMIND stages.
        Session session = currentBean.findRecentlyValidSession(LazTimeUtil.getCurrentTime());
        if(session == null){
            AppLogger.debug("IR_SHAKE_REMINDER", "showOutReminderTips continue, session: " + session);
            return;
        }

        Boolean skip = (Boolean) ActivityConfigCache.get(Boolean.class, "SHAKE_CLOSE_SESSION_" + session.id);
        if(skip != null && skip){
            // user click close button, skip
            AppLogger.debug("IR_SHAKE_REMINDER", "showOutReminderTips continue, user skip reminder, session: " + session);
            return;
        }

        // Counted under its own key prefix, separate from the running and pre-reminder counts.
        Integer tipsCount = (Integer) ActivityConfigCache.get(Integer.class, "SHAKE_OUTPRED_SESSION_" + session.id);
        Reminder reminder = findReminder(currentBean, session, "OUT");
        AppLogger.debug("IR_SHAKE_REMINDER",
                "showOutReminderTips: " + session + " tipsCount: " + tipsCount  + " reminder: " + reminder);
        if(reminder == null){
            return;
        }
        if(tipsCount == null || tipsCount < reminder.displayTimes){
            reminder.title = session.remindInfo;
            showReminder(activity, reminder);
            if(tipsCount == null){
                tipsCount = 0;
            }
          ActivityConfigCache.put(tipsCount + 1, "SHAKE_OUTPRED_SESSION_" + session.id);
            // The fragment's class name is tracked when one is given; otherwise the activity's
            // class name is used.
            Object object;
            if (fragment != null) {
                object = fragment;
            } else {
                object = activity;
            }

          AppLogger.info("IR_SHAKE_REMINDER",
                  "object.getClass().getSimpleName():" + object.getClass().getSimpleName());
            PaymentFieldUtils.trackReminderShow(session.id, "OUT", object.getClass().getSimpleName());
        } else {
            AppLogger.debug("IR_SHAKE_REMINDER", "showOutReminderTips continue, session: " + session);
        }
    }

    private void showReminder(final Activity activity, Reminder reminder){
        HoverPresenter mHoverPresenter = reminderViewRef != null ? reminderViewRef.get() : null;
        if(mHoverPresenter == null){
            mHoverPresenter = new HoverPresenterImpl();
            reminderViewRef = new WeakReference<>(mHoverPresenter);
        }
        final HoverPresenter finalMHoverPresenter = mHoverPresenter;
        // The presenter is created with no activity, so it receives the activity only on each show
        // call.
        finalMHoverPresenter.show(activity, reminder);
    }

    /**
     * Returns null unless the bean's parser is a ShakeConfigParser; the instanceof test also rules
     * out a null parser. A returned reminder is stamped with the session id and type before show
     * or tracking use it.
     */
    private static Reminder findReminder(ActivityBean currentConfig, Session session, String reminderType) {
        Reminder reminder = null;
        IConfigParser parser = currentConfig.getConfigParser();
        if(parser != null && parser instanceof ShakeConfigParser){
            reminder = ((ShakeConfigParser) parser).getReminderConfig(reminderType);
        }
        if(reminder != null) {
            reminder.sessionId = session.id;
            reminder.reminderType = reminderType;
        }
        return reminder;
    }

    /**
     * Non-static, so it can call the outer class's stage methods and read its bean field.
     */
    private final class ReminderHandler extends Handler {

        /**
         * These values serve only as distinct message codes, for sending and for removal in
         * stopReminder.
         */
        private static final int MSG_TYPE_REMIND_RECENT = 328;
        private static final int MSG_TYPE_TIMER_RUNNING = 56;

        public ReminderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Messages are chained: REMIND_RECENT runs remindPeriodSession, which in turn queues
            // TIMER_RUNNING for remindRunningSession.
            super.handleMessage(msg);
            try {
                if (MSG_TYPE_REMIND_RECENT == msg.what) {
                    Activity activity = getLiveActivity();
                    if (activity != null) {
                        // No bean check is needed here because remindPeriodSession returns early
                        // on a null bean.
                        remindPeriodSession(activity, bean);
                    }
                } else if (MSG_TYPE_TIMER_RUNNING == msg.what) {
                    Activity activity = getLiveActivity();
                    if (activity != null && bean != null) {
                        remindRunningSession(activity, bean);
                    }
                }
            }catch (Exception e){}
        }
    }

    /**
     * Returns null once the saved activity has been collected or is finishing, so a delayed
     * message does nothing instead of showing a reminder on a dying screen.
     */
    private Activity getLiveActivity() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }
}
