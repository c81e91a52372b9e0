/*
 * Decides whether to offer biometric registration, then shows the registration and result bottom
 * sheets through one shared instance. shouldShowBiometric combines a fatigue count stored by
 * LoginSPUtils with the current business scene. Each show method keeps its current dialog in a
 * field; when that dialog is still showing for another activity, it sets isYes before dismissing
 * it so the old listener skips its callback, then builds, wires and shows a new one. Every failure
 * path still reports through the StatusCallback.
 */
package com.alvavia.android.login.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.tracker.BizSceneManager;
import com.alvavia.android.login.user.model.BiometricBeginClickListener;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.widget.BiometricBottomSheetDialog;

import java.util.ArrayList;

/**
 * @desc: 生物认证管理
 */
public class BiometricUtils {

    /**
     * Message passed to callbacks when registration is cancelled or cannot start.
     */
    public static final String ABORTED = "cancel";

    private static final BiometricUtils INSTANCE = new BiometricUtils();

    /**
     * Business scenes that suppress the prompt; a scene matches when its lowercased text contains
     * any entry.
     */
    private static final ArrayList<String> excludedScenes = new ArrayList<>();

    static {
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.b(excludedScenes, "help_center", "helper_center", "buy_now", "payment");

        com.alibaba.android.dingtalk.anrcanary.reason.a_2.b(excludedScenes, "checkout", "mini_checkout", "minicheckout", "buymore");

        excludedScenes.add("buy_more");
    }

    private BiometricBottomSheetDialog registerDialog;

    private BiometricBottomSheetDialog registerResultDialog;

    /**
     * Set just before a still-showing dialog is dismissed for replacement; the dismiss listeners
     * read it, clear it and skip their callback. Both dialogs share this one flag.
     */
    public boolean isYes = false;

    /**
     * 是否展示生物登录注册界面
     *
     * @return true:展示，false使用密码登录
     */
    public static boolean shouldShowBiometric() {
        boolean showBiometricView;
        int fatigue = LoginSPUtils.getInstance().getBiometricFatigue();
        // The prompt is allowed only while fatigue is below 3: stored values 0, 1 and 2 pass,
        // while 3 and above fall back to password login.
        showBiometricView = fatigue < 3;

        if (showBiometricView) {
            // 排除某些重要页面
            showBiometricView = true;
            for (String excludedScene: excludedScenes) {
                String bizScene = BizSceneManager.getInstance().getBizScene();
                // With no scene, every iteration continues, so the result stays true.
                if (TextUtils.isEmpty(bizScene)) {
                    continue;
                }

                String lowerCaseBizScene = bizScene.toLowerCase();
                // contains also covers the equal case: for example, Mini_Checkout_Page lowercases
                // to mini_checkout_page, which contains checkout, so the prompt is hidden.
                if (TextUtils.equals(lowerCaseBizScene, excludedScene)
                        || lowerCaseBizScene.contains(excludedScene)) {
                    showBiometricView = false;
                    break;
                }
            }
        }
        return showBiometricView;
    }

    public static BiometricUtils getInstance() {
        BiometricUtils instance;
        synchronized (INSTANCE) {
            instance = BiometricUtils.INSTANCE;
        }
        return instance;
    }

    /**
     *
     * @param activity                          建议使用弱引用的Activity
     * @param cancelable
     * @param callback                          用于告知结果
     * @param beginListener                     当点击开始时的监听
     * @return 是否成功显示生物录入弹窗
     * 返回false时，不会回调beginListener，且会回调callback并返回ABORTED
     */
    public final boolean showBiometricRegisterBottomSheetDialog(Activity activity,
                                                               boolean cancelable,
                                                               StatusCallback callback,
                                                               BiometricBeginClickListener beginListener) {
        try {
            // A missing, finishing or destroyed activity cannot host the dialog, so the stale
            // reference is dropped and ABORTED is reported without calling beginListener.
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                registerDialog = null;
                callback.onSelected(ABORTED, false);
                return false;
            }

            if (null != registerDialog && registerDialog.isShowing()) {
                // If this activity already shows the dialog, return true and keep the existing
                // dialog, listener and callback; the callback passed now is not attached.
                if (registerDialog.getContext() == activity) {
                    return true;
                }
                // Marks the dismissal as a replacement so the old dialog's listener does not
                // report ABORTED.
                isYes = true;
                registerDialog.dismiss();
            }

            registerDialog = new BiometricBottomSheetDialog(activity,
                    false,
                    cancelable);

            // Sets the begin listener only when the freshly built dialog has none of its own.
            if (null == registerDialog.getOnBeginBiometricClickListener()) {
                //未设置监听的，才设置
                registerDialog.setOnBeginBiometricClickListener(beginListener);
            }

            registerDialog.setOnDismissListener(null);

            registerDialog.setOnDismissListener(new BiometricRegisterDismissListener(this, callback));

            registerDialog.show();

            return true;
        } catch (Exception e) {
            MrvLogger.reportException("login", "BiometricUtils.showBiometricRegisterBottomSheetDialog", e);
            // Reports the exception message when there is one, otherwise ABORTED, always with
            // false.
            String errorMsg = ABORTED;
            if (!TextUtils.isEmpty(e.getMessage())) {
                errorMsg = e.getMessage();
            }
            callback.onSelected(errorMsg, false);
            return false;
        }
    }

    /**
     *
     * @param activity      建议使用弱引用
     * @param cancelable
     * @param callback      告知结果
     * 当activity不可用时，不显示dialog，且返回的isSuccess为true
     */
    public final void showBiometricRegisterResultBottomSheetDialog(Activity activity,
                                                                  boolean cancelable,
                                                                  StatusCallback callback) {
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("FidoBiometricUtils",
                    "activity == null || activity.isFinishing() || activity.isDestroyed() -> " + (activity == null || activity.isFinishing() || activity.isDestroyed()));
            // Unlike the register dialog, an unusable activity is reported as success, with an
            // empty message and true.
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                registerResultDialog = null;
                callback.onSelected("", true);
                return;
            }

            if (null != registerResultDialog && registerResultDialog.isShowing()) {
                // Already showing on this activity: nothing changes, and the new callback is not
                // attached.
                if (registerResultDialog.getContext() == activity) {
                    return;
                }
                isYes = true;
                registerResultDialog.dismiss();
            }

            registerResultDialog = new BiometricBottomSheetDialog(activity,
                    true,
                    cancelable);

            registerResultDialog.setOnDismissListener(null);

            registerResultDialog.setOnDismissListener(new BiometricRegisterResultDismissListener(this, callback));

            registerResultDialog.show();
        } catch (Exception e) {
            MrvLogger.reportException("login", "BiometricUtils.showBiometricRegisterResultBottomSheetDialog", e);
            // Errors are reported the same way, with an empty message and true, not as a failure.
            callback.onSelected("", true);
        }
    }
}
