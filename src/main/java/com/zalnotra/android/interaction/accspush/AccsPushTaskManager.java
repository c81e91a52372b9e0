/*
 * Keeps two queues of incoming pushes, pending ones and ones held back by a page block list, and
 * shows at most one at a time as a dialog on the foreground activity. notifyAccsPush enqueues and
 * then tries to show. Page changes, resumes, background switches and the dismissal of the current
 * dialog each trigger another attempt through pollAccsPush. An attempt passes to dispatchPush,
 * which prefers the pending queue, and then to showAccsPush, which either shows a dialog or parks
 * the push in the blocked queue. currentDialog and dismissIgnored carry state between showing,
 * replacing and dismissing.
 */
package com.zalnotra.android.interaction.accspush;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.login.user.activity.LoginActivity;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.application.common.e_2;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Queues incoming accs pushes and shows them one at a time as dialogs on the current activity.
 * <p>
 * Nothing is shown while the app is in background or while a push dialog is already showing.
 */
public final class AccsPushTaskManager implements DialogInterface.OnDismissListener {

    private static final String TAG = "LPush-AccsPushTaskManager";

    /**
     * Holder idiom: the singleton is built when this class is first initialized on the first
     * getInstance call, and the JVM runs that initialization once.
     */
    private static final class InstanceHolder {
        private static final AccsPushTaskManager instance = new AccsPushTaskManager();

        static AccsPushTaskManager getInstance() {
            return instance;
        }
    }

    public static AccsPushTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Every method locks the queue, so each single call is atomic, but a check such as isEmpty
     * followed by poll is two separate steps.
     */
    private static final class PushQueue {

        private final ArrayList<AccsPushBean> items = new ArrayList<>();

        synchronized boolean isEmpty() {
            return items.isEmpty();
        }

        /**
         * Null pushes are dropped here and in replace, so entries added through these methods are
         * never null.
         */
        synchronized void add(AccsPushBean pushBean) {
            if (pushBean == null) {
                return;
            }
            items.add(pushBean);
        }

        synchronized void replace(AccsPushBean pushBean) {
            if (pushBean == null) {
                return;
            }
            // At most one push of this type stays queued after the append; when the type is empty
            // nothing is removed and the push is simply appended.
            removeByType(pushBean.getType());
            items.add(pushBean);
        }

        @Nullable
        synchronized AccsPushBean poll() {
            if (items.size() <= 0) {
                return null;
            }

            // Takes the newest push that has a type, or the newest push if none has one.
            int index = items.size() - 1;
            // Example: with [A typed "x", B untyped, C untyped], i=2 and i=1 are skipped, i=0
            // matches, and A is returned; with no typed entry index stays size-1 and C is
            // returned.
            for (int i = items.size(); --i >= 0; ) {
                AccsPushBean bean = items.get(i);
                if (bean == null) {
                    continue;
                }
                if (TextUtils.isEmpty(bean.getType())) {
                    continue;
                }
                index = i;
                break;
            }

            return items.remove(index);
        }

        synchronized void removeByType(String pushType) {
            if (TextUtils.isEmpty(pushType)) {
                return;
            }
            Iterator<AccsPushBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                AccsPushBean next = iterator.next();
                // Null entries are removed along with every push whose type matches.
                if (next == null || TextUtils.equals(next.getType(), pushType)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * New pushes go to pendingQueue; blockedQueue holds pushes refused by a block list or by an
     * IllegalStateException, and is served only when pendingQueue is empty.
     */
    private final PushQueue pendingQueue = new PushQueue();
    private final PushQueue blockedQueue = new PushQueue();

    /**
     * Changed only by switchToBackground; while true, no dialog is shown.
     */
    private boolean inBackground;
    /**
     * True after a same-type replacement closed the current dialog, so the resulting onDismiss
     * does not start its own poll; reset before each show.
     */
    private boolean dismissIgnored;
    /**
     * The dialog most recently created; a non-null value blocks new dialogs only while it is
     * showing.
     */
    @Nullable
    private AccsPushDialog currentDialog;

    AccsPushTaskManager() {
    }

    /**
     * Shows the next queued push unless something prevents it.
     *
     * @param currPageName activity or fragment name
     */
    private void pollAccsPush(String currPageName) {
        try {
            // Checks run cheapest first: empty queues, background, a dialog already showing, then
            // the activity state.
            if (pendingQueue.isEmpty() && blockedQueue.isEmpty()) {
                a_2.c(TAG, "lpush queue is empty");
                return;
            }

            if (inBackground) {
                a_2.c(TAG, "app is running in background");
                return;
            }

            Dialog shownDialog = currentDialog;
            if (shownDialog != null && shownDialog.isShowing()) {
                a_2.c(TAG, "accs push is showing");
                return;
            }

            final Activity activity = e_2.f();
            // A finishing or destroyed activity cannot host a dialog, so the push stays queued for
            // a later trigger.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                a_2.c(TAG, "activity error");
                return;
            }

            if (activity instanceof LoginActivity) {
                // On the login page the push is shown after a short delay.
                TaskExecutor.postUiDelayed(800, new Runnable() {
                    @Override
                    public final void run() {
                        // Re-checked after the 800 ms delay because another trigger may have shown
                        // a dialog meanwhile; an emptied queue is handled inside dispatchPush.
                        Dialog delayedShown = currentDialog;
                        if (delayedShown != null && delayedShown.isShowing()) {
                            a_2.c(TAG, "accs push is showing");
                            return;
                        }
                        dispatchPush(activity, currPageName);
                    }
                });
            } else {
                dispatchPush(activity, currPageName);
            }
        } catch (Throwable throwable) {
            a_2.d(TAG, "pollAccsPush error", throwable);
        }
    }

    private void dispatchPush(Activity activity, String currPageName) {
        AccsPushBean pushBean;
        boolean fromBlockedQueue;
        // Example: one push in each queue gives the pending one first; the blocked one is tried on
        // a later trigger once pending is empty.
        if (!pendingQueue.isEmpty()) {
            pushBean = pendingQueue.poll();
            fromBlockedQueue = false;
        } else if (!blockedQueue.isEmpty()) {
            pushBean = blockedQueue.poll();
            fromBlockedQueue = true;
        } else {
            return;
        }

        // Null only if the queue emptied between the isEmpty check and poll.
        if (pushBean == null) {
            return;
        }

        showAccsPush(activity, currPageName, pushBean, fromBlockedQueue);
    }

    private void showAccsPush(Activity activity, String currPageName, AccsPushBean pushBean, boolean fromBlockedQueue) {
        a_2.c(TAG, "show accs push, from blocked queue:" + fromBlockedQueue + "---fragment:" + currPageName);
        IAccsPushListener listener = pushBean.getAccsPushListener();
        String trackPageName = pushBean.getTrackPageName(activity);
        // A blocked push moves to the blocked queue; the listener hears about it only when it came
        // from pending, so a push blocked again on retry reports once.
        if (pushBean.checkBlockedList(activity, currPageName)) {
            a_2.c(TAG, com.ali.ha.fulltrace.a_2.a("block list ").append(activity.getClass().getSimpleName()).toString());
            addToBlockedQueue(pushBean);
            if (listener != null && !fromBlockedQueue) {
                listener.onActionBlocked(true, trackPageName);
            }
            return;
        }

        try {
            // Assigned and given this listener before show so onDismiss can match it by identity.
            currentDialog = pushBean.createAccsPushDialig(activity);
            if (currentDialog == null) {
                return;
            }
            currentDialog.setOnDismissListener(this);

            // Note: Check it again.
            if (activity == null || activity.isFinishing()
                    || activity.isDestroyed()) {
                a_2.c(TAG, "activity error, show push cancel");
                return;
            }

            // Cleared so that dismissing this dialog triggers the next poll.
            dismissIgnored = false;

            a_2.c(TAG, ">> show");
            currentDialog.show();

        } catch (IllegalStateException ignored) {
            addToBlockedQueue(pushBean);
        } catch (Throwable throwable) {
            a_2.d(TAG, "create dialog error", throwable);
        }
    }

    private void addToBlockedQueue(AccsPushBean pushBean) {
        boolean disableBlocked = false;
        try {
            // A remote config value of "1" drops the push instead of keeping it; a failed read
            // leaves blocking enabled.
            String value = OrangeConfig.getInstance().getConfig("laz_local_push", "disable_blocked", "");
            disableBlocked = TextUtils.equals("1", value);
        } catch (Exception ignored) {
        }
        if (disableBlocked) {
            return;
        }
        blockedQueue.add(pushBean);
    }

    /**
     * push message received interface
     *
     */
    public final void notifyAccsPush(AccsPushBean pushBean) {
        a_2.c(TAG, "notifyAccsPush");
        if (pushBean == null) {
            return;
        }

        // Replacement needs both the flag and a non-empty type; otherwise the push is appended
        // like any other.
        if (pushBean.isReplace() && !TextUtils.isEmpty(pushBean.getType())) {
            String replaceType = pushBean.getType();
            AccsPushDialog currDialog = currentDialog;

            // Note: Currently displayed popups are judged to be of the same type, and if so, are closed.
            if (currDialog != null && currDialog.getAccsPushBean() != null
                    && TextUtils.equals(replaceType, currentDialog.getAccsPushBean().getType())) {
                a_2.c(TAG, "replace dismiss");
                // Set before dismissSafely so onDismiss skips its poll; the pollAccsPush call
                // below then shows the replacement.
                dismissIgnored = true;
                currentDialog.dismissSafely();
                currentDialog = null;
            }

            // Also removes older queued pushes of the same type.
            pendingQueue.replace(pushBean);
            a_2.c(TAG, "replace");
        } else {
            pendingQueue.add(pushBean);
        }
        pollAccsPush(null);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only the tracked dialog counts; dismissals of dialogs no longer tracked are ignored.
        if (dialog == currentDialog) {
            a_2.c(TAG, ">> onDismiss");
            currentDialog = null;
            if (dismissIgnored) {
                a_2.c(TAG, "onDismiss ignore replace dismiss");
                return;
            }
            pollAccsPush(null);
        }
    }

    /**
     * The page name reaches the block-list check in showAccsPush.
     */
    public final void onPageChanged(String currPageName) {
        pollAccsPush(currPageName);
    }

    public final void onActivityResumed() {
        a_2.c(TAG, "onActivityResumed");
        pollAccsPush(null);
    }

    public final void onActivityDestroyed(Activity destroyedActivity) {
        a_2.c(TAG, "onActivityDestroyed");
        try {
            // The dialog is closed only if it belongs to the destroyed activity; on any exception
            // the reference is still cleared.
            if (currentDialog != null && currentDialog.getActivity() == destroyedActivity) {
                currentDialog.dismissSafely();
                currentDialog = null;
            }
        } catch (Exception e) {
            currentDialog = null;
        }
    }

    public final void switchToBackground(boolean inBackground) {
        LoginLogger.log("monitorSwitchToBackground ", inBackground, TAG);
        // Every switch polls, so returning to foreground shows pushes that waited.
        this.inBackground = inBackground;
        pollAccsPush(null);
    }

}
