/*
 * Request parameter model for install attribution: buildModel fills device, app, locale and
 * identifier fields from the Context, preferences and helper classes, and toJson flattens the
 * fields into a JSON string for upload. Fields that buildModel does not set, such as the referrer,
 * click and request timestamp values, keep their defaults until other code assigns them;
 * ModelCache.ReferrerHandler fills the gp and channel referrer groups. Build and TimeZone strings
 * that may be null are replaced with empty strings so the JSON carries a value for them.
 */
package com.zalnotra.android.cpx.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.cpx.util.DeviceInfoUtils;
import com.zalnotra.android.cpx.walle.ApkReferReader;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.oaid.OaidHelper;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.utils.OmUtils;
import com.zalnotra.core.Config;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * CPX请求参数模型
 */
public class CpxModel {

    public String appInstallId;// 安装id
    public String bundleId;// 包名
    public String channel;// 渠道
    public String appKey;// 渠道key
    public String adid;// GAID(Google Advertisement ID)
    public boolean lat;// 是否启用限制广告跟踪
    public String mac;// mac地址
    public String androidId;// android id
    public String utdid;// 阿里utdid
    public String umidToken;// 阿里设备id
    public String imeis;// 设备imei号
    public String imsi;// 设备imsi
    public String meids;// 电信设备码
    public String networkOperator;// sim卡服务商
    public int versionCode;// app当前版本
    public String deviceType;// 设备屏幕大小
    public String deviceName;// 设备型号
    public String deviceManufacturer;// 设备生产厂家
    public String osName;// android系统
    public String osVersion;// 系统版本
    public String apiLevel;// 系统API LEVEL
    public String hardwareName;// 构建显示标识(Build.DISPLAY)
    public String abi;// CPU ABI
    public String buildName;// 构建名字
    public String vmInstructionSet;// 虚拟机指令集
    public long appInstallTime;// 安装时间戳
    public long appLastUpdateTime;// app最后更新的时间戳
    public String timeZoneId;// 时间、时区ID

    public long lastRequestTimestamp;// 上次发送请求的时间戳
    public long firstLauncherTime;

    /**
     * Filled by ModelCache.ReferrerHandler from a successful source-0 result; otherwise left null
     * and 0.
     */
    public String gpReferrer; // google store referrer
    public long gpReferrerClick; // click-time for google store referrer
    public long gpInstallBegin;  // install-begin-time for google store referrer

    public int referChangeCount ;// integer referrer changed count.

    public String userId;
    public String referrer = "";
    public String exlaz = "";
    public String i_exlaz = "";
    public String sourceUrl = "";
    public String romToken;
    /**
     * The default "ALL" is the value CpiChecker reads as having no venture scope.
     */
    public String venture = "ALL";
    public String atuid = "";
    // 安装者包名
    public String installer = "";
    public String oaid = "";
    public String pkgRefer = "";
    /**
     * Filled by ModelCache.ReferrerHandler from source 1, which HuaweiInstallReferrer reports;
     * there the two times are timestamps in seconds.
     */
    public String channelReferrer = "";
    public long channelInstallBegin;
    public long channelReferrerClick;
    /**
     * toJson writes this key only when the value is non-empty.
     */
    @Nullable
    public String utSessionId;

    /**
     * Builds a fresh model on every call from the given context and preferences; appKey is stored
     * and also feeds the install id lookup. Exceptions from UTDevice, I18NMgt and ApkReferReader
     * are caught, so those fields fall back to "", "ALL" and null respectively.
     */
    public static CpxModel buildModel(@NonNull Context context,
                                CpxPreferences preferences,
                                String appKey,
                                String channel) {
        CpxModel model = new CpxModel();

        model.appInstallId = DeviceInfoUtils.getInstallId(preferences, appKey);
        model.bundleId = context.getPackageName();
        model.channel = channel;
        model.appKey = appKey;
        model.adid = DeviceInfoUtils.getGaid(context);

        model.lat = DeviceInfoUtils.isAdTrackingEnabled(context);

        model.androidId = DeviceInfoUtils.getAndroidId(preferences, context);

        String utid = "";
        try {
            utid = UTDevice.getUtdid(context);
        } catch (Throwable e) {
        }
        // A thrown error and a null result both end as an empty string.
        utid = null != utid ? utid : "";
        model.utdid = utid;

        String umdToken = DeviceInfoUtils.getUmidToken(context);
        model.umidToken = null != umdToken ? umdToken : "";

        model.imeis = DeviceInfoUtils.getImei(context);

        model.imsi = DeviceInfoUtils.getSubscriberId(context);

        model.meids = DeviceInfoUtils.getMeid(context);

        model.networkOperator = DeviceInfoUtils.getNetworkOperator2(context);

        // The version comes from the build Config, not from the installed package info.
        model.versionCode = Config.VERSION_CODE;

        model.deviceType = DeviceInfoUtils.getScreenType(context);
        String deviceModel = Build.MODEL;
        model.deviceName = null != deviceModel ? deviceModel: "";

        String deviceMF = Build.MANUFACTURER;
        model.deviceManufacturer = null != deviceMF ? deviceMF: "";

        model.osName = "Android";
        String osVersion = Build.VERSION.RELEASE;
        model.osVersion = null != osVersion ? osVersion: "";

        String apiLevel = Integer.toString(Build.VERSION.SDK_INT);
        model.apiLevel = null != apiLevel ? apiLevel : "";

        String hdwName = Build.DISPLAY;
        model.hardwareName = null != hdwName ? hdwName : "";

        model.abi = DeviceInfoUtils.getCpuAbi();
        String bldName = Build.ID;
        model.buildName = null != bldName ? bldName : "";
        model.vmInstructionSet = DeviceInfoUtils.getVmInstructionSet();
        model.appInstallTime = DeviceInfoUtils.getFirstInstallTime(context);
        model.appLastUpdateTime = DeviceInfoUtils.getLastUpdateTime(context);

        String timeZone = TimeZone.getDefault().getID();
        model.timeZoneId = null != timeZone ? timeZone : "";

        // Starts from "ALL" so a throwing I18NMgt leaves the default venture; a null return is
        // stored as is.
        String ventureName = "ALL";
        try {
            ventureName = I18NMgt.getInstance(context).getEVNVenture();
        } catch (Throwable tr) {
        }
        model.venture = ventureName;
        String atuidTag = TrafficTracker.getInstance().getTrafficTag();
        model.atuid = atuidTag;

        String installerPkg = DeviceInfoUtils.getInstallerPackage(context);
        model.installer = installerPkg;

        String oaidValue = OaidHelper.getOaid();
        model.oaid = oaidValue;

        // Stays null when reading fails, and it is not replaced with an empty string before being
        // stored and serialized.
        String pkgRefer = null;
        try {
            pkgRefer = ApkReferReader.readPkgRefer(context);
        } catch (Exception e) {
            a_2.f("CPX_UTILS", "getPkgRefer fail:", e);
        }
        PlatformInfoProvider.logMessage("pkgRefer:", pkgRefer, "CPX_UTILS");
        model.pkgRefer = pkgRefer;

        model.utSessionId = OmUtils.fetchUtsid("CpxModel");

        return model;
    }

    /**
     * Serializes into a new fastjson object on each call; externalParams may be null or empty.
     * gpReferrer, channelReferrer, userId, referrer, sourceUrl and romToken nulls become empty
     * strings, while the other fields are written as they are.
     */
    public final String toJson(@Nullable HashMap<String, String> externalParams) {
        JSONObject o = new JSONObject();
        o.put("appInstallId", appInstallId);
        o.put("bundleId", bundleId);
        o.put("channel", channel);
        o.put("appKey", appKey);
        o.put("adid", adid);
        o.put("lat", lat);
        o.put("mac", mac);
        o.put("androidId", androidId);
        o.put("utdid", utdid);
        o.put("umidToken", umidToken);
        o.put("imeis", imeis);
        o.put("imsi", imsi);
        o.put("meids", meids);
        o.put("networkOperator", networkOperator);
        o.put("versionCode", versionCode);
        o.put("deviceType", deviceType);
        o.put("deviceName", deviceName);
        o.put("deviceManufacturer", deviceManufacturer);
        o.put("osName", osName);
        o.put("osVersion", osVersion);
        o.put("apiLevel", apiLevel);
        o.put("hardwareName", hardwareName);
        o.put("abi", abi);
        o.put("buildName", buildName);
        o.put("vmInstructionSet", vmInstructionSet);
        o.put("appInstallTime", appInstallTime);
        o.put("appLastUpdateTime", appLastUpdateTime);
        o.put("timeZoneId", timeZoneId);

        o.put("lastRequestTimestamp", lastRequestTimestamp);
        o.put("firstLauncherTime", firstLauncherTime);
        o.put("gpReferrer", null != gpReferrer ? gpReferrer : "");
        o.put("gpReferrerClick", gpReferrerClick);
        o.put("gpInstallBegin", gpInstallBegin);

        o.put("referChangeCount", referChangeCount);
        o.put("userId", userId != null ? userId : "");
        o.put("referrer", referrer != null ? referrer : "");

        // At most one of exlaz and i_exlaz is written: exlaz wins when non-empty, i_exlaz is used
        // only when exlaz is empty, and with both empty the key exlaz is sent as "". Example:
        // exlaz "" and i_exlaz "k" give only "i_exlaz":"k".
        if (!TextUtils.isEmpty(exlaz)) {
            o.put("exlaz", exlaz != null ? exlaz : "");
        }
        else if (!TextUtils.isEmpty(i_exlaz)) {
            o.put("i_exlaz", i_exlaz != null ? i_exlaz : "");
        }
        else {
            o.put("exlaz", "");
        }
        o.put("sourceUrl", sourceUrl != null ? sourceUrl : "");
        o.put("romToken", romToken != null ? romToken : "");

        // venture, atuid, installer and oaid have no null fallback here, so they carry whatever
        // buildModel or later code stored.
        o.put("venture", venture);
        o.put("atuid", atuid);
        o.put("installer", installer);
        o.put("oaid", oaid);
        // The JSON key is lower-case pkgrefer, unlike the field name.
        o.put("pkgrefer", pkgRefer);

        o.put("channelReferrer", null != channelReferrer ? channelReferrer : "");
        o.put("channelReferrerClick", channelReferrerClick);
        o.put("channelInstallBegin", channelInstallBegin);

        if (!TextUtils.isEmpty(utSessionId)) {
            o.put("utSessionId", utSessionId);
        }

        // External entries are added last, so one with an existing key such as "channel" replaces
        // the model's value; entries with a null key or value are skipped.
        if (null != externalParams && externalParams.size() > 0) {
            Set<Map.Entry<String,String>> entries = externalParams.entrySet();
            for (Map.Entry<String, String> e : entries) {
                String key = e.getKey();
                String value = e.getValue();
                if (null != key && null != value) {
                    o.put(key, value);
                }
            }
        }
        return o.toString();
    }
}
