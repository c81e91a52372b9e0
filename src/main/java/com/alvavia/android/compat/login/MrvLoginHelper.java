/*
 * Decides whether to steer a signed-out user toward the login or registration guide, for two kinds
 * of entry: web-bridge calls that carry a callback context, and activity launches inspected
 * through their original URL. Each decision combines login state, locally stored user ids and
 * flags, a config-driven show cap kept in "om_login" storage, and a page blacklist. The outcome is
 * a delayed navigation to the login route, a page-type or device network request, or a string
 * result sent back through the stored callback context. A singleton holds the current activity,
 * scene and callback context for later calls and listeners, and one static receiver relays login
 * results from local broadcasts to the most recently set callback.
 */
package com.alvavia.android.compat.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BaseBundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.entity.OmLoginPopStrategy;
import com.alvavia.android.compat.entity.OmLoginShowPageInfo;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class MrvLoginHelper {

    /**
     * Debounce timestamp shared by checkOmLogin and loginForPdp, so a call to either within one
     * second of an accepted call to either is dropped.
     */
    private static long lastClickTime = 0;

    /**
     * Debounce timestamp for JsCallBackReceiver.onReceive; static so it survives across receiver
     * instances.
     */
    private static long lastReceiveTime = 0;

    /**
     * Created lazily by getInstance and then reused by every caller.
     */
    private static MrvLoginHelper instance;

    /**
     * Set by each entry method and read when the delayed login navigation runs, so the latest
     * entry call decides the target activity.
     */
    Activity activity;

    /**
     * Analytics arguments gathered through addExtraParams; the receiver sends and clears them only
     * when a "loginSuccess" result arrives.
     */
    private HashMap extraParams = new HashMap<>();

    /**
     * Starts true; sendSuccess and sendJsCallSuccess clear it, and markCallbackPending sets it
     * again.
     */
    boolean callbackPending = true;

    /**
     * Within this class it is only read or reset to null, never given a new value.
     */
    OmLoginPopStrategy popStrategy;

    /**
     * Target of sendCallBackResult; checkOmLogin sets it to null, so results in that flow are only
     * logged.
     */
    private WVCallBackContext callBackContext;

    private String scene = "";

    /**
     * One receiver shared by every helper; setCallBack replaces its callback, so only the latest
     * bridge call receives broadcast results.
     */
    private static JsCallBackReceiver callBackReceiver;

    /**
     * True only when the biometric registration flag in the login module storage is true and the
     * stored user-id set is non-empty; if reading the set fails, the set is treated as empty and
     * the result is false.
     */
    private static boolean hasBiometricUserIds() {
        SharedPreferencesStorage pref = ServiceLocator.getService(StorageService.class)
                .openStorage(new StorageOption("arise_login_module_sp", Context.MODE_PRIVATE));
        boolean isEnabled = pref.getBoolean("key_biometric_register_result_type", false);
        if (isEnabled) {
            boolean isNullUserIdsSet = true;
            try {
                HashSet<String> userIdSet = getUserIdSet();
                isNullUserIdsSet = userIdSet.isEmpty();
            } catch (Exception e) {
                MrvLogger.reportException("arise_compat", "MrvLoginHelper.isEmptyUserIdSet", e);
            }

            if (!isNullUserIdsSet) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty or unreadable user-id set returns false before the flag is read; otherwise the
     * stored flag decides, and it defaults to true when it was never written.
     */
    private static boolean isOneClickLoginEnabled() {
        boolean isNullUserIdsSet = true;
        try {
            HashSet<String> userIdSet = getUserIdSet();
            isNullUserIdsSet = userIdSet.isEmpty();
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "MrvLoginHelper.isEmptyUserIdSet", e);
        }
        if (isNullUserIdsSet) {
            return false;
        }
        SharedPreferencesStorage pref = ServiceLocator.getService(StorageService.class)
                .openStorage(new StorageOption("arise_login_module_sp", Context.MODE_PRIVATE));
        return pref.getBoolean("key_is_one_click_login", true);
    }

    /**
     * Whether the current scene should be displayed
     */
    static boolean shouldShowRegisterGuide(String currentScene) {
        // Unlike isWithinFrequencyLimit, a true result also records one show. With the defaults (2
        // shows total, a 1-day window, 1 per scene): the first call ever creates the record and
        // returns true; the same scene again the same day fails the per-scene cap; a second scene
        // passes (total becomes 2); a third scene fails the total cap; after more than a day the
        // counts reset and the calling scene shows again.
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String registerGuideFrequency = configService.resolveConfig("zaldelio_usergrowth_config", "register_guide_frequency", "2");
        String guideFrequencyControllerDuration = configService.resolveConfig("zaldelio_usergrowth_config", "register_guide_frequencyControlDuration", "1");
        String frequencyPerScene = configService.resolveConfig("zaldelio_usergrowth_config", "register_guide_page_frequency", "1");
        MrvLogger.logInfo("MrvLoginHelper", "registerGuideFrequency: " + registerGuideFrequency + " registerGuideFrequencyControlDuration:" + guideFrequencyControllerDuration + " registerGuidePageFrequency:" + frequencyPerScene);
        // Integer.parseInt throws NumberFormatException on a non-numeric config value;
        // checkOmLogin catches it, while loginByJsBridge lets it propagate.
        int registerGuideConfig = Integer.parseInt(registerGuideFrequency);
        // Converts days to milliseconds, e.g. "1" gives 86,400,000; an int day count cannot
        // overflow here because the product is computed in long.
        long guideFrequencyControllerDurationConfig = 24L * 60L * 60L * 1000L * Integer.parseInt(guideFrequencyControllerDuration);
        int frequencyPerSceneConfig = Integer.parseInt(frequencyPerScene);
        // A total cap of zero turns the guide off before any storage is touched.
        if (registerGuideConfig == 0) {
            return false;
        }
        SharedPreferencesStorage pref = ServiceLocator.getService(StorageService.class)
                .openStorage(new StorageOption("om_login", Context.MODE_PRIVATE));
        String log;
        // The record date is set only here and when the window expires, so the window runs from
        // the first show in it, not from the latest.
        OmLoginShowPageInfo omLoginShowPageInfo = (OmLoginShowPageInfo) pref.getLoginInfo();
        if (omLoginShowPageInfo == null) {
            omLoginShowPageInfo = new OmLoginShowPageInfo();
            omLoginShowPageInfo.addCountByScene(currentScene);
            omLoginShowPageInfo.updateRecordDate(System.currentTimeMillis());
            pref.saveLoginInfo(omLoginShowPageInfo);
            log = "---应用第一次安装 展示  " + currentScene + "  omLogin==null new info: " + omLoginShowPageInfo.toString();
            MrvLogger.logInfo("MrvLoginHelper", log);
            return true;
        }
        long recordDate = omLoginShowPageInfo.getRecordDate();
        MrvLogger.logInfo("MrvLoginHelper", "---record_TimeYYDDSS:  " + recordDate);
        long currentTimeMillis = System.currentTimeMillis();
        MrvLogger.logInfo("MrvLoginHelper", "---current_TimeYYDDSS:  " + currentTimeMillis);
        MrvLogger.logInfo("MrvLoginHelper", "---old data: " + omLoginShowPageInfo.toString());
        // Strictly greater, so a call exactly one window after the record date still counts toward
        // the old window.
        if (currentTimeMillis - recordDate > guideFrequencyControllerDurationConfig) {
            omLoginShowPageInfo.clearShowTimesInfo();
            omLoginShowPageInfo.addCountByScene(currentScene);
            omLoginShowPageInfo.updateRecordDate(System.currentTimeMillis());
            pref.saveLoginInfo(omLoginShowPageInfo);
            log = "---超过间隔天数 展示  " + currentScene + "  part1 clear info new data: " + omLoginShowPageInfo.toString();
            MrvLogger.logInfo("MrvLoginHelper", log);
            return true;
        }

        // The total cap is checked before the per-scene cap, so once the day's total is used up,
        // no scene can show.
        if (omLoginShowPageInfo.totalShowCounts() >= registerGuideConfig) {
            log = "---同一天所有场景已经展示最大次数 不展示  " + currentScene + "  part4 new data: " + omLoginShowPageInfo.toString();
            MrvLogger.logInfo("MrvLoginHelper", log);
            return false;
        }

        if (omLoginShowPageInfo.getCountByScene(currentScene) >= frequencyPerSceneConfig) {
            log = "---同一天所有场景没有展示最大次数  " + currentScene + "  单个场景不展示  part3  new data: " + omLoginShowPageInfo.toString();
            MrvLogger.logInfo("MrvLoginHelper", log);
            return false;
        }

        // Only a show within a live window bumps the count without moving the record date.
        omLoginShowPageInfo.addCountByScene(currentScene);
        pref.saveLoginInfo(omLoginShowPageInfo);
        log = "---同一天所有场景没有展示最大次数: " + currentScene + "  单个场景展示  part2 new data: " + omLoginShowPageInfo.toString();
        MrvLogger.logInfo("MrvLoginHelper", log);
        return true;
    }

    private static String getPageName(Activity activity, String originUrl) {
        String pageName = activity.getClass().getSimpleName();
        if ("LazadaRocketWebActivity".equals(pageName)) {
            try {
                URI uri = new URI(originUrl);
                pageName = uri.getPath();
                if (!TextUtils.isEmpty(pageName)) {
                    while (pageName.startsWith("/")) {
                        pageName = pageName.replaceFirst("/", "");
                    }
                }
            } catch (Exception e) {
                MrvLogger.reportException("arise_compat", "MrvLoginHelper.getPathByUrl", e);
                pageName = null;
            }
        }
        return pageName;
    }

    /**
     * Entry for web-bridge calls; every outcome is reported as a result string through the stored
     * callback, unless the flow navigates to login or requests the page type. originUrl must be
     * non-null and valid when isReturn is "true", because URI.create throws and nothing here
     * catches it.
     */
    public final void loginByJsBridge(Activity activity, String scene, String register_before, String isReturn, String originUrl, WVCallBackContext callback) {

        this.activity = activity;
        this.scene = scene;
        this.callBackContext = callback;
        // getInstance already registers the receiver, so this only matters if the field is still
        // null.
        if (callBackReceiver == null) {
            registerCallBackReceiver();
        }
        callBackReceiver.setCallBack(callback, scene);

        // In return mode the URL's registerType query value must be "1"; a missing or empty value
        // is treated as "0" and answered with "notHitAB".
        if ("true".equals(isReturn)) {
            Map<String, String> params = new LinkedHashMap<>();
            URI uri = URI.create(originUrl);
            String queries = uri.getQuery();
            if (queries != null) {
                String[] pairs = queries.split("&");
                for (String pair : pairs) {
                    // A pair without '=' gives idx -1 and carries no value, so it is skipped.
                    int idx = pair.indexOf("=");
                    if (idx < 0) {
                        continue;
                    }
                    try {
                        // Keys and values are URL-decoded, so "+" becomes a space; a repeated key
                        // keeps its last value because the map overwrites earlier entries.
                        params.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                                URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        MrvLogger.reportException("arise_compat", "MrvLoginHelper.getQueryParams", e);
                    }
                }
            }
            String registerType = params.get("registerType");
            if (TextUtils.isEmpty(registerType)) {
                registerType = "0";
            }
            if (!TextUtils.equals(registerType, "1")) {
                sendCallBackResult("notHitAB");
                return;
            }
        }

        // Registration mode first applies the read-only total cap, then shouldShowRegisterGuide,
        // which also records the show. An empty scene cancels, because show counts are kept per
        // scene.
        if ("true".equals(register_before)) {
            if (!isWithinFrequencyLimit()) {
                sendCallBackResult("hitFrequencyControl");
                return;
            }

            if (LazAccountProvider.getInstance().isLoggedIn()) {
                sendCallBackResult("logined");
            } else {
                // One-click and biometric users share an outcome: navigate to login if the guide
                // may show. Only users with neither go through requestLoginPageType.
                if (isOneClickLoginEnabled()) {
                    if (!TextUtils.isEmpty(scene)) {
                        if (shouldShowRegisterGuide(scene)) {
                            goToLoginActivity();
                        } else {
                            sendCallBackResult("canceled");
                        }
                    } else {
                        sendCallBackResult("canceled");
                    }
                } else {
                    if (hasBiometricUserIds()) {
                        if (!TextUtils.isEmpty(scene)) {
                            if (shouldShowRegisterGuide(scene)) {
                                goToLoginActivity();
                            } else {
                                sendCallBackResult("canceled");
                            }
                        } else {
                            sendCallBackResult("canceled");
                        }
                    } else {
                        if (!TextUtils.isEmpty(scene)) {
                            if (shouldShowRegisterGuide(scene)) {
                                requestLoginPageType();
                            } else {
                                sendCallBackResult("canceled");
                            }
                        } else {
                            sendCallBackResult("canceled");
                        }
                    }
                }
            }
            return;
        }

        // Without registration mode no cap is applied. An empty scene cancels only for one-click
        // or biometric users; the fallback request is made even with an empty scene.
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            sendCallBackResult("logined");
        } else {
            if (isOneClickLoginEnabled()) {
                if (!TextUtils.isEmpty(scene)) {
                    goToLoginActivity();
                } else {
                    sendCallBackResult("canceled");
                }
            } else {
                if (hasBiometricUserIds()) {
                    if (!TextUtils.isEmpty(scene)) {
                        goToLoginActivity();
                    } else {
                        sendCallBackResult("canceled");
                    }
                    // Keeps biometric users from falling through to the page-type request after
                    // their branch is handled.
                    return;
                }

                requestLoginPageType();
            }
        }
    }

    /**
     * Check login
     */
    public final void checkOmLogin(Activity activity) {
        // A null activity is only skipped for logging; the intent read below then throws and the
        // outer catch reports it.
        if (activity != null) {
            MrvLogger.logDebug("MrvLoginHelper", "omLogin activity:---    " + activity.getClass().getSimpleName());
        }

        this.activity = activity;
        // Clearing the callback context makes any sendCallBackResult in this flow log only, so
        // nothing is reported back to a web page.
        callBackContext = null;
        scene = "";

        try {
            BaseBundle extras = activity.getIntent().getExtras();
            if (extras == null) {
                return;
            }
            String originUrl = extras.getString("__original_url__");
            if (TextUtils.isEmpty(originUrl)) {
                return;
            }
            Uri uri = Uri.parse(originUrl);
            MrvLogger.logInfo("MrvLoginHelper", "omLogin:url---    " + uri);

            // The detail activity is left to loginForPdp.
            if ("MrvDetailActivity".equals(activity.getClass().getSimpleName())) {
                return;
            }

            if (isBlackPage(activity, originUrl)) {
                MrvLogger.logInfo("MrvLoginHelper", "isBlackPage:true " + originUrl);
                return;
            }

            // The debounce timestamp is updated only after the extras, blacklist and activity
            // checks pass, so ignored launches do not block the next one.
            if (System.currentTimeMillis() - lastClickTime <= 1000L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            if (uri != null) {
                String registerType = uri.getQueryParameter("registerType");
                MrvLogger.logInfo("MrvLoginHelper", "omLogin:registerType---    " + registerType);
                // Unlike the bridge flow, a missing registerType means nothing happens here, not a
                // default of "0".
                if (TextUtils.equals(registerType, "1")) {
                    if (!isWithinFrequencyLimit()) {
                        return;
                    }
                    if (LazAccountProvider.getInstance().isLoggedIn()) {
                        sendCallBackResult("logined");
                    } else {
                        // The page name, a class name or URL path, serves as the scene for
                        // per-scene counting.
                        String pageName = getPageName(activity, originUrl);
                        if (isOneClickLoginEnabled()) {
                            if (!TextUtils.isEmpty(pageName)) {
                                if (shouldShowRegisterGuide(pageName)) {
                                    goToLoginActivity();
                                }
                            }
                        } else {
                            if (hasBiometricUserIds()) {
                                if (!TextUtils.isEmpty(pageName)) {
                                    if (shouldShowRegisterGuide(pageName)) {
                                        goToLoginActivity();
                                    }
                                }
                                return;
                            }

                            if (!TextUtils.isEmpty(pageName)) {
                                if (shouldShowRegisterGuide(pageName)) {
                                    requestLoginPageType();
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "MrvLoginHelper.omLogin", e);
        }
    }

    /**
     * Query the results of the backend of Google's automatic login
     */
    public final void queryCanAutoLoginByGoogle(LazAbsRemoteListener listener) {

        // Builds a request with the current language tag and platform; the result is cached under
        // CAN_AUTO_GOOGLE_LOGIN before the caller's listener is invoked.
        Language currentLang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("language", currentLang.getTag());
        paramsObj.put("platform", "ANDROID");
        LazMtopRequest request = LoginMtopRequestFactory.create("mtop.arise.member.user.biz.canAutoLoginByGoogle", "1.0",
                paramsObj);

        LazAbsRemoteListener mListener = new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String errorMessage) {
                // Stores an empty string on error so an earlier positive result is not reused.
                SharedPrefHelper.putString("CAN_AUTO_GOOGLE_LOGIN", "");
                listener.onResultError(response, errorMessage);
            }

            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                // A null body or a missing "result" key also stores the empty string.
                String result = "";
                if (jsonObject != null && jsonObject.containsKey("result")) {
                    result = jsonObject.getString("result");
                }
                SharedPrefHelper.putString("CAN_AUTO_GOOGLE_LOGIN", result);
                listener.onResultSuccess(jsonObject);
            }
        };

        LazMtopClient client = new LazMtopClient(request, mListener);
        client.start();
    }

    private static boolean isBlackPage(Activity activity, String originUrl) {

        try {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            String registerGuideBlackPage = configService.resolveConfig("zaldelio_usergrowth_config",
                    "register_guide_close_page_list", "/cl/arise-nulp/*,/innovation/app-ep-hp");
            MrvLogger.logInfo("MrvLoginHelper", "registerGuideClosePageList:  " + registerGuideBlackPage);
            String pageName = getPageName(activity, originUrl);
            MrvLogger.logInfo("MrvLoginHelper", "pageName:  " + pageName);
            // A null or empty page name, as when URL parsing failed, is never blacklisted.
            if (TextUtils.isEmpty(pageName)) {
                return false;
            }
            String[] pageNameArray = registerGuideBlackPage.split(",");
            for (String name : pageNameArray) {
                boolean isMatches = false;
                // Skips empty entries such as those produced by ",," or a trailing comma.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // Drop a leading slash before matching
                name = (name.isEmpty() || name.charAt(0) != '/') ? name : name.substring(1);

                if (name.contains("*")) {
                    name = name.replace("*", ".*");//通配符是*，正则通配符是.*
                    String matchStr = String.format(name, "^%d$", name);
                    Pattern pattern = Pattern.compile(matchStr);
                    Matcher matcher = pattern.matcher(pageName);
                    isMatches = matcher.matches();
                    MrvLogger.logInfo("MrvLoginHelper", "isMatches: " + isMatches);
                    if (isMatches) {
                        return true;
                    }
                    continue;
                }
                Pattern pattern = Pattern.compile(name);
                Matcher matcher = pattern.matcher(pageName);
                isMatches = matcher.matches();
                MrvLogger.logInfo("MrvLoginHelper", "isMatches: " + isMatches);
                if (isMatches) {
                    return true;
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "MrvLoginHelper.isBlackPage", e);
        }
        return false;
    }

    /**
     * Determine the overall frequency control
     */
    static boolean isWithinFrequencyLimit() {
        // Read-only check of the total cap: it never writes to storage and ignores per-scene
        // counts. No record yet, or an expired window, passes; otherwise the day's total must stay
        // under the cap, e.g. a cap of 2 with 2 shows recorded fails.
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String registerGuideFrequency = configService.resolveConfig("zaldelio_usergrowth_config", "register_guide_frequency", "2");
        String guideFrequencyControllerDuration = configService.resolveConfig("zaldelio_usergrowth_config", "register_guide_frequencyControlDuration", "1");
        int registerGuideConfig = Integer.parseInt(registerGuideFrequency);

        // A zero cap fails before the duration is parsed, so a bad duration value does not matter
        // then.
        if (registerGuideConfig == 0) {
            return false;
        }

        long guideFrequencyControllerDurationConfig = 24L * 60L * 60L * 1000L * Integer.parseInt(guideFrequencyControllerDuration);
        SharedPreferencesStorage pref = ServiceLocator.getService(StorageService.class)
                .openStorage(new StorageOption("om_login", Context.MODE_PRIVATE));
        String log;
        OmLoginShowPageInfo omLoginShowPageInfo = (OmLoginShowPageInfo) pref.getLoginInfo();
        if (omLoginShowPageInfo == null) {
            log = "整体频控  omlogin=null  第一次使用 通过";
            MrvLogger.logInfo("MrvLoginHelper", log);
            return true;
        }
        long recordTime = omLoginShowPageInfo.getRecordDate();
        if (System.currentTimeMillis() - recordTime > guideFrequencyControllerDurationConfig) {
            log = "整体频控  新的一天  通过";
            MrvLogger.logInfo("MrvLoginHelper", log);
            return true;
        }
        if (omLoginShowPageInfo.totalShowCounts() >= registerGuideConfig) {
            log = "整体频控  当天展示的次数大于等于整体频控数  不通过";
            MrvLogger.logInfo("MrvLoginHelper", log);
            return false;
        } else {
            log = "整体频控  当天展示的次数小于整体频控数  通过";
            MrvLogger.logInfo("MrvLoginHelper", log);
            return true;
        }
    }

    /**
     * Sends a POST with pageType=ANDROID; the response is handled by LoginPageTypeListener, which
     * is given this helper.
     */
    private void requestLoginPageType() {
        LoginPageTypeListener listener = new LoginPageTypeListener(MrvLoginHelper.this);
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.member.user.queryloginPageType", "1.0");
        request.httpMethod = MethodEnum.POST;
        LazMtopClient client = new LazMtopClient(request, listener);
        client.addQueryParam("pageType", "ANDROID");
        client.start();
    }

    /**
     * The receiver object is created once, but each call registers it again with the same action
     * filter; getInstance calls this every time.
     */
    private static void registerCallBackReceiver(){
        if(callBackReceiver == null) {
            callBackReceiver = new JsCallBackReceiver();
        }
        IntentFilter intentFilter = new IntentFilter("arise_member_om_login_js_call_back_result");
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(callBackReceiver, intentFilter);
    }

    /**
     * Forwards login results from local broadcasts to the callback context and scene set by the
     * latest bridge call; the callback is not cleared after use.
     */
    private static final class JsCallBackReceiver extends BroadcastReceiver {

        private WVCallBackContext callBack;
        private String scene;

        public JsCallBackReceiver() {}

        public void setCallBack (WVCallBackContext callBack, String scene){
            this.callBack = callBack;
            this.scene = scene;
            if (callBack != null) {
                MrvLogger.logInfo("MrvLoginHelper", "JSCallBackResultBroadcastReceiver_setCallBack: " + callBack);
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Ignore broadcasts arriving within one second of the last one
            if (System.currentTimeMillis() - lastReceiveTime <= 1000L) {
                return;
            }
            lastReceiveTime = System.currentTimeMillis();

            if (context == null || intent == null || intent.getAction() == null) {
                return;
            }
            if (!intent.getAction().equals("arise_member_om_login_js_call_back_result")) {
                return;
            }
            String jsCallBackResult = intent.getStringExtra("jsCallBackResult");
            MrvLogger.logInfo("MrvLoginHelper", "JSCallBackResultBroadcastReceiver_onReceive_jsCallBackResult: " + jsCallBackResult);

            // Goes through getInstance, which also registers the receiver again, and casts the raw
            // map to String keys and values.
            HashMap<String, String> extraParams = (HashMap<String, String>) MrvLoginHelper.getInstance().getExtraParams();
            if (!extraParams.isEmpty()) {
                // Analytics arguments are sent with result=success only on "loginSuccess" and then
                // cleared; other results leave them for a later success.
                if (!TextUtils.isEmpty(jsCallBackResult) && "loginSuccess".equals(jsCallBackResult)) {
                    extraParams.put("result", "success");
                    MrvUtHelper mrvUtHelper = MrvUtHelper.createCustomHit("register_guide", "/register_guide_result");
                    mrvUtHelper.setArgs(extraParams);
                    mrvUtHelper.send2();
                    MrvLoginHelper.getInstance().clearExtraParams();
                }
            }

            // The extra string may be null when the broadcast lacks it; it is passed on unchanged.
            if (callBack != null) {
                MrvLogger.logInfo("MrvLoginHelper", "JSCallBackResultBroadcastReceiver_onReceive_mCallBack  !=  null   jsCallBackResult: " + jsCallBackResult);
                MrvUtHelper mrvUtHelper = MrvUtHelper.createCustomHit("auto_login_google", "/mrv_member.auto_login_google.jscallback");
                mrvUtHelper.addArg("scene", scene);
                mrvUtHelper.send2();
                m_2 wvResult = new m_2();
                wvResult.b("result", jsCallBackResult);
                callBack.i(wvResult);
            } else {
                MrvLogger.logInfo("MrvLoginHelper", "JSCallBackResultBroadcastReceiver_onReceive_mCallBack  =  null");
            }
        }
    }

    /**
     * Each call registers the shared receiver again, including calls made from inside the
     * receiver.
     */
    public static MrvLoginHelper getInstance() {
        if (instance == null) {
            instance = new MrvLoginHelper();
        }
        registerCallBackReceiver();

        return instance;
    }

    /**
     * Chooses between two fixed experiment module ids: one for the PREPARE environment, the other
     * for every other environment. The default "a" is the value loginForPdp treats as "do
     * nothing".
     */
    public static String getPdpGoogleLoginAbTest() {
        String formalAmId = "17337113287942";
        String preAmId = "17334559657968";
        String defaultResult = "a";
        EnvModeEnum thisEnv = LazUserMtopUtils.getEnvMode();
        String moduleId = (thisEnv == EnvModeEnum.PREPARE ? preAmId : formalAmId);
        String abTest = AbTestHelper.getAbValue("login", "pdp_google_auto_login", moduleId, "value", defaultResult);
        MrvLogger.logInfo("MrvLoginHelper", "getPdpGoogleLoginByAbTest abTest:  " + abTest + "    moduleId:" + moduleId);
        return abTest;
    }

    /**
     * Reads a JSON array of user ids from the login module storage; an empty string gives an empty
     * set, and a parse failure is reported and also gives an empty set.
     */
    public static HashSet getUserIdSet() {
        try {
            SharedPreferencesStorage pref = ServiceLocator.getService(StorageService.class)
                    .openStorage(new StorageOption("arise_login_module_sp", Context.MODE_PRIVATE));
            String json = pref.getString("key_user_id_set_json", "");
            if (TextUtils.isEmpty(json)) {
                return new HashSet();
            }
            Type type = new TypeToken<HashSet<String>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "MrvLoginHelper.getUserIdSet", e);
        }
        return new HashSet();
    }

    /**
     * The delay comes from config in milliseconds (default 1000); a non-numeric value leaves it at
     * 0. The navigation runs on a background executor and reads the activity field only when it
     * fires, so an entry call made during the delay changes the target.
     */
    private void goToLoginActivity() {
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String delayTime = configService.resolveConfig("zaldelio_usergrowth_config", "omLoginDelay", "1000");
        int delay = 0;
        try {
            delay = Integer.valueOf(delayTime);
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "MrvLoginHelper.goToLoginActivity", e);
        }
        MrvLogger.logInfo("MrvLoginHelper", "delay:  " + delay);
        Runnable omLoginTask = new Runnable() {
            @Override
            public final void run() {
                Dragon.fromUrl(activity, "zaldelio://native.m.zaldelio.com/login").start();
            }
        };

        TaskExecutor.postBgDelayed(delay, omLoginTask);
    }

    /**
     * Entries accumulate across calls, and a repeated key takes the newer value.
     */
    public final void addExtraParams(Map<String, String> params) {
        extraParams.putAll(params);
    }

    /**
     * Like sendSuccess, but it also records a bridge-call analytics hit with the scene;
     * callbackPending is cleared even when the context is null.
     */
    public final void sendJsCallSuccess(WVCallBackContext context, String scene) {
        if (context != null) {
            MrvUtHelper jsCallUt = MrvUtHelper.createCustomHit("auto_login_google", "/mrv_member.auto_login_google.jscall");
            jsCallUt.addArg("scene", scene);
            jsCallUt.send2();
            m_2 wvResult = new m_2();
            wvResult.b("result", "success");
            context.i(wvResult);
        }
        callbackPending = false;
    }

    /**
     * callbackPending is cleared even when the context is null and nothing is sent.
     */
    public final void sendSuccess(WVCallBackContext context) {
        if (context != null) {
            m_2 wvResult = new m_2();
            wvResult.b("result", "success");
            context.i(wvResult);
        }
        callbackPending = false;
    }

    public final void clearPopStrategy() {
        popStrategy = null;
    }

    public final void clearExtraParams() {
        extraParams.clear();
    }

    public final OmLoginPopStrategy getPopStrategy() {
        return popStrategy;
    }

    /**
     * Recreates the map only if it became null; the receiver mutates the returned instance
     * directly.
     */
    public final Map<String, String> getExtraParams() {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        return extraParams;
    }

    /**
     * Trigger Google Automatic Authorized Login
     */
    public final void googleAutoLoginForJs(Activity activity, String scene, WVCallBackContext callback) {

        // The bridge-call hit is sent before the login check, so logged-in calls are counted too.
        MrvLogger.logInfo("MrvLoginHelper", "go googleAutoLoginForJs: ");
        MrvUtHelper jsCallUt = MrvUtHelper.createCustomHit("auto_login_google", "/mrv_member.auto_login_google.jscall");
        jsCallUt.addArg("scene", scene);
        jsCallUt.send2();
        callBackContext = callback;
        this.scene = scene;

        if(callBackReceiver == null) {
            registerCallBackReceiver();
        }
        callBackReceiver.setCallBack(callback, scene);
        this.activity = activity;
        // A logged-in user gets "logined" at once; otherwise the device check runs with the fixed
        // page name and experiment type "a".
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            //Already logged in
            sendCallBackResult("logined");
        } else {

            checkDeviceRegistered("auto_login_google", "a");
            MrvUtHelper ut = MrvUtHelper.createCustomHit("auto_login_google", "/arise_member.auto_login_google.step");
            ut.addArg("stepCode", "0");
            ut.send2();
        }
    }

    /**
     * Without a callback context this only logs. The context is kept afterwards, so later results
     * can go to the same page.
     */
    final void sendCallBackResult(String result) {
        MrvLogger.logInfo("MrvLoginHelper", "sendCallBackResult__result: " + result);
        if (callBackContext != null) {
            MrvUtHelper mrvUtHelper = MrvUtHelper.createCustomHit("auto_login_google", "/mrv_member.auto_login_google.jscallback");
            mrvUtHelper.addArg("scene", scene);
            mrvUtHelper.send2();
            m_2 wvResult = new m_2();
            wvResult.b("result", result);
            callBackContext.i(wvResult);
        }
    }

    /**
     * Entrance to PDP Automatic Authorized Login
     */
    public final void loginForPdp(Activity activity) {

        // The debounce timestamp is set before the activity check, so a call from any activity
        // blocks a checkOmLogin or loginForPdp call within the next second.
        try {
            if (System.currentTimeMillis() - lastClickTime <= 1000L) {
                MrvLogger.logInfo("MrvLoginHelper", "loginForPDP 重复点击 拦截");
                return;
            }
            lastClickTime = System.currentTimeMillis();
            String localClassName = activity.getClass().getSimpleName();
            MrvLogger.logInfo("MrvLoginHelper", "localClassName:    " + localClassName);

            if (!"MrvDetailActivity".equals(localClassName)) {
                return;
            }
            MrvLogger.logInfo("MrvLoginHelper", "loginForPDP 拦截成功MrvDetailActivity");
            if (LazAccountProvider.getInstance().isLoggedIn()) { //已登录
                MrvLogger.logInfo("MrvLoginHelper", "loginForPDP 已登录");
                return;
            }

            String pdpGoogleLoginByAbTest = getPdpGoogleLoginAbTest();
            MrvLogger.logInfo("MrvLoginHelper", "loginForPDP pdpGoogleLoginByAbTest：  " + pdpGoogleLoginByAbTest);
            // Only an experiment value other than "a" continues to the device check, which uses
            // the class name as its page name.
            if ("a".equals(pdpGoogleLoginByAbTest)) {
                return;
            }
            checkDeviceRegistered(localClassName, pdpGoogleLoginByAbTest);
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "MrvLoginHelper.loginForPDP", e);
        }
    }

    /**
     * The delay handed to DeviceRegisteredListener is always 0 here, parsed from a fixed string.
     * The POST to the device endpoint is preceded by a start analytics hit under the given page
     * name.
     */
    private void checkDeviceRegistered(String pageName, String naturalType) {

        String delayTime = "0";
        MrvLogger.logDebug("MrvLoginHelper", "deviceHasRegisteredByUmid---delayTime:" + delayTime);

        MrvUtHelper ut = MrvUtHelper.createCustomHit(pageName, "/arise_member.auto_login_google.device_has_registered.start");
        ut.send2();

        DeviceRegisteredListener listener = new DeviceRegisteredListener(this, pageName, Integer.parseInt(delayTime), naturalType);

        LazMtopRequest request = new LazMtopRequest("mtop.arise.member.user.biz.hasDevice", "1.0");
        request.httpMethod = MethodEnum.POST;
        LazMtopClient client = new LazMtopClient(request, listener);
        client.start();
    }

    /**
     * Lets code outside this class set the pending flag again on a given helper.
     */
    static void markCallbackPending(MrvLoginHelper helper) {
        helper.callbackPending = true;
    }

    /**
     * Records a navigation hit with the flag and delay, then posts GoogleAutoLoginTask to a
     * background executor after delayTime milliseconds.
     */
    static void goGoogleAutoLogin(MrvLoginHelper helper, final boolean flag, int delayTime, String pageName, String scene, final boolean isCanAutoLoginByGoogleFlag) {
        // Throws NullPointerException for a null helper before any hit is sent.
        helper.getClass();
        MrvLogger.logDebug("MrvLoginHelper", "goGoogleAutoLogin---login:" + flag + "---delay:" + delayTime);

        MrvUtHelper ut = MrvUtHelper.createCustomHit(pageName, "/arise_member.auto_login_google.navigation_auto_login");
        ut.addArg("scene", flag + "");
        ut.addArg("delayTime", delayTime + "");
        ut.send2();

        GoogleAutoLoginTask googleAutoLoginTask = new GoogleAutoLoginTask(helper, flag, scene, isCanAutoLoginByGoogleFlag);
        TaskExecutor.postBgDelayed(delayTime, googleAutoLoginTask);
    }

}
