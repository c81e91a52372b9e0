/*
 * Holds process-wide SDK settings in static fields, such as the app key, device id, app info,
 * region, channel, extension params and detect switches. It also supplies helpers around them. It
 * finds the Application through reflection when none was set, and it classifies the active network
 * as wifi, 2G, 3G, 4G or 5G. It also reads and writes small JSON files under the app's
 * files/.netspeed directory. getDeviceId ties these together by loading or creating a persisted id
 * there. Several accessors are aliases: getAliyunId and getAppName return appName, and getIpaAppId
 * and getAppVersion return appVersion.
 */
package com.alibaba.netspeed.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    static String appKey;
    /**
     * Cached by getApplication after the first successful reflective lookup.
     */
    static Application application;
    static String deviceId;
    static boolean logEnabled = true;
    private static String appName;
    private static String appVersion;
    private static JSONObject extraParams;
    /**
     * Any value other than "CN", ignoring case, makes isOverseas return true.
     */
    private static String region = "CN";
    private static String channelId;
    /**
     * Switched by enableDetect and disableDetect, or by their aliases resumePersistentDetection
     * and suspendPersistentDetection.
     */
    private static boolean detectEnabled = true;
    private static String siteId;
    /**
     * Whether the policy pull thread may fetch policies; Diagnosis.disableExNetworkInfo turns it off.
     */
    static boolean exNetworkInfoEnabled = true;

    static String getSiteId() {
        return siteId;
    }

    static void setSiteId(String id) {
        siteId = id;
    }

    /**
     * The aliyun uid and IPA app id that a verified secret key carries (see setAppInfo).
     */
    static String getAliyunId() {
        return appName;
    }

    static String getIpaAppId() {
        return appVersion;
    }

    static JSONObject getUserExtension() {
        return extraParams;
    }

    /**
     * Replaces the whole extension object, and getUserExtension and getExtraParams both return it.
     */
    static void setExtension(Map<String, String> map) {
        setExtraParams(map);
    }

    static void suspendPersistentDetection() {
        disableDetect();
    }

    static void resumePersistentDetection() {
        enableDetect();
    }

    public static JSONObject readJson(String path) {
        return readJsonFile(path);
    }

    public static void writeJson(String path, JSONObject json) {
        writeJsonFile(path, json);
    }
    static String getAppName(){
        return appName;
    }

    static String getRegion(){
        return region;
    }

    static String getAppVersion(){
        return appVersion;
    }

    static String getChannelId(){
        return channelId;
    }

    static JSONObject getExtraParams(){
        return extraParams;
    }

    static boolean isEmpty(String input) {
        // Only null and "" count as empty; a string of spaces does not.
        return input == null || input.equalsIgnoreCase("");
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * 获取APNType
     */
    public static String getAPNType() {
        String netType = "unknow";

        // Depends on getApplication returning an Application.
        ConnectivityManager connMgr = (ConnectivityManager) getApplication().getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network the result stays "unknow", and the same holds for types that are
        // neither wifi nor mobile.
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        int nSubType = networkInfo.getSubtype();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {
                netType = "2G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                netType = "3G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = "4G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_NR) {
                netType = "5G";
            } else {
                // Mobile subtypes not listed above fall back to "2G".
                netType = "2G";
            }
        }

        return netType;
    }

    /**
     * 获取appKey
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * 通过反射获取context
     *
     */
    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        // Asks ActivityThread for the current application. If reflection fails, null is returned
        // and nothing is cached, so the next call tries again.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = method.invoke(null, new Object[] {});
            method = activityThreadClass.getMethod("getApplication");
            application= (Application) method.invoke(activityThread, new Object[] {});
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return application;
    }

    /**
     * 获取deviceId
     */
    public static String getDeviceId() {
        // The first call with no stored file makes a 36-character UUID and removes its 4 dashes,
        // giving 32 characters. It saves this as {"deviceId": id}, and later runs read that value
        // back.
        if (Utils.isEmpty(deviceId)) {
            String filePath = Utils.getStoragePath() + "/.deviceId";
            String id = null;
            try {
                JSONObject json = Utils.readJsonFile(filePath);
                if (json == null) {
                    json = new JSONObject();
                    id = UUID.randomUUID().toString();
                    id = id.replace("-","");
                    json.put("deviceId", id);
                    Utils.writeJsonFile(filePath, json);
                } else {
                    id = json.getString("deviceId");
                }
            } catch (JSONException e) {
                // A stored file without a deviceId key ends here with null. The id is not cached,
                // so the next call reads the file again.
                return id;
            }
            deviceId = id;
        }
        return deviceId;
    }

    /**
     * 获取NetspeedLib的地址（files/.netspeed目录)
     */
    public static String getStoragePath() {
        return Utils.getApplication().getApplicationContext().getFilesDir().getPath() + "/.netspeed";
    }

    /**
     * 是否是海外
     */
    static boolean isOverseas() {
        return !Utils.region.equalsIgnoreCase("CN");
    }

    /**
     * 全局是否启用探测
     */
    static boolean isDetectEnabled() {
        return detectEnabled;
    }

    /**
     * 读文件
     */
    public static JSONObject readJsonFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // Only one read into a 16 KB buffer is made, so parsing sees at most the first 16 KB.
            // Any read or parse failure returns null, the same as a missing file.
            byte[] buffer = new byte[16 * 1024];
            inputStream.read(buffer);
            String content = new String(buffer, "UTF-8");
            return new JSONObject(content);

        } catch (IOException | JSONException e) {
            e.getMessage();
            e.toString();
        }

        return null;
    }

    static void setAppInfo(String name, String version){
        appName = name;
        appVersion = version;
    }

    /**
     * 设置国家代码
     */
    static void setRegion(String newRegion) {
        // Null, or the region already set (ignoring case), is ignored, so the log client is not
        // refreshed.
        if (newRegion==null||newRegion.equalsIgnoreCase(Utils.region)) {
            return;
        }
        // Example: going from "CN" to "US" gives false != true, so the client refreshes. Going
        // from "US" to "JP" gives false != false, so it does not. The refresh runs before region
        // is updated.
        boolean region_changed = newRegion.equalsIgnoreCase("CN") != !isOverseas();
        if (region_changed) {
            // 国内外改变，刷新log client
            Log.refreshClient();
        }
        Utils.region = newRegion;
    }

    static void setChannelId(String channelId){
        Utils.channelId = channelId;
    }

    static void setExtraParams(Map<String, String> map){
        // If the copy throws, for example on a null map, the previous extraParams is kept.
        // Otherwise the old object is replaced, not merged.
        try {
            JSONObject json = new JSONObject();
            for(String key:map.keySet()){
                json.put(key, map.get(key));
            }
            extraParams = json;
        }catch (Throwable e){
        }
    }

    static void enableDetect(){
        detectEnabled = true;
    }

    static void disableDetect(){
        detectEnabled = false;
    }
    /**
     * 写文件
     */
    public static void writeJsonFile(String path, JSONObject json) {
        // A null object leaves any existing file untouched.
        if (json == null) {
            return;
        }
        try {
            String content = json.toString();
            File file = new File(path);
            // Missing parent directories are created only when the file does not exist yet. The
            // write then replaces the whole content, and IO errors are swallowed.
            if (!file.exists()) {
                (new File(file.getParent())).mkdirs();
                file.createNewFile();
            }
            file.setWritable(true);
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(content.getBytes(Charset.forName("UTF-8")));
            stream.close();
        } catch (IOException e) {
            e.getMessage();
            e.toString();
        }
    }

    /**
     * 设置appKey
     */
    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * 设置deviceId
     */
    public static void setDeviceId(String id) {
        // Null or empty ids are ignored, so getDeviceId keeps its value or falls back to the
        // stored file. An id set here takes priority and is not written to disk.
        if (id== null || id.equalsIgnoreCase("")) {
            return;
        }
        deviceId = id;
    }
}
