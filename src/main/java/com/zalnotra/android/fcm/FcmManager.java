/*
 * Decides at startup how the Firebase instance-ID receiver is handled on the current device, then
 * signals completion through InitCallback. In the channel process, init reads two device lists
 * from MsgPushPrefs and matches the device against them. A delay-list match enables the receiver
 * and calls back only after a configured timeout. A dynamic-list match disables the receiver, any
 * other device has it enabled, and both of these cases call back at once. registerConfigListener,
 * in the main process, copies remote config values into the same prefs, so init sees them the next
 * time it runs.
 */
package com.zalnotra.android.fcm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.MsgPushPrefs;
import com.zalnotra.msg.notification.config.AnimDeviceFilter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public final class FcmManager {

    /**
     * Both start from empty strategy strings until init replaces them; isDynamicRegAllowed reads
     * whichever list is current.
     */
    private AnimDeviceFilter.StrategyList delayInitWhiteList = new AnimDeviceFilter.StrategyList("");
    private AnimDeviceFilter.StrategyList dynamicRegWhiteList = new AnimDeviceFilter.StrategyList("");

    /**
     * The holder class defers creating the singleton until getInstance first loads it, and class
     * initialisation makes that creation happen once.
     */
    private static final class InstanceHolder {
        private static final FcmManager instance = new FcmManager();
    }

    FcmManager() {
    }

    public static FcmManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化 Fcm Manager，判断当前设备是否需要延迟初始化sdk
     */
    public void init(Application app, InitCallback callback) {
        // Outside the channel process, the receiver is left as it is and the callback fires
        // synchronously.
        if (!TradeUtils.isChannelProcess()) {
            callback.onInitDone();
            return;
        }

        delayInitWhiteList = new AnimDeviceFilter.StrategyList(MsgPushPrefs.getString("sp_key_fcm_delay_init_white_list",
                "samsung|||a02"));
        dynamicRegWhiteList = new AnimDeviceFilter.StrategyList(MsgPushPrefs.getString("sp_key_fcm_dynamic_reg_white_list",
                "coolpad|||1904, vivo|||1906, vivo|||2026, samsung|||a10s"));

        // The delay list is tested first, so a device on both lists takes the delayed path.
        if (delayInitWhiteList.matches(AnimDeviceFilter.deviceStrategy)) {
            // 命中白名单状态，才允许延迟初始化FCM
            try {
                // 启用FCM接收器组件，超时后再回调初始化完成
                TaskExecutor.executeOnPool((byte) 1, new EnableReceiverSilentTask(app));

                // Seconds are converted to milliseconds; a 5 s setting posts InitCallbackTask 5000
                // ms later on the UI thread. The enable task runs on the pool independently.
                TaskExecutor.postUiDelayed(MsgPushPrefs.getFcmDelayInitTimeoutSec() * 1000, new InitCallbackTask(app, callback));
            } catch (Throwable ignored) {
            }
        } else if (dynamicRegWhiteList.matches(AnimDeviceFilter.deviceStrategy)) {
            // 尝试停用FCM通道
            TaskExecutor.executeOnPool((byte) 1, new DisableReceiverTask(app));

            // The callback fires without waiting for the pool task, so the receiver may still be
            // enabled when callers continue.
            callback.onInitDone();
        } else {
            TaskExecutor.executeOnPool((byte) 1, new EnableReceiverTask(app));

            callback.onInitDone();
        }
    }

    public static void registerConfigListener() {
        // Only the main process registers; the values reach init only through the prefs written
        // below.
        if (!LazGlobal.isMainProcess()) {
            return;
        }

        OrangeConfig orangeConfig = OrangeConfig.getInstance();

        orangeConfig.registerListener(new String[]{"laz_msg_config"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> configs) {
                try {
                    String delay = OrangeConfig.getInstance().getConfig("laz_msg_config", "fcm_delay_init_white_list", "samsung|||a02");
                    String reg = OrangeConfig.getInstance().getConfig("laz_msg_config", "fcm_dynamic_reg_white_list", "coolpad|||1904, vivo|||1906, vivo|||2026, samsung|||a10s");

                    MsgPushPrefs.putString("sp_key_fcm_delay_init_white_list", delay);
                    MsgPushPrefs.putString("sp_key_fcm_dynamic_reg_white_list", reg);

                    // The timeout is optional. An empty value keeps the stored one, and a
                    // non-numeric value makes parseInt throw, which the catch ignores.
                    String timeoutStr = OrangeConfig.getInstance().getConfig("laz_msg_config", "fcm_delay_init_timeout_sec", "");
                    if (!TextUtils.isEmpty(timeoutStr)) {
                        MsgPushPrefs.setFcmDelayInitTimeoutSec(Integer.parseInt(timeoutStr));
                    }
                } catch (Throwable ignored) {
                }
            }
        }, true);
    }

    public boolean isDynamicRegAllowed() {
        return dynamicRegWhiteList.matches(AnimDeviceFilter.deviceStrategy);
    }

    public interface InitCallback {

        void onInitDone();
    }

    /**
     * 区分主动关闭 FCM 和回滚执行 FCM
     */
    static final class FcmTrackHelper {

        static void trackFcmState(Context context, String state) {
            // Rollback events are dropped for every brand but one; active events are always
            // reported.
            if ("rollback".equalsIgnoreCase(state) && !"coolpad".equalsIgnoreCase(AnimDeviceFilter.deviceStrategy.getBrand())) {
                return;
            }
            HashMap<String, String> args = new HashMap<>();
            args.put("brand", AnimDeviceFilter.deviceStrategy.getBrand());
            args.put("model", AnimDeviceFilter.deviceStrategy.getModel());
            args.put("sdk", String.valueOf(AnimDeviceFilter.deviceStrategy.getSdk()));
            args.put("device", AnimDeviceFilter.deviceStrategy.getDevice());

            ComponentName componentName = new ComponentName(context, FirebaseInstanceIdReceiver.class);
            // The state is reported as enabled unless the package manager returns the disabled
            // state, including when the query throws.
            boolean enabled = true;
            try {
                if (context.getPackageManager().getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    enabled = false;
                }
            } catch (Throwable ignored) {
            }
            args.put("disable", String.valueOf(enabled));
            TrackingUtils.trackOncePerDay("", state, args);
        }
    }
}
