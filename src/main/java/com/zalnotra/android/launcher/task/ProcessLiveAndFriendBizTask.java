/*
 * Does per-process launch work. The main process activates landing-page and channel experiments,
 * then enables or disables ChannelStubService from the experiment bucket and from OrangeConfig,
 * and saves the bucket and a main-process rate into the SP_NAME store; other processes do nothing
 * here. OrangeConfig is read after the bucket, so a remote value of 1 or 0 overrides the bucket's
 * choice. getStartMainProcessRate exposes the saved rate to other code.
 */
package com.zalnotra.android.launcher.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.newsharedpreferences.c_2;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.zalnotra.android.app_init.ChannelStubService;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.om.LandingPageAbTest;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.taobao.orange.OrangeConfig;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
/**
 * 多进程业务相关
 */
public class ProcessLiveAndFriendBizTask extends BaseLauncherTask {
    public ProcessLiveAndFriendBizTask() {
        super("task_process_live_and_friend_biz");
    }

    private static final String TAG = "ProcessLiveAndFriendBizTask";

    /**
     * Store shared by the saved bucket and the saved rate; each key below is an entry in it.
     */
    public static final String SP_NAME = "stat_ab";
    public static final String SP_AB_BUCKET_KEY = "bucket";
    public static final String SP_START_MAIN_PROCESS_RATE = "main_p_rate";

    final void run$___twin___() {
        if (LazGlobal.isMainProcess()) {
            initForMainProcess();
        } else {
            initForChannelProcess();
        }

        LazGlobal.getCurrProcessName();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    /**
     * 主进程相关业务
     */
    private void initForMainProcess() {
        //主动下landingpage的实验桶
        LandingPageManager.getInstance();
        LandingPageAbTest.activateVariation();
        // When the variation is null, neither the component state nor the stored bucket changes,
        // but updateOrangeState still runs.
        Variation variation = UTABTest.activate("AB_VIVO_THIRDPARTY", "vivo_thirdparty").getVariation("bucket");

        if (variation != null) {
            // Bucket b_b1 disables the service and b_v enables it. Any other value, including the
            // empty default, leaves the component as it is but is still saved.
            String bucket = variation.getValueAsString("");
            if (TextUtils.equals(bucket, "b_b1")) {
                enableComponent(ChannelStubService.class, false);
            } else if (TextUtils.equals(bucket, "b_v")) {
                enableComponent(ChannelStubService.class, true);
            }
            saveBucketToSP(bucket);
        }
        updateOrangeState();
    }

    /**
     * channel进程相关业务
     */
    private void initForChannelProcess() {

    }

    /**
     * Changes the enabled setting only from specific states. Enabling acts from DEFAULT or
     * DISABLED and then starts the service; disabling acts only from ENABLED; any other state is
     * left alone. Every Throwable is swallowed, so a failure never escapes this method.
     */
    private void enableComponent(Class cls, boolean isEnable) {
        try {
            PackageManager pm = LazGlobal.application.getPackageManager();
            ComponentName componentName = new ComponentName(LazGlobal.application, cls);
            int componentEnableState = pm.getComponentEnabledSetting(componentName);
            if (isEnable) {
                if (componentEnableState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || componentEnableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    startChannelStubService(LazGlobal.application);
                }
            } else {
                if (componentEnableState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
            cls.getSimpleName();
        } catch (Throwable e) {
        }
    }

    private static void startChannelStubService(Context context) {
        try {
            context.startService(new Intent(context, ChannelStubService.class));
        } catch (Throwable e) {
        }
    }

    private void updateOrangeState() {
        // The default "2" is neither "1" nor "0", so when the key is missing the component keeps
        // whatever state the bucket logic left.
        String vivoEnableKeepLiveValue = OrangeConfig.getInstance().getConfig("VivoAndThirdparty", "vivo_keep_live_enable", "2");
        if ("1".equals(vivoEnableKeepLiveValue)) {
            enableComponent(ChannelStubService.class, true);
        } else if ("0".equals(vivoEnableKeepLiveValue)) {
            enableComponent(ChannelStubService.class, false);
        }
        saveStartMainProcessRate();
        registerOrangeListener();
    }

    private void registerOrangeListener() {
        LandingPageAbTest.registerOrangeListener();
    }

    /**
     * Parses the remote rate and writes it only when it differs from the stored one. A non-numeric
     * value such as "abc" falls back to 0. With nothing stored (read as 0), a remote "0" causes no
     * write, while "15" stores 15.
     */
    private void saveStartMainProcessRate() {
        String rate = OrangeConfig.getInstance().getConfig("VivoAndThirdparty", "thirdparty_main_process_rate", "0");
        int rate_int = 0;
        try {
            rate_int = Integer.parseInt(rate);
        } catch (Throwable e) {
        }
        if (rate_int != getStartMainProcessRate()) {
            c_2.b(LazGlobal.application, SP_NAME)
                    .edit()
                    .putInt(SP_START_MAIN_PROCESS_RATE, rate_int)
                    .apply();
        }
    }

    private void saveBucketToSP(String bucket) {
        // Null is ignored. Otherwise the write is skipped when the value equals the stored one,
        // and since an unset store reads as "", an empty bucket is never written.
        if (bucket == null) return;
        if (!bucket.equals(getBucketFromSP())) {
            c_2.b(LazGlobal.application, SP_NAME)
                    .edit()
                    .putString(SP_AB_BUCKET_KEY, bucket)
                    .apply();
        }
    }

    @Nullable
    private String getBucketFromSP() {
        return c_2.b(LazGlobal.application, SP_NAME)
                .getString(SP_AB_BUCKET_KEY, "");
    }

    /**
     * Returns the saved rate, or 0 when saveStartMainProcessRate has never stored one.
     */
    public static int getStartMainProcessRate() {
        return c_2.b(LazGlobal.application, SP_NAME)
                .getInt(SP_START_MAIN_PROCESS_RATE, 0);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(
                scope = Scope.ALL,
                value = "com.zalnotra.android.task.Task"
        )
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(ProcessLiveAndFriendBizTask task) {
            long startTime = System.currentTimeMillis();
            task.run$___twin___();

            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }

        }
    }
}
