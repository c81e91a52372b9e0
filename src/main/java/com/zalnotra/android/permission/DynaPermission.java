/*
 * Holds one permission request tied to an activity: the permission names, the wrapped listener, an
 * optional rationale tip and an optional denied tip, which PermitMan reads as it runs the flow.
 * getInstance keeps a single static instance and builds a new one whenever another activity asks,
 * so setup done for one activity is lost when a different one calls. check starts the flow in
 * PermitMan, and proceed, finish and onPermissionsResult feed later events back into it, as do
 * onTipAccepted, onTipRejected and onTipAcknowledged.
 */
package com.zalnotra.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.jsbridge.api.f_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.zalnotra.android.permission.activity.PermitActivity;
import com.zalnotra.android.permission.listener.PermitCallback;
import com.zalnotra.android.permission.listener.PermissionListener;
import com.zalnotra.android.permission.tip.DualButtonTip;
import com.zalnotra.android.permission.tip.SingleButtonTip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 动态权限申请，使用流程如下：
 * <ol>
 * <li>getInstance() 获取本类实例</li>
 * <li>addPermissions() 添加权限对象，可以多次调用</li>
 * <li>setPermissionListener() 设置权限回调接口，用于在结果出来之后通知调用者</li>
 * <li>{@link #setRationaleTip(String, String, String)} 设置申请权限前对用户的提示</li>
 * <li>check() 检查权限状态</li>
 * </ol>
 *
 * PermitMan
 * 此类处于内部状态管理层，负责各种流程条件判断，权限结果传递，权限状态机流程。
 * DynaPermission
 * 此类处于权限流转容器层。主要负责权限提示框生成、权限状态、系统回调临时状态。
 * DynaPermission 的静态整体状态生命周期都是依托在 Activity上。不会独立存在。
 */
public final class DynaPermission {

    /**
     * Weak, so a cleared reference makes the tip setters, openAppSettings and PermitMan's steps
     * stop quietly instead of failing.
     */
    @NonNull
    protected final WeakReference<Activity> activityRef;
    /**
     * Names in the order added, duplicates kept; PermitMan reads it as a list of strings when
     * checking.
     */
    protected ArrayList permissions = new ArrayList();
    protected PermitCallback permitCallback;

    @NonNull
    protected final PermitMan permitMan;

    private static DynaPermission instance;

    static {
        new LinkedHashMap<>();
    }

    /**
     * 获取单例；与当前实例不匹配时重新创建
     */
    public static final synchronized DynaPermission getInstance(Activity activity) {
        if (instance != null) {
            // Reused only for the same activity object, compared by identity, while it is still
            // reachable.
            if (activity != null && activity == instance.activityRef.get()) {
                return instance;
            }
        }

        // Any other case starts over with no permissions, callback or tips. A null activity throws
        // in the constructor before this assignment, so the previous instance stays.
        instance = new DynaPermission(activity);
        return instance;
    }

    public static final synchronized DynaPermission findByActivityHash(int hash) {
        // The hash is the value the Rational step stores under intent_activity_hash; a cleared
        // reference, or a newer instance for another activity, gives null.
        Activity top = instance != null && instance.activityRef != null ? instance.activityRef.get() : null;
        return top != null && top.hashCode() == hash ? instance : null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void openAppSettings() {
        Context context = activityRef.get();
        if (context != null) {
            Intent intent;
            // Notification settings are chosen only when POST_NOTIFICATIONS was requested and the
            // device is on API 26 or later; asking for CAMERA and POST_NOTIFICATIONS on API 33
            // lands there, while CAMERA alone opens the app details page.
            if (this.permissions != null && this.permissions.contains("android.permission.POST_NOTIFICATIONS") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = f_2.a("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(com.ali.ha.fulltrace.a_2.a("package:").append(context.getPackageName()).toString()));
                intent.addCategory("android.intent.category.DEFAULT");
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // If nothing can handle the intent the exception is dropped and nothing opens.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shown at the UnCheck step when some permission is still denied; when null the flow goes
     * straight on to the rationale check.
     */
    protected DualButtonTip rationaleTip;

    /**
     * 总的中断权限申请情况，包括用户手动拒绝本次申请、用户拒绝并勾选不再提醒、用户关闭本应用的对应权限、本身弹窗授权等系统或人为导致的情形
     */
    protected SingleButtonTip deniedTip;

    /**
     * Holds the caller's own map, not a copy, once setExtras receives a non-null one.
     */
    protected Map<String, String> extras;

    private DynaPermission(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null.");
        }

        activityRef = new WeakReference<>(activity);
        permitMan = new PermitMan(this);
    }

    /** The rationale tip was accepted: the flow goes on to the system request. */
    public final void onTipAccepted() {
        proceed();
    }

    /** The rationale tip was rejected: the flow ends with the permissions still denied. */
    public final void onTipRejected() {
        finish();
    }

    /** The denied tip was acknowledged: the app's settings page is opened. */
    public final void onTipAcknowledged() {
        openAppSettings();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void finish() {
        permitMan.notifyFinished();
    }

    public final void check() {
        permitMan.checkPermissions();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void proceed() {
        permitMan.advance();
    }

    /**
     * PermitMan indexes the two arrays together, so grantResults must be at least as long as
     * permissions.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void onPermissionsResult(String[] permissions, int[] grantResults) {
        permitMan.onPermissionsResult(permissions, grantResults);
    }

    public final void requestRuntimePermissions(PermitActivity activity) {
        permitMan.requestRuntimePermissions(activity);
    }

    public final void setPermissionListener(PermissionListener listener) {
        permitCallback = new PermitCallback(listener);
    }

    public final void setExtras(String tag, HashMap<String, String> ext) {
        TextUtils.isEmpty(tag);
        if (ext != null) {
            extras = ext;
        }
    }

    public final void addPermissions(String... permissions) {
        // An empty argument list is rejected here; a null array fails earlier, when its length is
        // read.
        if (permissions.length <= 0) {
            throw new IllegalArgumentException("permissions must not be null.");
        }

        this.permissions.addAll(Arrays.asList(permissions));
    }

    public final void setDeniedMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Context context = activityRef.get();
        if (context != null) {
            SingleButtonTip.SingleButtonTipBuilder builder = SingleButtonTip.SingleButtonTipBuilder.create(context);
            builder.setTitle(message);
            deniedTip = builder.build();
        }
    }

    public final void setRationaleMessage(String message) {
        // Shares rationaleTip with setRationaleTip, so whichever runs last decides the tip; blank
        // text changes nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Activity context = activityRef.get();
        if (context != null) {
            DualButtonTip.DualButtonTipBuilder builder = DualButtonTip.DualButtonTipBuilder.create(activityRef.get());
            builder.setTitle(message);
            rationaleTip = builder.build();
        }
    }

    public final void setRationaleTip(String title, String agreeText, String disagreeText) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        Activity context = activityRef.get();
        if (context != null) {
            DualButtonTip.DualButtonTipBuilder builder = DualButtonTip.DualButtonTipBuilder.create(activityRef.get());
            builder.setTitle(title);

            // A blank button text leaves that builder setter uncalled; only the title is required.
            if (!TextUtils.isEmpty(agreeText)) {
                builder.setAgreeText(agreeText);
            }

            if (!TextUtils.isEmpty(disagreeText)) {
                builder.setDisagreeText(disagreeText);
            }

            rationaleTip = builder.build();
        }
    }

}
