/*
 * Card-entry and checkout helpers: brand detection, Luhn validation, number and expiry formatting,
 * and CVV length all work on whitespace-stripped input, with detectCardBrand feeding getCvvLength.
 * Other static methods send load-time reports, read checkout feature switches from ConfigService,
 * and turn a JSON payload into a pop-layer broadcast. The only shared state is the cached stream
 * flag.
 */
package com.alvavia.android.payment.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.fastinbox.monitor.LoadType;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CardUtils {
    /**
     * Lazily filled by isMtopStreamEnabled; null means not yet read. Because it is public, setting
     * it back to null forces a fresh config read.
     */
    public static Boolean mtopStreamEnabled = null;
    /**
     * Every value is stored as a string; errorCode is added only when non-empty, so successful
     * loads usually carry no errorCode key.
     */
    private static ReportParams buildReportParams(long totalTime, String loadType, String errorCode, boolean status) {
        ReportParams params = new ReportParams();
        params.set("loadType", loadType);
        params.set("totalTime", String.valueOf(totalTime));
        String mStatus = status ? "success" : "failed";
        params.set("status", mStatus);
        if (!TextUtils.isEmpty(errorCode)) {
            params.set("errorCode", errorCode);
        }
        return params;
    }

    /**
     * Visa is checked first and only needs a 4 followed by five digits, unlike isVisa's
     * full-length and Luhn check. Mastercard, JCB and AMEX are then tried in that order, and null
     * means no match.
     */
    public static String detectCardBrand(String val) {
        val = stripWhitespace(val);
        if(Pattern.compile("^4\\d{5}").matcher(val).find()) {
            return "VISA";
        }

        if(isMastercard(val)) {
            return "MASTERCARD";
        }

        if (isJcb(val)) {
            return "JCB";
        }

        if (isAmex(val)) {
            return "AMEX";
        }
        return null;
    }

    public static boolean isVisa(String val) {
        String s = stripWhitespace(val);
        // Requires 13 to 19 digits starting with 4 before running the Luhn check.
        Pattern p = Pattern.compile("^4\\d{12,18}");
        Matcher m = p.matcher(s);
        if(m.find())
            return passesLuhnCheck(s);
        else
            return false;
    }

    public static boolean isMastercard(String val) {
        //支持第二系列万事达卡
        try {
            if(!TextUtils.isEmpty(val) && val.length()>=6){
                String headerStr = val.substring(0, 6);
                int header = Integer.parseInt(headerStr);
                // Matches the two-series six-digit prefix ranges; any other prefix falls through
                // to the 51–55 check below.
                if ((header>=222100 && header<=229236) || (header>=229240 && header<=272099)){
                    return true;
                }
                Pattern mastercard = Pattern.compile("^5[1-5]\\d{4}");
                Matcher m = mastercard.matcher(headerStr);
                return m.find();
            }
        }catch (Exception ignored){
        }
        return false;
    }

    //日本信用卡JCB前六位352800-358999
    public static boolean isJcb(String val){
        try {
            if(!TextUtils.isEmpty(val) && val.length()>=6){
                String headerStr = val.substring(0, 6);
                int header = Integer.parseInt(headerStr);
                return header >= 352800 && header <= 358999;
            }
        }catch (Exception ignored){

        }
        return false;
    }

    //美国信用卡AMEX    34或37开头
    public static boolean isAmex(String val){
        try {
            if(!TextUtils.isEmpty(val) && val.length()>=2){
                String headerStr = val.substring(0, 2);
                int header = Integer.parseInt(headerStr);
                return header == 34 || header == 37;
            }
        }catch (Exception ignored){

        }
        return false;
    }

    /**
     * Needs exactly 16 digits after whitespace removal, plus a valid prefix and checksum.
     */
    public static boolean isValidMastercard(String val) {
        val = stripWhitespace(val);
        return isMastercard(val) && val.length() == 16 && passesLuhnCheck(val);
    }

    public static String stripWhitespace(String val) {
        if(val == null)
            return val;
        return val.replaceAll("\\s", "");
    }

    /**
     * Doubles every second digit from the right and adds the digits of each product. Example
     * "4111111111111111": eight undoubled 1s give 8, seven doubled 1s give 14, the leading 4
     * doubled gives 8, and the sum of 30 passes. Inputs shorter than 10 characters always fail.
     */
    public static boolean passesLuhnCheck(String val) {
        if (TextUtils.isEmpty(val) || val.length() < 10) {
            return false;
        }

        int sum = 0;
        boolean alt = false;
        for (int i = val.length() - 1; i >= 0; i--) {
            int n = val.charAt(i) - '0';
            if (alt) {
                n = n * 2;
            }
            alt = !alt;
            sum += (n / 10) + (n % 10);
        }

        return (sum % 10 == 0);
    }
    /**
     * Any failure, including a null LoadType, is swallowed so reporting never disturbs the caller.
     */
    public static void reportMessageListLoad(LoadType cloud, long totalTime, boolean status, String errorCode){
        try {
            ReportParams params = buildReportParams(totalTime, cloud.getType(), errorCode, status);
            ReportSinks.getInstance().report(params, "laz_message", "get_message_list");
        }catch (Throwable ignored){}
    }
    /**
     * Same as reportMessageListLoad; only the event name differs.
     */
    public static void reportImListLoad(LoadType cloud, long totalTime, boolean status, String errorCode){
        try {
            ReportParams params = buildReportParams(totalTime, cloud.getType(), errorCode, status);
            ReportSinks.getInstance().report(params, "laz_message", "get_im_list");
        }catch (Throwable ignored){}
    }

    /**
     * Reads the switch once and keeps it for later calls, so later config changes are not seen; a
     * missing ConfigService caches false.
     */
    public static boolean isMtopStreamEnabled() {
        if (mtopStreamEnabled == null) {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            if (configService != null) {
                String configValue = configService.getConfig("arise_trade_config", "enable_checkout_mtop_stream_request", "false");
                mtopStreamEnabled = TextUtils.equals(configValue, "true");
            } else {
                mtopStreamEnabled = false;
            }
        }
        return mtopStreamEnabled;
    }

    /**
     * Not cached: read on each call, and it defaults to true when the service or the key is
     * missing.
     */
    public static boolean isMiniCheckoutSkuImageEnabled() {
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
            String configValue = configService.resolveConfig("arise_trade_config", "mini_checkout_select_sku_image", "true");
            return TextUtils.equals(configValue, "true");
        }
        return true;
    }

    /**
     * Keeps only ASCII digits and puts a slash before the third one, so "12 25" becomes "12/25"
     * and "1/25" becomes "12/5". Null or empty input is returned unchanged.
     */
    public static String formatExpiry(String expiry) {
        if(!TextUtils.isEmpty(expiry)) {
            expiry = stripWhitespace(expiry);
            int length = expiry.length();
            StringBuilder sb = new StringBuilder();
            int offset = 0;
            for (int i=0; i<length; i++) {
                char c = expiry.charAt(i);
                if(c >= 0x30 && c <= 0x39) {
                    if(offset == 2) {
                        sb.append("/");
                    }
                    sb.append(c);
                    offset++;
                }
            }
            expiry = sb.toString();
        }
        return expiry;
    }

    /**
     * Groups the stripped digits in fours with no trailing space, so "4111111111111111" becomes
     * "4111 1111 1111 1111".
     */
    public static String formatCardNumber(String cardNumber) {
        if (!TextUtils.isEmpty(cardNumber)) {
            cardNumber = stripWhitespace(cardNumber);
            StringBuilder sb = new StringBuilder();
            int length = cardNumber.length();
            for (int i=0; i<length; i++) {
                sb.append(cardNumber.charAt(i));
                if(i % 4 == 3 && i != length - 1) {
                    sb.append(" ");
                }
            }
            cardNumber = sb.toString();
        }
        return cardNumber;
    }

    /**
     * AMEX numbers get 4; every other brand, including no detected brand, gets 3.
     */
    public static int getCvvLength(String cardNumber) {
        String brand = null;
        if(TextUtils.isEmpty(brand) && !TextUtils.isEmpty(cardNumber)) {
            brand = detectCardBrand(cardNumber);
        }

        if("AMEX".equals(brand)) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * Every top-level key except poplayerConfig becomes a URL-encoded key=value& pair, leaving a
     * trailing ampersand. poplayerConfig is passed on as a raw string. Parse or encoding errors
     * are swallowed and nothing is sent.
     */
    public static void showPopLayer(Activity activity, String popLayerContent) {
        try {
            JSONObject jo = JSON.parseObject(popLayerContent);
            StringBuffer sb = new StringBuffer();
            for (String key : jo.keySet()) {
                if (!StringUtils2.isEqual(key, "poplayerConfig")) {
                    sb.append(key + "=" + URLEncoder.encode(jo.getString(key), "utf-8") + "&");
                }
            }
            sendPopLayerBroadcast(activity, jo.getString("poplayerConfig"), sb.toString());
        } catch (Exception e) {
        }
    }

    public static boolean sendPopLayerBroadcast(Activity activity, String popLayerConfig, String popLayerParam) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        try {
            JSONObject jo = JSON.parseObject(popLayerConfig);
            // The config's keys are appended as encoded query parameters to this fixed pop-layer
            // URI.
            StringBuffer sb = new StringBuffer("poplayer://lazada_interaction_shake?");
            for (String key : jo.keySet()) {
                sb.append(key + "=" + URLEncoder.encode(jo.getString(key), "utf-8") + "&");
            }

            intent.putExtra("event", sb.toString());
            intent.putExtra("param", popLayerParam);
            AppLogger.logDebug("SHAKE", "invokeAction.EXTRA_KEY_EVENT: " + intent.getStringExtra("event") + " EXTRA_KEY_PARAM: " + popLayerParam);
            // LocalBroadcastManager delivers only to receivers registered in this process for the
            // POP action.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

}
