// Stand-in for the AppMonitor SDK: alarms (success/failure of a monitor point), stats (dimension
// and measure values) and counters are recorded in an in-memory list (getRecords) and the log,
// never sent. register keeps each point's measures and dimensions.
package com.alibaba.mtl.appmonitor;

import android.app.Application;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppMonitor {

    private static final String TAG = "AppMonitor";
    private static final List<Map<String, String>> RECORDS = new ArrayList<>();
    private static final Map<String, Object[]> REGISTERED = new HashMap<>();
    private static Application sApplication;
    private static String sChannel;
    private static int sSampling = 10000;
    private static int sStatisticsInterval;
    private static String sUserId;
    private static String sUserName;
    private static boolean sUserLogin;

    public static synchronized void init(Application application) {
        sApplication = application;
    }

    public static synchronized void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * The rate is stored but never read here: record keeps every alarm, stat and counter, unlike
     * the AppMonitor SDK, which uses this rate to sample the events it reports.
     */
    public static synchronized void setSampling(int sampling) {
        sSampling = sampling;
    }

    public static synchronized void setStatisticsInterval(int seconds) {
        sStatisticsInterval = seconds;
    }

    public static synchronized void setRequestAuthInfo(boolean userLogin, String userId, String userName) {
        sUserLogin = userLogin;
        sUserId = userId;
        sUserName = userName;
    }

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures,
            DimensionSet dimensions, boolean isCommitDetail) {
        REGISTERED.put(module + "/" + monitorPoint, new Object[] {measures, dimensions});
    }

    /** True when the point was registered (with register). */
    public static synchronized boolean isRegistered(String module, String monitorPoint) {
        return REGISTERED.containsKey(module + "/" + monitorPoint);
    }

    static void record(String type, String module, String monitorPoint, Map<String, String> fields) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("type", type);
        record.put("module", module);
        record.put("monitorPoint", monitorPoint);
        record.putAll(fields);
        synchronized (AppMonitor.class) {
            if (sUserId != null) {
                record.put("userId", sUserId);
            }
            RECORDS.add(record);
        }
        Log.i(TAG, type + " " + record);
    }

    /** Every alarm, stat and counter recorded in this run, oldest first (copies). */
    public static synchronized List<Map<String, String>> getRecords() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : RECORDS) {
            copy.add(new LinkedHashMap<>(r));
        }
        return copy;
    }

    public static synchronized void clearRecords() {
        RECORDS.clear();
    }

    private static Map<String, String> fields(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            record("alarm", module, monitorPoint, fields("success", "true"));
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            record("alarm", module, monitorPoint, fields("success", "true", "arg", arg));
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            record("alarm", module, monitorPoint, fields("success", "false", "errorCode", errorCode, "errorMsg", errorMsg));
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            record("alarm", module, monitorPoint,
                    fields("success", "false", "arg", arg, "errorCode", errorCode, "errorMsg", errorMsg));
        }
    }

    public static class Stat {

        public static void commit(String module, String monitorPoint, double value) {
            record("stat", module, monitorPoint, fields("value", String.valueOf(value)));
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                MeasureValueSet measures) {
            record("stat", module, monitorPoint, fields("dimensions", String.valueOf(dimensions == null ? null : dimensions.getMap()),
                    "measures", String.valueOf(measures == null ? null : measures.getMap())));
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, double value) {
            record("stat", module, monitorPoint, fields("dimensions",
                    String.valueOf(dimensions == null ? null : dimensions.getMap()), "value", String.valueOf(value)));
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
            record("counter", module, monitorPoint, fields("value", String.valueOf(value)));
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            record("counter", module, monitorPoint, fields("arg", arg, "value", String.valueOf(value)));
        }
    }
}
