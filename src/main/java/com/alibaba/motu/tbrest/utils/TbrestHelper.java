/*
 * Groups unrelated static helpers: DES decryption of Base64 text, URL-safe Base64 conversion,
 * byte-size and list formatting, a device check, and pop-layer broadcasts built from JSON. Many
 * getters read the EnvParamsProvider held by ConfigManager and return null or false while none is
 * registered, so they can be called before setup. The instance side is a math-function dispatcher
 * for DinamicX expressions plus empty bitmap-handler methods, and getInstance lazily creates one
 * shared object. invokePopLayer splits its JSON into a config and a query string and hands both to
 * sendPopLayerBroadcast, which sends them as a local broadcast.
 */
package com.alibaba.motu.tbrest.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.rocket.interaction.utils.InteractionUtils;
import com.taobao.android.dinamicx.expression.expr_v2.CartView;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.orange.OrangeConfig;

import android.taobao.windvane.extra.jsbridge.StringAppender;

import imaging.BitmapHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class TbrestHelper
        implements CartView, BitmapHandler {
    /**
     * Created lazily by getInstance; the class keeps no other instance state.
     */
    private static TbrestHelper instance;

    private static String getObfuscatedKey() {
        try {
            // Swaps each adjacent byte pair of the fixed text, leaving the last byte in place when
            // the length is odd; decryptDes treats the result as Base64 key text.
            byte[] output = "com.nearme.mcs".getBytes("UTF-8");

            // swap each pair of adjacent bytes
            int pairCount = output.length / 2;
            int pairIndex = 0;
            for (int index = 0; index < pairCount; index++) {
                byte temp = output[pairIndex];
                output[pairIndex] = output[(pairIndex + 1)];
                output[(pairIndex + 1)] = temp;
                pairIndex += 2;
            }
            return new String(output, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns the trimmed plaintext, or an empty string when the input is empty or any step throws
     * (bad Base64, a key shorter than the 8 bytes DESKeySpec needs, bad padding), since every
     * exception is swallowed.
     */
    public static String decryptDes(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                String telecomDesKey = getObfuscatedKey();

                Cipher localCipher = Cipher.getInstance("DES");
                DESKeySpec localDESKeySpec = new DESKeySpec(Base64.decode(telecomDesKey, 0));
                SecretKeyFactory localSecretKeyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey localSecretKey =
                        localSecretKeyFactory.generateSecret(localDESKeySpec);
                // Mode 2 is Cipher.DECRYPT_MODE.
                localCipher.init(2, localSecretKey);
                byte[] resultBytes = localCipher.doFinal(
                        Base64.decode(data, 0));
                // The bytes are decoded with the platform default charset, and trim removes
                // leading and trailing whitespace and control characters.
                return new String(resultBytes, Charset.defaultCharset()).trim();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return "";
    }

    /**
     * Maps the URL-safe alphabet back to the standard one and restores the '=' padding before
     * decoding with default flags.
     */
    public static byte[] base64UrlToByteArray(String base64Url) {
        String TAG = "Base64Utils";
        String base64 = base64Url.replace("-", "+").replace("_", "/");
        // Pads to a multiple of four: a 6-character input gives 4 - 2 = 2 '=' signs, while an
        // 8-character input gives 4, which the modulo turns into 0.
        int padding = 4 - base64.length() % 4;
        padding %= 4;
        StringBuilder stringBuilder = new StringBuilder(base64);
        for (int index = 0; index < padding; index++) {
            stringBuilder.append("=");
        }
        base64 = stringBuilder.toString();
        AppLogger.log(TAG, "base64UrlToByteArray base64Url -> " + base64);
        return Base64.decode(base64, 0);
    }

    /**
     * Passes the text built so far, each argument and a space separator to StringAppender, one
     * argument at a time, in array order.
     */
    private static String joinArgs(Object[] args) {
        String message = "";
        for (Object token : args) {
            message = StringAppender.append(
                    UtTrackHelper.startBuilder(message), token, " ");
        }
        return message;
    }

    public static String byteArrayToBase64Url(byte[] bytes) {
        // Flag 11 combines NO_PADDING, NO_WRAP and URL_SAFE, so the output has no '=' padding and
        // no line breaks.
        String base64 = Base64.encodeToString(bytes, 11);
        if (base64 != null) {
            base64 = base64.replaceAll("\\\\[tnr\"\\\\]", "");
        } else {
            base64 = "";
        }
        base64 = base64.replace("+", "-").replace("/", "_");
        return base64;
    }

    /**
     * Expects a JSON object: every key except poplayerConfig becomes a URL-encoded key=value&
     * pair, with the trailing '&' kept, and the poplayerConfig string is passed on as the config,
     * staying null when that key is absent. Parse or encoding errors are swallowed, so nothing is
     * sent and nothing is reported.
     */
    public static void invokePopLayer(Activity paramActivity, String paramString) {
        try {
            JSONObject data = JSON.parseObject(paramString);
            String configs = null;
            StringBuffer stringBuffer = new StringBuffer("");
            for (String key : data.keySet()) {
                int flag = InteractionUtils.DEFAULT_VALUE;
                if (!"poplayerConfig".equals(key)) {
                    stringBuffer.append(key + "=" + URLEncoder.encode(data.getString(key), "utf-8") + "&");
                } else {
                    configs = data.getString(key);
                }
            }
            sendPopLayerBroadcast(paramActivity, configs, stringBuffer.toString());
        } catch (Exception e) {

        }

    }

    /**
     * True only when Build.BRAND equals iQOO or vivo in any letter case and the upper-cased
     * Build.MODEL contains V21; brand vivo with model v2066 gives false. Any exception, such as a
     * null field, is logged and yields false.
     */
    public static boolean isIqooV21Device() {
        try {
            String TAG = "DeviceUtils";
            String brand = Build.BRAND;
            String model = Build.MODEL;
            boolean isIqooV21 = brand.equalsIgnoreCase("iQOO") || brand.equalsIgnoreCase("vivo");
            if (isIqooV21 && model.toUpperCase().contains("V21")) {
                isIqooV21 = true;
            } else {
                isIqooV21 = false;
            }
            AppLogger.log(TAG, "the device is iqoo:" + isIqooV21);
            return isIqooV21;

        } catch (Exception e) {
            AppLogger.log("DeviceUtils", UtTrackHelper.startBuilder("the device brand and model get exception:")
                    .append(e.getMessage()).toString());
            return false;
        }


    }

    /**
     * Evaluates a math function by name: argc must be non-zero and equal to the array length and
     * the name must be non-empty, otherwise DXExprFunctionError is thrown, as it is for unknown
     * names. Single-argument functions read only args[0].
     */
    @Override
    public DXExprVar call(int paramInt, DXExprVar[] paramArrayOfDXExprVar, String paramString) throws DXExprFunctionError {
        if (paramInt == 0) {
            throw new DXExprFunctionError("argc == 0");
        }
        if (paramArrayOfDXExprVar.length != paramInt) {
            throw new DXExprFunctionError("args == null || args.length != argc");
        }
        if (TextUtils.isEmpty(paramString)) {
            throw new DXExprFunctionError("function is null");
        }

        switch (paramString) {
            // round, floor and ceil produce integer variables; floor and ceil cast the double
            // result to int, so values beyond the int range clamp to its limits.
            case "round":
                if ((paramArrayOfDXExprVar[0] != null) && (paramArrayOfDXExprVar[0].isNumber())) {
                    return DXExprVar.ofInteger(Math.round(paramArrayOfDXExprVar[0].getNumber()));
                }
                throw new DXExprFunctionError("args[0] not number");
            case "floor":
                if ((paramArrayOfDXExprVar[0] != null) && (paramArrayOfDXExprVar[0].isNumber())) {
                    return DXExprVar.ofInteger((int) Math.floor(paramArrayOfDXExprVar[0].getNumber()));
                }
                throw new DXExprFunctionError("args[0] not number");
            case "max":
                // Returns the argument object itself; the strict comparison keeps the first of
                // equal values, so max(3, 7, 7) returns the first 7. Any null or non-number
                // argument throws with its index, even after a maximum was found.
                DXExprVar localDXExprVar = null;
                paramInt = 0;
                while (paramInt < paramArrayOfDXExprVar.length) {
                    if ((paramArrayOfDXExprVar[paramInt] != null) && (paramArrayOfDXExprVar[paramInt].isNumber())) {
                        if ((localDXExprVar == null) || (localDXExprVar.getNumber() < paramArrayOfDXExprVar[paramInt].getNumber())) {
                            localDXExprVar = paramArrayOfDXExprVar[paramInt];
                        }
                        paramInt++;
                    } else {
                        throw new DXExprFunctionError("args[" + paramInt + "] not number");
                    }
                }
                return localDXExprVar;
            case "ceil":
                if ((paramArrayOfDXExprVar[0] != null) && (paramArrayOfDXExprVar[0].isNumber())) {
                    return DXExprVar.ofInteger((int) Math.ceil(paramArrayOfDXExprVar[0].getNumber()));
                }
                throw new DXExprFunctionError("args[0] not number");
            case "exp":
                if ((paramArrayOfDXExprVar[0] != null) && (paramArrayOfDXExprVar[0].isNumber())) {
                    return DXExprVar.ofDouble(Math.exp(paramArrayOfDXExprVar[0].getNumber()));
                }
                throw new DXExprFunctionError("args[0] not number");
            case "min":
                // Mirrors max with the comparison reversed; localDXExprVar reuses the declaration
                // from the max branch, which stays in scope across the whole switch.
                localDXExprVar = null;
                paramInt = 0;
                while (paramInt < paramArrayOfDXExprVar.length) {
                    if ((paramArrayOfDXExprVar[paramInt] != null) && (paramArrayOfDXExprVar[paramInt].isNumber())) {
                        if ((localDXExprVar == null) || (localDXExprVar.getNumber() > paramArrayOfDXExprVar[paramInt].getNumber())) {
                            localDXExprVar = paramArrayOfDXExprVar[paramInt];
                        }
                        paramInt++;
                    } else {
                        throw new DXExprFunctionError("args[" + paramInt + "] not number");
                    }
                }
                return localDXExprVar;
            case "abs":
                if ((paramArrayOfDXExprVar[0] != null) && (paramArrayOfDXExprVar[0].isNumber())) {
                    // Integer inputs keep their integer type; every other number goes through
                    // getDouble.
                    if (paramArrayOfDXExprVar[0].isInteger()) {
                        return DXExprVar.ofInteger(Math.abs(paramArrayOfDXExprVar[0].getInteger()));
                    }
                    return DXExprVar.ofDouble(Math.abs(paramArrayOfDXExprVar[0].getDouble()));
                }
                throw new DXExprFunctionError("args[0] not number");
        }
        throw new DXExprFunctionError("can not find function on Math:" + paramString);
    }

    /**
     * Only the text true in any letter case gives true; empty, null or any other text gives false.
     */
    public static boolean parseBooleanSafe(String text) {
        boolean result = false;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            result = Boolean.parseBoolean(text);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Null gives "null" and an empty list gives "empty"; otherwise every element is written via
     * String.valueOf followed by a comma, so [a, b] gives "a,b,".
     */
    public static String listToString(List list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            sb.append("null");
        } else if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                sb.append(o);
                sb.append(",");
            }
        } else {
            sb.append("empty");
        }
        return sb.toString();
    }

    public static void logDebug(Object... paramArrayOfObject) {
        String str = joinArgs(paramArrayOfObject);
    }

    /**
     * Uses binary units with integer division, so 1536 gives "1 KB" and 1048575 gives "1023 KB";
     * negative sizes match no range and fall through to the " Bytes" suffix, so -5 gives "-5
     * Bytes".
     */
    public static String formatByteSize(long byteSize) {
        if ((byteSize >= 0L) && (byteSize < 1024L)) {
            return byteSize + " B";
        }
        if ((byteSize >= 1024L) && (byteSize < 1048576L)) {
            return byteSize / 1024L + " KB";
        }
        if ((byteSize >= 1048576L) && (byteSize < 1073741824L)) {
            return byteSize / 1048576L + " MB";
        }
        if ((byteSize >= 1073741824L) && (byteSize < 1099511627776L)) {
            return byteSize / 1073741824L + " GB";
        }
        if (byteSize >= 1099511627776L) {
            return byteSize / 1099511627776L + " TB";
        }
        return byteSize + " Bytes";
    }

    public static void logError(String tag, Exception exception,
                                Object... arguments) {
        String str = joinArgs(arguments);
    }

    /**
     * Empty BitmapHandler implementation; both bitmaps are left untouched.
     */
    @Override
    public void apply(Bitmap paramBitmap1, Bitmap paramBitmap2) {
    }

    public static void logInfo(String paramString, Object... paramArrayOfObject) {
        String str = joinArgs(paramArrayOfObject);
    }

    /**
     * Returns null while no EnvParamsProvider is registered, otherwise asks ConfigManager for the
     * provider again and returns its Application; the context, access key, token and TTID getters
     * below follow the same pattern.
     */
    public static Application getApplication2() {
        if (getEnvParamsProvider2() == null) {
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getApplication();
    }

    /**
     * An empty key returns the default without querying OrangeConfig; otherwise the value is read
     * from the message_switch namespace, falling back to the same default.
     */
    public static String getOrangeConfig(String msoOrangeConfigKey, String orangeConfigDefaultValue) {
        if (TextUtils.isEmpty(msoOrangeConfigKey)) {
            return orangeConfigDefaultValue;
        }
        return OrangeConfig.getInstance().getConfig("message_switch", msoOrangeConfigKey, orangeConfigDefaultValue);
    }

    private static EnvParamsProvider getEnvParamsProvider2() {
        return ConfigManager.getInstance().getEnvParamsProvider();
    }

    /**
     * Double-checked creation locked on OrangeConfig.class; the inner null check keeps two racing
     * threads from each creating an instance.
     */
    public static TbrestHelper getInstance() {
        if (instance == null) {
            synchronized (OrangeConfig.class) {
                if (instance == null) {
                    instance = new TbrestHelper();
                }
            }
        }
        return instance;
    }

    public static Context getLocalContext2() {
        if (getEnvParamsProvider2() == null) {
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getLocalContext();
    }

    public static String getAccessKey() {
        if (getEnvParamsProvider2() == null) {
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey();
    }

    public static String getAccessToken() {
        if (getEnvParamsProvider2() == null) {
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken();
    }

    public static String getTtid() {
        if (getEnvParamsProvider2() == null) {
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getTTID();
    }

    /**
     * Does no processing and reports false for every input.
     */
    @Override
    public boolean process(Context context, Bitmap bitmap, float radius) {
        return false;
    }

    /**
     * Builds a poplayer URI whose query holds each config entry as a URL-encoded key=value& pair
     * and sends it, with the raw event string as the param extra, through LocalBroadcastManager,
     * so only receivers registered in this process get it. Returns false when parsing, encoding or
     * sending throws, such as for invalid JSON, and true otherwise.
     */
    public static boolean sendPopLayerBroadcast(Activity activity, String config, String event) {

        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        JSONObject data;
        try {
            data = JSON.parseObject(config);
            StringBuffer stringBuffer = new StringBuffer("poplayer://lazada_interaction_shake?");
            for (String key : data.keySet()) {
                stringBuffer.append(key + "=" + URLEncoder.encode(data.getString(key), "utf-8") + "&");
            }
            intent.putExtra("event", stringBuffer.toString());
            intent.putExtra("param", event);
            AppLogger.log("SHAKE", "invokeAction.EXTRA_KEY_EVENT: " + intent.getStringExtra("event") + " EXTRA_KEY_PARAM: " + event);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void release() {
    }

    /**
     * False while no provider is registered; otherwise the provider's own online flag.
     */
    public static boolean isOnline() {
        if (getEnvParamsProvider2() == null) {
            return false;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isOnline();
    }

    /**
     * False while no provider is registered; otherwise the provider's debug flag.
     */
    public static boolean isDebug() {
        if (getEnvParamsProvider2() == null) {
            return false;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isDebug();
    }

    /**
     * Calls the provider's init when one is registered, but returns false on both paths, so
     * callers check for a provider with triggerProviderActionOne.
     */
    public static boolean triggerInit() {
        if (getEnvParamsProvider2() == null) {
            return false;
        }
        ConfigManager.getInstance().getEnvParamsProvider().init();
        return false;
    }

    /**
     * Reads the provider straight from ConfigManager instead of through getEnvParamsProvider2;
     * returns 15 when none is registered and 20 after calling onStart.
     */
    public static int triggerStart() {
        if (ConfigManager.getInstance().getEnvParamsProvider() == null) {
            return 15;
        }
        ConfigManager.getInstance().getEnvParamsProvider().onStart();
        return 20;
    }

    /** Whether the message kit runs in debug mode (extra logs, stricter checks). */
    public static boolean isProviderFlagOne() {
        return isDebug();
    }

    /** Whether the message kit has been configured with its environment provider. */
    public static boolean triggerProviderActionOne() {
        return getEnvParamsProvider2() != null;
    }

    /**
     * Same result as getLocalContext2: null until an EnvParamsProvider is registered.
     */
    public static Context getContext() {
        return getLocalContext2();
    }
}
