/*
 * Initializes the network SDK with A/B config values, routes its log output through NetworkTLog
 * and registers request interceptors at startup. LazEpssInterceptor is always added.
 * LazWebInterceptor is added only when a shared-preferences switch is on and the device falls
 * inside a hash-based sample computed by orangeSample. NetworkTLog checks each message's level
 * against defaultLevel before passing it to a_2. run goes through the _lancet helper, which times
 * the body and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.jsbridge.k_2;

import anet.channel.util.ALog;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.task.interceptor.LazEpssInterceptor;
import com.zalnotra.android.launcher.task.interceptor.LazWebInterceptor;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class NetworkInitTask extends BaseLauncherTask {

    private static final String TAG = "NetworkInitTask";

    private final String LOG_BREAK = "|";

    public NetworkInitTask() {
        super("task_network_init");
    }

    final void run$___twin___() {
        HashMap config = k_2.c("networkABComponent", "LAZADA_ES", "networkABMmodule", "16977102855406");
        // The SDK is initialized with the config map before logging and interceptors are set up.
        NetworkSdkSetting.init(application, config);
        ALog.setLevel(3);
        ALog.setLog(new NetworkTLog());
        addWebInterceptor();
        InterceptorManager.addInterceptor(new LazEpssInterceptor());
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    /**
     * 增加Web所有节点线上上报,不影响现有逻辑
     */
    private void addWebInterceptor() {
        // Any exception here, including one from reading preferences or computing the sample, is
        // swallowed, so the task goes on without the web interceptor.
        try {
            final SharedPreferences rocketConfig =
                    application.getSharedPreferences("laz_container_monitor_config", Context.MODE_PRIVATE);
            boolean isOn = rocketConfig.getBoolean("laz_all_link_node_monitor", false);
            if (isOn && orangeSample(rocketConfig)) {
                InterceptorManager.addInterceptor(new LazWebInterceptor());
            }
        } catch (Exception ignore) {
        }
    }

    private boolean orangeSample(final SharedPreferences rocketConfig) {
        // Masking the sign bit keeps the hash non-negative: a hash of -5 becomes 2147483643, which
        // gives 43 with mod 100.
        int hash = UTDevice.getUtdid(LazGlobal.application).hashCode() & 0x7FFFFFFF;
        int mod = rocketConfig.getInt("laz_all_link_node_mod", 100);
        int reminder = rocketConfig.getInt("laz_all_link_node_mod_reminder", 100);
        // With the defaults 100 and 100 every device passes, while a reminder of 10 lets only
        // remainders 0 to 9 pass. A stored mod of 0 throws ArithmeticException, which
        // addWebInterceptor catches.
        return hash % mod < reminder;
    }

    public static class NetworkTLog implements ALog.ILog {
        /**
         * Starting at 1, every level the methods below use (2 to 5) is printed until setLogLevel
         * raises it.
         */
        int defaultLevel = 1;
        @Override
        public void d(String category, String logInfo) {
            if (!isPrintLog(2)) {
                return;
            }

            a_2.c(category, logInfo);
        }

        @Override
        public void e(String category, String logInfo) {
            if (!isPrintLog(5)) {
                return;
            }

            a_2.e(category, logInfo);
        }

        @Override
        public void e(String category, String logInfo, Throwable e) {
            if (!isPrintLog(5)) {
                return;
            }

            a_2.f(category, logInfo, e);
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void i(String category, String logInfo) {
            if (!isPrintLog(3)) {
                return;
            }

            a_2.n(category, logInfo);
        }

        @Override
        public boolean isPrintLog(int i) {
            // The levels used here are 2 for d, 3 for i, 4 for w and 5 for e, and a message prints
            // when its level is at least defaultLevel.
            return i >= defaultLevel;
        }

        @Override
        public void setLogLevel(int l) {
            // Out-of-range levels fall back to 5, so 7 or -1 leave only e messages printed, while
            // 3 is kept as is and hides d.
            if (l < 0 || l > 5) {
                defaultLevel = 5;
            } else {
                defaultLevel = l;
            }
        }

        @Override
        public void w(String category, String logInfo) {
            if (!isPrintLog(4)) {
                return;
            }

            a_2.x(category, logInfo);
        }

        @Override
        public void w(String category, String logInfo, Throwable e) {
            if (!isPrintLog(4)) {
                return;
            }

            a_2.y(category, logInfo, e);
        }
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(NetworkInitTask task) {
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
