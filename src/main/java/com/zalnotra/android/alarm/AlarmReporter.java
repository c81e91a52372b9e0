/*
 * Reports an app alarm through a fixed sequence: a one-time AppMonitor registration of five
 * dimensions, argument checks, an OrangeConfig switch and blacklist, per-bizType sampling by
 * AlarmSampler, an AppMonitor commit, then UtAlarmTracker. The singleton is created lazily with
 * double-checked locking, and each filter drops the alarm by returning rather than raising an
 * error.
 */
package com.zalnotra.android.alarm;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.zalnotra.android.alarm.entity.LazAppAlarmKey;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * App告警上报者。
 */
public final class AlarmReporter {

    // 实例对象
    private static volatile AlarmReporter instance;

    /**
     * Set on the first commitAlarm call, before the argument checks, so registration happens once
     * even if that first alarm is dropped.
     */
    private volatile boolean registered = false;

    // region Getter&Setter

    public static AlarmReporter getInstance() {
        if (instance == null) {
            synchronized (AlarmReporter.class) {
                if (instance == null) {
                    instance = new AlarmReporter();
                }
            }
        }
        return instance;
    }

    // endregion Getter&Setter

    // region Constructor

    private AlarmReporter() {
    }

    // endregion Constructor

    // region PublicMtds

    /**
     * 上报告警。
     *
     * @param bizScene  页面
     * @param bizType   业务类型
     * @param clientCode 错误码（含自定义错误码）
     * @param clientMsg 错误信息
     * @param bizArgs   业务参数
     */
    public final void commitAlarm(String bizScene, String bizType, String clientCode, String clientMsg, Map<String, String> bizArgs) {
        if (!registered) {
            registered = true;

            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("bizScene");
            dimensionSet.addDimension("bizType");
            dimensionSet.addDimension("clientCode");
            dimensionSet.addDimension("clientMsg");
            dimensionSet.addDimension("bizArgs");
            AppMonitor.register("Lazada_Alarm", "Common_Alarm_Monitor", null, dimensionSet, false);
        }

        // 开关及黑名单过滤
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(clientCode)) {
            return;
        }
        // Failures while reading the blacklist are swallowed by the outer catch, and the alarm
        // then goes on to sampling.
        try {
            boolean enabled;
            try {
                // A missing switch key defaults to "1", which keeps reporting on; any other value,
                // or a failure reading config, turns it off.
                enabled = "1".equals(OrangeConfig.getInstance().getConfig("lazada_alarm_config", "switch", "1"));
            } catch (Exception e) {
                enabled = false;
            }
            if (!enabled) {
                return;
            }
            String blackList = OrangeConfig.getInstance().getConfig("lazada_alarm_config", "bizDotBlackList", "");
            if (!TextUtils.isEmpty(blackList)) {
                // Entries are comma separated and trimmed, then compared case-insensitively with
                // bizType_clientCode; for example, key "cart_E01" is blocked by the list "foo_1,
                // CART_e01".
                String[] items = blackList.split(",");
                String alarmKey = LazAppAlarmKey.buildKey(bizType, clientCode);
                for (String item : items) {
                    if (alarmKey.equalsIgnoreCase(item.trim())) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }

        // 采样
        if (!AlarmSampler.getInstance().allowReport(bizType)) {
            return;
        }

        // 应用监控（全量）
        {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizScene", bizScene);
            dimensionValueSet.setValue("bizType", bizType);
            dimensionValueSet.setValue("clientCode", clientCode);
            dimensionValueSet.setValue("clientMsg", clientMsg);
            // setValue takes a string, so the map is flattened with toString; a null map is stored
            // as null.
            dimensionValueSet.setValue("bizArgs", bizArgs == null ? null : bizArgs.toString());
            AppMonitor.Stat.commit("Lazada_Alarm", "Common_Alarm_Monitor", dimensionValueSet, null);
        }

        // UT（灰度白名单）
        UtAlarmTracker.sendUtEvent(bizScene, bizType, clientCode, clientMsg, bizArgs);
    }

    // endregion PublicMtds
}
