/*
 * Static helpers for the surrounding app, mostly stateless and grouped by concern. Link building
 * runs getLinkPath into parseDomainPath, which calls getLinkPreHost. Each step reads a JSON
 * config, picks the "online" or "stage" branch from the network environment mode, and falls back
 * to built-in defaults. Several switches (pop delay, tracking, tracker id) use isRocketEnabled to
 * choose between two config or tracking backends. The rest covers file reads and writes, screen
 * metrics, MD5, string checks and analytics events. The only shared state is the application and
 * debuggable fields, and application must be set before isDebuggable can return true.
 */
package android.taobao.windvane.util;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.taobao.windvane.file.NotEnoughSpace;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.taobao.monitor.terminator.impl.StageElement;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.EnvModeEnum;

public class WindVaneUtils {
    /**
     * Must be assigned by the host before isDebuggable is called; while it is null, isDebuggable
     * returns false.
     */
    public static Application application;
    /**
     * Starts true and is overwritten by isDebuggable with the flag it reads. Once it holds false,
     * later calls return false without reading the flag again.
     */
    public static boolean debuggable = true;

    /**
     * Nothing is thrown to the caller. The violation goes to RxJavaPlugins.onError, the global
     * RxJava error hook, with the class name placed in both halves of the message.
     */
    public static void reportSubscribeViolation(Class<?> cls) {
        String name = cls.getName();
        RxJavaPlugins.onError(new ProtocolViolationException(android.taobao.windvane.extra.jsbridge.PathBuilder.concat("It is not allowed to subscribe with a(n) ", name, " multiple times. Please create a fresh instance of ", name, " and subscribe that to the target source instead.")));
    }

    /**
     * Joins entries as key=value pairs separated by commas, in HashMap iteration order. A value of
     * "--invalid--" writes the bare key. Entries with a null key or value are skipped, and first
     * flips only when something is appended, so skipped entries never leave a stray comma.
     * Example: {a=1, b=--invalid--} yields "a=1,b" or "b,a=1". An empty map yields "".
     */
    public static String joinMap(HashMap map) {
        if (map == null) {
            return null;
        }
        boolean first = true;
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : (Set<String>) map.keySet()) {
            String value = (String) map.get(key);
            if (value != null && key != null) {
                if (first) {
                    // The sentinel value means the key is written alone, with no "=".
                    if ("--invalid--".equals(value)) {
                        stringBuffer.append(key);
                    } else {
                        stringBuffer.append(key + "=" + value);
                    }
                    first = false;
                } else {
                    stringBuffer.append(",");
                    if (!"--invalid--".equals(value)) {
                        key = key + "=" + value;
                    }
                    stringBuffer.append(key);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Never returns null: null becomes "", strings pass through, and boxed numbers are appended
     * through a StringBuilderFactory builder. Any other object uses its own toString.
     */
    public static String toStringSafe(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Integer) {
            return com.ali.ha.fulltrace.StringBuilderFactory.create("").append(((Integer) obj).intValue()).toString();
        }
        if (obj instanceof Long) {
            return com.ali.ha.fulltrace.StringBuilderFactory.create("").append(((Long) obj).longValue()).toString();
        }
        if (obj instanceof Double) {
            return com.ali.ha.fulltrace.StringBuilderFactory.create("").append(((Double) obj).doubleValue()).toString();
        }
        if (obj instanceof Float) {
            return com.ali.ha.fulltrace.StringBuilderFactory.create("").append(((Float) obj).floatValue()).toString();
        }
        if (obj instanceof Short) {
            return com.ali.ha.fulltrace.StringBuilderFactory.create("").append(((Short) obj).shortValue()).toString();
        }
        if (obj instanceof Byte) {
            return com.ali.ha.fulltrace.StringBuilderFactory.create("").append(((Byte) obj).byteValue()).toString();
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).toString();
        }
        if (obj instanceof Character) {
            return ((Character) obj).toString();
        }
        return obj.toString();
    }

    /**
     * Null is rejected here; every non-null string is judged by StringValidator.validate.
     */
    public static boolean isValidString(String str) {
        if (str == null) {
            return false;
        }
        return android.taobao.windvane.extra.uc.StringValidator.validate(str);
    }

    /**
     * Reads a JSON map of environment to country to host from config, with an inline default. It
     * looks up the current country code under "online" or "stage". If the config is empty, fails
     * to parse or has no entry for the country, it formats a host template for the environment
     * with the country code inserted. The result is a host with an optional path and no scheme.
     */
    public static String getLinkPreHost() {
        EnvModeEnum envMode = com.alvavia.android.review.core.network.LazUserMtopUtils.getEnvMode();
        String config = com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator.getService(com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService.class).getConfig("arise_chameleon_link_pre", "zaldelio_domain_string", "{\n\t\"stage\": {\n\t\t\"es\": \"pre-www.store-es.example/cl\",\n\t\t\"pt\": \"pre-www.store-es.example/cl\"\n\t},\n\t\"online\": {\n\t\t\"es\": \"www.store-es.example\",\n\t\t\"pt\": \"www.store-es.example\"\n\t}\n}");
        String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        String str = "";
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject parseObject = JSON.parseObject(config);
                if (envMode == EnvModeEnum.ONLINE) {
                    str = (String) com.zalnotra.android.utils.JsonPathUtils.get(parseObject, String.class, "online", country);
                } else {
                    str = (String) com.zalnotra.android.utils.JsonPathUtils.get(parseObject, String.class, "stage", country);
                }
            } catch (Throwable th) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLog.error("CMLLinkPreManager", null, th);
            }
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        if (envMode == EnvModeEnum.ONLINE) {
            return String.format("www.store-%s.example", new Object[]{country});
        }
        return String.format("pre-www.store-%s.example/cl", new Object[]{country});
    }

    /**
     * The value comes from RemoteConfigSys when isRocketEnabled holds, otherwise from
     * OrangeConfig, with "1000" as the default in both. A value that is not a long (for example
     * "abc" or "") also returns 1000.
     */
    public static long getPopDelayTime() {
        String str;
        String defaultDelay = "1000";
        if (isRocketEnabled()) {
            str = RemoteConfigSys.getInstance().getString("laz_pha_poplayer_config", "poplayer_delay_time", defaultDelay);
        } else {
            str = OrangeConfig.getInstance().getConfig("laz_pha_poplayer_config", "poplayer_delay_time", defaultDelay);
        }
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            e.toString();
            return 1000;
        }
    }

    public static String getLinkPath(String key) {
        String namespace = "arise_chameleon_link_pre";
        String defaultPaths = "{\n    \"orderManager\": {\n        \"domainPost\": {\n            \"online\": \"/order/order-management\",\n            \"stage\": \"/order-test/order-management\"\n        }\n    },\n    \"orderDetail\": {\n        \"domainPost\": {\n            \"online\": \"/order/order-detail\",\n            \"stage\": \"/order-test/order-detail\"\n        }\n    },\n    \"reverseDetails\": {\n        \"domainPost\": {\n            \"online\": \"/reverse/reverse-line-detail\",\n            \"stage\": \"/reverse/reverse-line-detail-test\"\n        }\n    },\n    \"reverseCancelForm\": {\n        \"domainPost\": {\n            \"online\": \"/reverse/cancel-form\",\n            \"stage\": \"/reverse/cancel-form-test\"\n        }\n    },\n    \"reverseRedirect\": {\n        \"domainPost\": {\n            \"online\": \"/reverse/create-return-nps\",\n            \"stage\": \"/reverse/create-return-nps-test\"\n        }\n    },\n    \"reverseRefundForm\": {\n        \"domainPost\": {\n            \"online\": \"/reverse/refund-form\",\n            \"stage\": \"/reverse/refund-form-test\"\n        }\n    }\n}";
        String config = OrangeConfig.getInstance().getConfig(namespace, "path", defaultPaths);
        String parseDomainPath = parseDomainPath(key, config);
        if (TextUtils.isEmpty(parseDomainPath)) {
            parseDomainPath = parseDomainPath(key, defaultPaths);
        }
        return parseDomainPath;
    }

    /**
     * Builds scheme + host + path for key from json. Any missing piece returns null: empty or
     * unparsable JSON, no entry for key, no domainPost value for the environment, or an empty
     * host. isHttps is optional, and only the literal string "false" for the current environment
     * switches the scheme to http.
     */
    public static String parseDomainPath(String key, String json) {
        try {
            JSONObject parseObject = JSON.parseObject(json);
            if (parseObject == null || parseObject.isEmpty()) {
                return null;
            }
            JSONObject entry = parseObject.getJSONObject(key);
            if (entry == null || entry.isEmpty()) {
                return null;
            }
            String stageKey = "stage";
            String envKey = "online";
            String tag = "CMLLinkPreManager";
            // If domainPost is absent this is null, and the getString call below throws. The inner
            // catch logs that, domainPost stays null and the method returns null.
            JSONObject domainPostObject = entry.getJSONObject("domainPost");
            String domainPost = null;
            try {
                // Any mode other than ONLINE reads the "stage" branch.
                if (com.alvavia.android.review.core.network.LazUserMtopUtils.getEnvMode() != EnvModeEnum.ONLINE) {
                    envKey = stageKey;
                }
                String string = domainPostObject.getString(envKey);
                if (TextUtils.isEmpty(string)) {
                    string = null;
                }
                domainPost = string;
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLog.error(tag, "getDomainPostError", e);
            }
            if (domainPost == null || domainPost.isEmpty()) {
                return null;
            }
            String linkPreHost = getLinkPreHost();
            if (TextUtils.isEmpty(linkPreHost)) {
                return null;
            }
            String falseValue = "false";
            boolean https = true;
            JSONObject httpsObject = entry.getJSONObject("isHttps");
            if (httpsObject != null) {
                try {
                    // envKey may already be "stage" from the domainPost lookup. The check is
                    // repeated so the same environment branch is read here.
                    if (com.alvavia.android.review.core.network.LazUserMtopUtils.getEnvMode() != EnvModeEnum.ONLINE) {
                        envKey = stageKey;
                    }
                    if (TextUtils.equals(httpsObject.getString(envKey), falseValue)) {
                        https = false;
                    }
                } catch (Exception e) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLog.error(tag, "isHttpsHeader", e);
                }
            }
            StringBuilder sb = new StringBuilder();
            // Host from getLinkPreHost carries no scheme and domainPost is expected to start with
            // "/", so they are joined with no separator.
            sb.append(https ? "https://" : "http://");
            sb.append(linkPreHost);
            sb.append(domainPost);
            return sb.toString();
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLog.error("CMLLinkPreManager", "getDomainPathError", e);
            return null;
        }
    }

    /**
     * Plain substring test on the whole URI string, so "wh_pid" anywhere (path, query or fragment)
     * counts. A null uri returns false on both branches.
     */
    public static boolean hasWhPid(Uri uri) {
        String uriString;
        boolean contains = false;
        if (isRocketEnabled()) {
            if (uri == null) {
                return false;
            }
            uriString = uri.toString();
        } else if (uri == null) {
            return false;
        } else {
            uriString = uri.toString();
        }
        if (uriString.contains("wh_pid")) {
            contains = true;
        }
        return contains;
    }

    /**
     * Only the exact value "1" enables the feature. The default "0", any other value and any
     * exception from the config lookup all give false.
     */
    public static boolean isPrefetchEnabled(String key) {
        try {
            return "1".equals(OrangeConfig.getInstance().getConfig("laz_prefetch_config", key, "0"));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * When the rocket switch is off, the setting defaults to enabled ("true") if the config key is
     * absent.
     */
    public static boolean isPopDelayEnabled() {
        if (isRocketEnabled()) {
            return com.alibaba.analytics.version.RocketHelper.isPopDelayEnabled();
        }
        return ConfigUtils.getBoolean("laz_pha_poplayer_config", "poplayer_delay_enable", "true");
    }

    /**
     * Either branch ends in the same RefreshManager refresh call.
     */
    public static void forceRefresh() {
        if (isRocketEnabled()) {
            com.zalnotra.android.common.RefreshManager.getInstance().refresh();
        } else {
            com.zalnotra.android.common.RefreshManager.getInstance().refresh();
        }
    }

    /**
     * Uses the adjusted time from TimeAdjuster. If it throws anything, the error is logged and the
     * device clock is returned, so callers always get a timestamp.
     */
    public static long getServerTime() {
        try {
            return com.alibaba.analytics.core.logbuilder.TimeAdjuster.getInstance().getCurrentTime();
        } catch (Throwable th) {
            com.alibaba.ut.abtest.internal.util.LogUtils.error("ServerClock.now", th);
            return System.currentTimeMillis();
        }
    }

    /**
     * Returns the whole file as a byte array, or null if the file is missing or reading fails. The
     * buffer is sized from the channel length cast to int and filled with one read. Both the
     * stream and the channel are closed in finally, and close errors are ignored.
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream fileInputStream = null;
        FileChannel fileChannel = null;
        try {
            if (!file.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(file);
            fileChannel = fileInputStream.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate((int) fileChannel.size());
            fileChannel.read(buffer);
            return buffer.array();
        } catch (Exception e) {
            TaoLog.warn("FileAccesser", "read loacl file failed");
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Configuration orientation 1 is portrait. There the height is heightPixels; in any other
     * orientation the two metrics are swapped, so the long portrait side is returned. A null
     * context gives 0.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (context.getResources().getConfiguration().orientation == 1) {
            return displayMetrics.heightPixels;
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Mirror of getScreenHeight: in portrait (orientation 1) this is widthPixels, otherwise
     * heightPixels, so the result stays the short side of the screen.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (context.getResources().getConfiguration().orientation == 1) {
            return displayMetrics.widthPixels;
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Sends only from the main process; other processes drop the report. anr_status is always "1",
     * and type and reason go into the hit's argument map unchanged.
     */
    public static void reportAnr(String type, String reason) {
        if (LazGlobal.isMainProcess()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("anr_status", String.valueOf(1));
            hashMap.put("anr_type", type);
            hashMap.put("anr_reason", reason);
            UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("anr_canary", 19999, "anr_canary_report", null, null, hashMap);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    /**
     * Routes to the rocket tracker when isRocketEnabled holds, otherwise to AddressTracker.
     */
    public static void trackEvent(String event) {
        if (isRocketEnabled()) {
            com.alibaba.analytics.version.RocketHelper.trackEvent(event);
        } else {
            com.alvavia.android.address.tracker.AddressTracker.trackEvent(event);
        }
    }

    /**
     * Creates missing parent directories and the file itself, then overwrites it. Returns false
     * without writing when the path has no parent. An ENOSPC error message becomes NotEnoughSpace
     * and the file is kept; any other failure deletes the file and returns false.
     */
    public static boolean writeBufferToFile(File file, ByteBuffer byteBuffer) throws NotEnoughSpace {
        FileOutputStream fileOutputStream = null;
        FileChannel fileChannel = null;
        try {
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    return false;
                }
                parentFile.mkdirs();
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            fileChannel = fileOutputStream.getChannel();
            // The buffer is rewound so writing always starts at index 0 and runs to its limit,
            // whatever position the caller left it at.
            byteBuffer.position(0);
            fileChannel.write(byteBuffer);
            // force(true) flushes both content and metadata to storage before true is returned.
            fileChannel.force(true);
            return true;
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null && message.contains("ENOSPC")) {
                throw new NotEnoughSpace("not enouth space in flash");
            }
            file.delete();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A null path returns false rather than building a File from null.
     */
    public static boolean writeBufferToPath(ByteBuffer byteBuffer, String path) throws NotEnoughSpace {
        if (path == null) {
            return false;
        }
        return writeBufferToFile(new File(path), byteBuffer);
    }

    /**
     * Each element gets the current wall-clock time, uptime and calling thread name, so it should
     * be created on the thread and at the moment the stage happens.
     */
    public static StageElement createStageElement(String bizType, String stageName, String stageType, String errorCode, Map values) {
        StageElement element = StageElement.obtain();
        element.setBizType(bizType);
        element.setStageName(stageName);
        element.setStageType(stageType);
        element.setErrorCode(errorCode);
        element.setValues(values);
        element.setSystemTime(System.currentTimeMillis());
        element.setSystemClockTime(SystemClock.uptimeMillis());
        element.setThreadName(Thread.currentThread().getName());
        return element;
    }

    /**
     * Blank means null, empty or whitespace only, so "  " returns defaultValue.
     */
    public static String defaultIfBlank(String value, String defaultValue) {
        return isBlank(value) ? defaultValue : value;
    }

    /**
     * Null or missing files return false. A directory is emptied depth first, and each child
     * deletion failure is ignored. With deleteSelf false the result is always false, even after
     * the contents are removed; with true it is the result of deleting file itself, which fails if
     * any child survived.
     */
    public static boolean deleteRecursively(File file, boolean deleteSelf) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            try {
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        deleteRecursively(child, true);
                    } else {
                        try {
                            child.delete();
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (NullPointerException ignored) {
            }
        }
        if (deleteSelf) {
            try {
                return file.delete();
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Keeps at most two fraction digits with a comma separator and drops trailing zeros. Example:
     * 3.456f gives "3,46", and 2.0f gives "2".
     */
    public static String formatDecimal(float value) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalFormatSymbols.setDecimalSeparator(',');
        return new DecimalFormat("#.##", decimalFormatSymbols).format((double) value);
    }

    /**
     * Scales a size given for a 375-unit-wide design to the current screen width. Example: width
     * 1080 and designValue 10 give 1080 * 10 / 375 = 28.8, rounded to 29.
     */
    public static int scaleByScreenWidth(Context context, float designValue) {
        if (context == null) {
            return 0;
        }
        return Math.round(((float) getScreenWidth(context)) * (designValue / 375.0f));
    }

    /**
     * Uses internal cache storage when external storage is not mounted and is removable, or when
     * there is no external cache dir. Otherwise it uses the external cache dir.
     */
    public static String getCacheDirPath(ContextWrapper contextWrapper) {
        File file;
        if ((!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable())
                || contextWrapper.getExternalCacheDir() == null) {
            file = contextWrapper.getCacheDir();
        } else {
            file = contextWrapper.getExternalCacheDir();
        }
        return file.getAbsolutePath();
    }

    /**
     * True for null, for length 0 and for strings made only of Character.isWhitespace characters.
     * The first non-whitespace character returns false.
     */
    public static boolean isBlank(CharSequence charSequence) {
        if (charSequence != null) {
            int length = charSequence.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(charSequence.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reads ApplicationInfo flag bit 2 (FLAG_DEBUGGABLE) and stores the answer in debuggable. An
     * exception while reading returns false without changing the field.
     */
    public static boolean isDebuggable() {
        if (application == null) {
            return false;
        }
        if (!debuggable) {
            return false;
        }
        try {
            int flags = application.getApplicationInfo().flags;
            boolean result = true;
            if ((flags & 2) == 0) {
                result = false;
            }
            debuggable = result;
            return result;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isEmptyCollection(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isNotBlank(CharSequence charSequence) {
        return !isBlank(charSequence);
    }

    /**
     * Central switch for the two backends used by several methods here. A missing rocket config
     * counts as disabled.
     */
    private static boolean isRocketEnabled() {
        IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
        return rocketConfig != null && rocketConfig.isDomainRedirectEnabled();
    }

    /**
     * Streams the file in 1 KB chunks, so the file is never held in memory whole. The stream
     * closes through try-with-resources. Signum 1 makes the digest a non-negative number, and
     * %032x pads it to 32 hex digits so leading zero bytes are kept.
     */
    public static String computeMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("MD5");
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
        }
        return String.format("%032x", new Object[]{new BigInteger(1, instance.digest())});
    }

    /**
     * Always returns a map, possibly empty. Config item fields are added only when request and its
     * item exist, preCheck is "true" when popPreCheckParams is non-empty, and bxRuleId is added
     * only when non-empty. timeDiff is the current time minus InternalTriggerController.startTime.
     * An exception part way through is swallowed, and the entries added so far are returned.
     */
    public static HashMap buildPopLayerParams(com.alibaba.poplayer.trigger.TriggerRequest request) {
        HashMap hashMap = new HashMap();
        try {
            if (request != null) {
                BaseConfigItem configItem = request.getConfigItem();
                if (configItem != null) {
                    hashMap.put("type", configItem.type);
                    hashMap.put("sceneId", configItem.sceneId);
                    hashMap.put("indexID", configItem.indexID);
                    hashMap.put("preCheck", !TextUtils.isEmpty(configItem.popPreCheckParams) ? "true" : "false");
                    hashMap.put("uuid", configItem.uuid);
                    hashMap.put("dataSource", configItem.dataSource);
                }
                String ruleId = request.getBxRuleId();
                if (!TextUtils.isEmpty(ruleId)) {
                    hashMap.put("bxRuleId", ruleId);
                }
            }
            hashMap.put("timeDiff", String.valueOf(System.currentTimeMillis() - InternalTriggerController.startTime));
        } catch (Exception e) {
            e.getMessage();
        }
        return hashMap;
    }

    /**
     * Opens path under the app context's assets and decodes it. Returns null when the asset cannot
     * be opened and passes on whatever decodeStream returns, which may also be null.
     */
    public static Bitmap loadAssetBitmap(String path) {
        AssetManager assets = com.taobao.android.alimedia.AppContextHolder.getInstance().getContext().getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream open = assets.open(path);
            bitmap = BitmapFactory.decodeStream(open);
            open.close();
            return bitmap;
        } catch (IOException ignored) {
            return bitmap;
        }
    }

    /**
     * Same routing as trackEvent, so the id comes from the same tracker that events are sent to.
     */
    public static String getTrackerId() {
        if (isRocketEnabled()) {
            return com.alibaba.analytics.version.RocketHelper.getTrackerId();
        }
        return com.alvavia.android.address.tracker.AddressTracker.getTrackerId();
    }

    // Intentionally does nothing.
    public void accept(String value) {
    }
}
