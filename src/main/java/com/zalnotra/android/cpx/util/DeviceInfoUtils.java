/*
 * Static getters for device and install identifiers and device traits. Most of them cache their
 * first result in a static field, so later calls skip the query. Failures are mostly swallowed and
 * turned into "" or 0. Several APIs (the advertising id, per-slot telephony methods, the VM
 * runtime and the ABI list) are reached by reflection through invokeMethod, so a missing method
 * lands in a catch. The telephony getters check READ_PHONE_STATE before each query.
 */
package com.zalnotra.android.cpx.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalnotra.android.device.DeviceIDTools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.UUID;

public final class DeviceInfoUtils {

    /**
     * Unlike the other caches this field is protected, so code in the same package or in
     * subclasses can read or preset it.
     */
    protected static String androidId;
    private static String imei;
    private static String subscriberId;
    private static String meid; // Mobile Equipment identifier，移动设备身份识别码
    private static String gaid;
    private static String cpuAbi;
    private static String vmInstructionSet;
    private static String screenType; // phone & tablet
    private static String networkOperator; // 移动所在地的MCC+MNC
    /**
     * Null means not loaded yet; loadPackageTimes fills both time fields together.
     */
    private static Long firstInstallTime;
    private static Long lastUpdateTime;
    private static String installerPackage;//安装源包
    /**
     * Caches the inverse of the platform flag: true means tracking is allowed.
     */
    private static Boolean limitAdTracking;

    private static final String SCREEN_TYPE_PHONE = "phone";
    private static final String SCREEN_TYPE_TABLET = "tablet";


    /**
     * Reads Build.SUPPORTED_ABIS by reflection and returns its first entry. If the field is
     * missing or empty, it joins CPU_ABI and CPU_ABI2 with a comma, for example
     * "armeabi-v7a,armeabi".
     */
    public static String getCpuAbi() {
        if (cpuAbi != null) {
            return cpuAbi;
        }

        String[] abis = null;
        try {
            Class<?> clazz = null;
            try {
                clazz = Class.forName("android.os.Build");
            } catch (Throwable e) {
                // no op
            }

            if (clazz != null) {
                Field field = clazz.getField("SUPPORTED_ABIS");
                abis = (String[]) (field != null ? field.get(null)
                        : null);
            }
        } catch (Throwable e) {
            // no op
        }

        try {
            cpuAbi = abis != null && abis.length != 0 ? abis[0] : (Build.CPU_ABI + "," + Build.CPU_ABI2);
            if (cpuAbi == null) {
                cpuAbi = "";
            }
        } catch (Throwable e) {
            cpuAbi = "";
        }
        return cpuAbi;
    }

    /**
     * Returns true when the platform's limit-ad-tracking flag is false. getAdvertisingIdInfo is a
     * blocking Play Services call, and any failure is cached as false, so it is not retried.
     */
    public static boolean isAdTrackingEnabled(Context context) {
        if (limitAdTracking != null) {
            return limitAdTracking;
        }
        try {
            Object adInfo = invokeMethod(null, AdvertisingIdClient.class, "getAdvertisingIdInfo", new Class[]{Context.class}, context);
            Boolean limit = (Boolean) invokeMethod(adInfo, adInfo.getClass(), "isLimitAdTrackingEnabled", null);
            limitAdTracking = limit != null ? !limit : null;
            // a null value fails on unboxing and falls back to false below
            return limitAdTracking;
        } catch (Throwable e) {
            limitAdTracking = false;
            return false;
        }
    }

    /**
     * requires GooglePlayServicesClient
     */
    public static String getGaid(Context context) {
        // When DeviceIDTools.isGaidAble refuses, gaid stays null: the method returns null and
        // tries again on the next call. Once it has run, even a failed lookup is cached as "" and
        // pushed to DeviceIDTools.
        if (gaid != null) {
            return gaid;
        }
        if(DeviceIDTools.isGaidAble("getGooglePlayAdId")){
            try {
                final Object adInfo = invokeMethod(null, AdvertisingIdClient.class, "getAdvertisingIdInfo", new Class[]{Context.class}, context);
                gaid = (String) invokeMethod(adInfo, adInfo.getClass(), "getId", null);
            } catch (Throwable e) {
                // no op
            }
            gaid = gaid != null ? gaid : "";
            DeviceIDTools.setGaidToGlobal(gaid);
        }
        return gaid;
    }

    /**
     * Queries getImei for slots 0 to 4 and stops at the first slot that yields nothing. A HashSet
     * drops duplicates, so two slots reporting the same value give one entry, and the joined order
     * is not defined. With no permission the first slot is empty and the cached result is "",
     * which is then never retried.
     */
    public static String getImei(Context context) {
        if (imei != null) {
            return imei;
        }

        HashSet<String> imeis = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            String clientId = "";
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        clientId = (String) invokeMethod(telephonyManager, telephonyManager.getClass(), "getImei", new Class[]{int.class}, i);
                    } catch (Throwable e) {
                        // no op
                    }
                }
            }
            if (TextUtils.isEmpty(clientId)) {
                break;
            }
            imeis.add(clientId);
        }
        imei = TextUtils.join(",", imeis);
        imei = imei != null ? imei : "";
        return imei;
    }

    public static String getSubscriberId(Context context) {
        if (subscriberId != null) {
            return subscriberId;
        }
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing TelephonyManager gives "" instead of a null dereference.
                subscriberId = telephonyManager != null ? telephonyManager.getSubscriberId() : "";
            } else {
                subscriberId = "";
            }
        } catch (Throwable e) {
            // no op
        }
        subscriberId = subscriberId != null ? subscriberId : "";
        return subscriberId;
    }

    /**
     * Works like getImei, but with getMeid for each slot 0 to 4.
     */
    public static String getMeid(Context context) {
        if (meid != null) {
            return meid;
        }
        HashSet<String> meids = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            String clientId = "";
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        clientId = (String) invokeMethod(telephonyManager, telephonyManager.getClass(), "getMeid", new Class[]{int.class}, i);
                    } catch (Throwable e) {
                        //same
                    }
                }
            }
            if (TextUtils.isEmpty(clientId)) {
                break;
            }
            meids.add(clientId);
        }
        meid = TextUtils.join(",", meids);
        meid = meid != null ? meid : "";
        return meid;
    }

    /**
     * Calls VMRuntime.getRuntime().vmInstructionSet() by reflection. If the first step fails,
     * object is null and the second call throws inside its catch, leaving "".
     */
    public static String getVmInstructionSet() {
        if (vmInstructionSet != null) {
            return vmInstructionSet;
        }
        Object object = null;
        try {
            Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
            object = invokeMethod(null, clazz, "getRuntime", null);
        } catch (Throwable e) {
            // no op
        }

        try {
            vmInstructionSet = (String) invokeMethod(object, object.getClass(), "vmInstructionSet", null);
        } catch (Throwable e) {
            // no op
        }

        vmInstructionSet = vmInstructionSet != null ? vmInstructionSet : "";
        return vmInstructionSet;
    }

    /**
     * Prefers the value stored in preferences and only asks Settings.Secure when none is stored,
     * saving a non-empty result so later processes reuse it.
     */
    public static String getAndroidId(CpxPreferences prefs, Context context) {
        if (androidId != null) {
            return androidId;
        }
        androidId = prefs.getString4("androidid");
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidId)) {
                    prefs.putString2("androidid", androidId);
                }
            }
        } catch (Throwable e) {
            // no op
        }
        androidId = androidId != null ? androidId : "";
        return androidId;
    }

    /**
     * Not cached in a static field: the stored value is read on every call. synchronized keeps two
     * threads in this method from each creating an id. A new id has the form product, 32 hex UUID
     * characters and epoch milliseconds joined by "_", such as "app_<32 hex>_1700000000000".
     */
    public synchronized static String getInstallId(CpxPreferences prefs, String product) {
        String installId = prefs.getString4("installid");
        if (TextUtils.isEmpty(installId)) {
            installId = TextUtils.join("_", new String[]{product, UUID.randomUUID().toString().replace("-", ""),
                    Long.toString(System.currentTimeMillis())});
            prefs.putString2("installid", installId);
        }
        return installId;
    }


    /**
     * Returns 0 when the package info could not be read.
     */
    public static long getFirstInstallTime(Context context) {
        if (firstInstallTime != null) {
            return firstInstallTime;
        }
        loadPackageTimes(context);
        firstInstallTime = firstInstallTime != null ? firstInstallTime : 0L;
        return firstInstallTime;
    }

    public static long getLastUpdateTime(Context context) {
        if (lastUpdateTime != null) {
            return lastUpdateTime;
        }
        loadPackageTimes(context);
        lastUpdateTime = lastUpdateTime != null ? lastUpdateTime : 0L;
        return lastUpdateTime;

    }

    /**
     * Large and extra-large layouts count as "tablet", normal and small as "phone", and an
     * undefined size as "".
     */
    public static String getScreenType(Context context) {
        if (screenType != null) {
            return screenType;
        }
        try {
            int screenLayout = context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (screenLayout) {
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    screenType = SCREEN_TYPE_TABLET;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    screenType = SCREEN_TYPE_PHONE;
                    break;
                default:
                    screenType = "";
            }
        } catch (Throwable e) {
            // no op
        }
        screenType = screenType != null ? screenType : "";

        return screenType;
    }

    public static String getNetworkOperator2(Context context) {
        if (networkOperator != null) {
            return networkOperator;
        }
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager throws here and is caught, so the cached result becomes "".
            networkOperator = telMgr.getNetworkOperator();
        } catch (Throwable e) {
            //same
        }
        networkOperator = networkOperator != null ? networkOperator : "";
        return networkOperator;
    }

    /**
     * May return null; a null result is not cached, so the lookup repeats on each call.
     */
    public static String getInstallerPackage(Context context) {
        if (installerPackage != null) {
            return installerPackage;
        }
        try {
            installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Throwable e) {
            // no op
        }
        return installerPackage;
    }

    /**
     * Fills both install-time fields from one PackageInfo so the two getters share a single
     * package manager query.
     */
    private static void loadPackageTimes(Context context) {
        if (firstInstallTime != null && lastUpdateTime != null) {
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                firstInstallTime = packageInfo.firstInstallTime;
                lastUpdateTime = packageInfo.lastUpdateTime;
                return;
            }
        } catch (Throwable e) {
            // no op
        }

        // 0 indicates failure
        firstInstallTime = 0L;
        lastUpdateTime = 0L;
    }

    /**
     * Not cached. It initialises the security component synchronously, fetches a token only when
     * init returns 200, and returns null in every other case.
     */
    public static String getUmidToken(Context context) {
        String token = null;

        try {
            SecurityGuardManager guardManager = SecurityGuardManager.getInstance(context);
            if (guardManager != null) {
                IUMIDComponent umidComp = guardManager.getUMIDComp();
                if (umidComp != null) {
                    int code = umidComp.initUMIDSync(0);
                    if (code == 200) {
                        token = umidComp.getSecurityToken(0);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return token;
    }

    /**
     * Looks the method up with getMethod, so only public methods, including inherited ones, are
     * found. Pass a null obj for static methods and null parameterTypes for methods with no
     * arguments.
     */
    public static Object invokeMethod(Object obj,
                                      Class<?> cls,
                                      String methodName,
                                      Class<?>[] parameterTypes,
                                      Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = cls.getMethod(methodName, parameterTypes);
        return method == null ? null : method.invoke(obj, args);
    }


}
