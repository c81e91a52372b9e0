/*
 * Runs one permission request through a four-step state machine for its DynaPermission.
 * checkPermissions records each requested permission's current result in a shared PermissionState,
 * resets the step to UnCheck and either finishes or calls advance. advance then shows the
 * rationale tip or moves on, tells the callback which denied permissions warrant a rationale, and
 * starts PermitActivity with the granted, denied and impossible lists. requestRuntimePermissions
 * asks the system for what is still denied, onPermissionsResult records the answers, and
 * notifyFinished hands the state to the callback.
 */
package com.zalnotra.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.zalnotra.android.permission.activity.PermitActivity;
import com.zalnotra.android.permission.listener.PermissionState;
import com.zalnotra.android.permission.listener.PermitCallback;
import com.zalnotra.android.permission.tip.DualButtonTip;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 权限状态管理
 */
public final class PermitMan {

    /**
     * Filled through add2, read through getGranted, getDenied and getImpossible, and passed whole
     * to the callback.
     */
    private final PermissionState permissionState = new PermissionState();

    private final DynaPermission permitRequest;

    public PermitMan(DynaPermission request) {
        this.permitRequest = request;
    }

    /**
     * 页面已结束或已销毁时返回 null
     */
    private Activity currentActivity() {
        // A finishing or destroyed activity counts as gone, so advance steps stop instead of
        // showing UI on it.
        Activity activity = permitRequest.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (activity.isDestroyed()) {
            return null;
        }

        return activity;
    }

    enum Step {
        UnCheck, // 初始状态
        PreRational, // 申请权限之前的 rationale tip 展示前状态
        Rational, // rationale 处理完毕，即将发起权限申请
        Checked, // 已检查权限状态
    }

    private Step step = Step.UnCheck;

    /**
     * 根据权限检查结果执行不同的动作
     */
    final void advance() {
        switch (step) {
            case UnCheck: {
                // Set before the activity test, so if the activity is gone the flow halts and a
                // later advance resumes at PreRational.
                step = Step.PreRational; // 即将执行
                Activity activity = currentActivity();
                if (activity == null) {
                    break;
                }
                // With nothing denied there is nothing to request, so the flow ends here.
                if (permissionState.getDenied().isEmpty()) {
                    // 没有未授权的权限,跳过
                    notifyFinished();
                } else {
                    boolean shown = false;
                    DualButtonTip rationaleTip = permitRequest.rationaleTip;
                    // With a tip the flow waits: accepting calls proceed, which runs PreRational,
                    // and rejecting calls finish. Without one the recursive call below runs
                    // PreRational at once.
                    if (rationaleTip != null) {
                        rationaleTip.showTip(permitRequest);
                        shown = true;
                    }
                    if (!shown) {
                        advance();
                    }
                }
                break;
            }
            case PreRational: {
                step = Step.Rational; // 即将执行
                Activity activity = currentActivity();
                if (activity == null) {
                    break;
                }
                ConcurrentLinkedQueue<String> denied = permissionState.getDenied();
                // 收集需要展示 rationale 的权限并通知回调
                LinkedList<String> shouldShow = new LinkedList<>();
                for (String permission : denied) {
                    // Keeps the denied permissions the system would explain first, such as ones
                    // refused before without choosing not to be asked again.
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    if (shouldShowRationale) {
                        shouldShow.add(permission);
                    }
                }
                if (!shouldShow.isEmpty()) {
                    if (permitRequest.permitCallback != null && !shouldShow.isEmpty()) {
                        String[] result = shouldShow.toArray(new String[shouldShow.size()]);
                        permitRequest.permitCallback.dispatchRationale(result);
                    }
                }
                advance();
                break;
            }
            case Rational: {
                // Marked Checked before launching, so any later advance only finishes the flow.
                step = Step.Checked; // 即将执行

                Activity activity = currentActivity();
                if (activity == null) {
                    break;
                }

                Intent intent = new Intent();
                // Each list is copied into an ArrayList snapshot, the form these intent extras
                // accept.
                intent.putStringArrayListExtra("intent_permission_denied", new ArrayList<>(permissionState.getDenied()));
                intent.putStringArrayListExtra("intent_permission_impossible",
                        new ArrayList<>(permissionState.getImpossible()));
                intent.putStringArrayListExtra("intent_permission_granted", new ArrayList<>(permissionState.getGranted()));
                intent.putExtra("intent_activity_hash", activity.hashCode());
                intent.setClass(activity, PermitActivity.class);
                activity.startActivity(intent);
                break;
            }
            case Checked:
            default: {
                notifyFinished();
            }
        }
    }

    /**
     * 首次使用权限时调用，结束后进入 {@link #advance()} 流程，以便按照权限检查结果执行不同的动作
     */
    final void checkPermissions() {
        Activity activity = currentActivity();
        if (activity == null) {
            return;
        }

        for (String permission : (ArrayList<String>) permitRequest.permissions) {
            int result = PermissionChecker.PERMISSION_DENIED;
            try {
                result = PermissionChecker.checkSelfPermission(activity, permission);

                // A permission the state already lists as impossible is recorded again with
                // PERMISSION_DENIED_APP_OP, not as a plain denial.
                if (result == PermissionChecker.PERMISSION_DENIED && permissionState.getImpossible().contains(permission)) {
                    result = PermissionChecker.PERMISSION_DENIED_APP_OP;
                }
            } catch (RuntimeException e) {
            }
            permissionState.add2(result, permission);
        }

        // 恢复状态标志，以便流程统一
        step = Step.UnCheck;

        // All granted means the callback gets the result at once with no tip or activity;
        // otherwise advance begins at UnCheck.
        if (permissionState.hasOnlyGranted()) {
            // 权限已经都被授予，直接返回结果即可
            notifyFinished();
        } else {
            advance();
        }
    }

    final void onPermissionsResult(String[] permissions, int[] grantResults) {
        // Stays false when the activity is gone or the package is not found, so results are then
        // read as for API 23 and up.
        boolean isPreM = false;
        Context context = currentActivity();
        if (context != null) {
            try {
                int targetSdkVersion = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).applicationInfo.targetSdkVersion;
                isPreM = targetSdkVersion < Build.VERSION_CODES.M;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        if (isPreM) {
            for (String permission : permissions) {
                permissionState.add2(PackageManager.PERMISSION_DENIED, permission);
            }
        } else {
            // grantResults must be at least as long as permissions; index i pairs a name with its
            // result code.
            for (int checkResult = 0; checkResult < permissions.length; checkResult++) {
                permissionState.add2(grantResults[checkResult], permissions[checkResult]);
            }

            // 检验是否勾选了不再提醒
            Activity activity = currentActivity();
            if (activity != null) {
                ConcurrentLinkedQueue<String> denied = permissionState.getDenied();
                // Walks a copy so the loop is not affected if add2 changes the denied queue.
                ArrayList permArr = new ArrayList<>();
                for (String perm : denied) {
                    permArr.add(perm);
                }
                for (Object perm : permArr) {
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) perm);
                    if (!shouldShowRationale) {
                        // 用户勾选了不再提醒
                        permissionState.add2(PermissionChecker.PERMISSION_DENIED_APP_OP, (String) perm);
                    }
                }
            }
        }
        // The callback hears the result and the step becomes Checked before any denied tip
        // appears; acknowledging that tip opens app settings.
        notifyFinished();
        if (!permissionState.hasOnlyGranted()) {
            // 授权未全部通过
            if (permitRequest.deniedTip != null) {
                permitRequest.deniedTip.showTip(permitRequest);
            }
        }
    }

    /**
     * 完结权限申请流程
     */
    final void notifyFinished() {
        // 更新状态为已完成
        step = Step.Checked;

        // May run more than once per request; each call dispatches the state as it stands, and
        // with no callback only the step changes.
        PermitCallback callback = permitRequest.permitCallback;
        if (callback != null) {
            callback.dispatch(permissionState);
        }
    }

    /**
     * Requests every still-denied permission with request code 1029; with none denied no request
     * is made, so no result arrives.
     */
    final void requestRuntimePermissions(PermitActivity activity) {
        ConcurrentLinkedQueue<String> permLeft = permissionState.getDenied();
        int left = permLeft.size();
        if (left > 0) {
            String[] requestPerms = permLeft.toArray(new String[left]);
            // 权限申请请求码
            ActivityCompat.requestPermissions(activity, requestPerms, 1029);
        }
    }

}
