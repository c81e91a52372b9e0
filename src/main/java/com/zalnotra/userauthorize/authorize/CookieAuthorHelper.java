/*
 * Holds the app's cookie-consent state in a process-wide singleton and pushes it to both the
 * WebView cookie store and a global analytics property. Two UserAuthorizeMark tables hold
 * per-scene 0/1 flags: one for cookie scenes and one for personalization scenes. The cookie table
 * can be filled from a per-device, per-country cache, applied once from that value, then replaced
 * by the server value in fetchCookieFlag or by the user's choices in applyAuthorizeInfo. Consent
 * records for the cookie and privacy texts are also kept as JSON in "whitelabel_prefs".
 * fetchAuthorizeText refreshes their server version and expiry, the save*Version methods record
 * acceptance, and the is*Authorized methods compare the two. The settings model is shared with the
 * lazily created proxy.
 */
package com.zalnotra.userauthorize.authorize;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.google.gson.Gson;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.userauthorize.UserAuthorizeProxy;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.userauthorize.authorize.setting.AuthorizeSettingModel;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.i_2;
import com.ut.mini.UTAnalytics;

import mtopsdk.mtop.domain.MtopResponse;

public final class CookieAuthorHelper {
    /**
     * Created on the first getProxy call and then reused.
     */
    private UserAuthorizeProxyImpl proxyImpl;

    private String cookieName = null;
    /**
     * Package-private so the static helpers can fill it. restoreSceneMark sets it from the cache
     * and addAuthorizeProperty sets it from the last applied "name=value" string. fetchCookieFlag
     * treats a non-empty value as the cached mark to apply.
     */
    String cookieValue = null;
    /**
     * Cookie-scene flags read directly by UserAuthorizeProxyImpl. The order of names passed here
     * fixes each scene's position in the "|"-joined mark string.
     */
    UserAuthorizeMark cookieMark;
    /**
     * Personalization-scene flags. The proxy checks and updates them alongside the cookie flags,
     * but they are never turned into a cookie here.
     */
    UserAuthorizeMark personalMark;

    /**
     * Set by every addAuthorizeProperty call, even one whose steps failed. After that,
     * fetchCookieFlag no longer re-applies the cached value.
     */
    private boolean cookieApplied;
    private AuthorizeSettingModel settingModel;

    /**
     * The instance is created on first access to the holder, which happens in getInstance.
     */
    static final class SingletonHolder {
        static CookieAuthorHelper INSTANCE = new CookieAuthorHelper();
    }

    public CookieAuthorHelper() {
        this.cookieApplied = false;
        this.cookieMark = new UserAuthorizeMark("ANALYTICAL", "PERSONALIZATION",
                "MARKETING", "SOCIAL_NETWORKING",
                "ADVERTISE.ARISE", "ADVERTISE.GOOGLE", "ADVERTISE.FACEBOOK");
        this.personalMark = new UserAuthorizeMark("IN_APP_REC", "OUT_APP_REC.MOBILE", "OUT_APP_REC.EMAILT",
                "APP_NOTIFY_TYPE.ACCOUNT_ALERT", "APP_NOTIFY_TYPE.ORDER_STATUS_UPDATE", "APP_NOTIFY_TYPE.PROMOTIONS",
                "APP_NOTIFY_TYPE.CHAT");
        // The IO task is posted before settingModel is assigned, so it runs on another thread
        // while construction finishes.
        TaskExecutor.postIO(new CookieAuthorTask(this));
        this.settingModel = new AuthorizeSettingModel();
    }

    public static CookieAuthorHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Applies one "name=value" string in two independent steps, each with its own try block. A
     * failure in the cookie store does not stop the analytics property from being set. The type
     * argument is only logged.
     */
    private void addAuthorizeProperty(int type, String authorizeMark) {
        AppLogger.logInfo("CookieAuthorHelper", "addAuthorizeProperty---type:" + type + "---authorizeMark:" + authorizeMark);
        try {
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
            Country country = i18NMgt.getENVCountry();
            // The cookie is scoped to the domain the current environment country builds from this
            // suffix, so a country change targets a different domain.
            String domain = country.getDomain(".example");
            CookieManager.getInstance().setCookie(domain, authorizeMark);
        } catch (Exception e) {
            MrvLogger.reportException("launcher", "CookieAuthorHelper.addAuthorizeNetProperty", e);
        }

        try {
            if (!TextUtils.isEmpty(authorizeMark)) {
                // Only the first two '='-separated parts are used. For
                // "u_cookie_a_f=1|0|0|0|0|0|0", cookieName becomes "u_cookie_a_f" and cookieValue
                // becomes "1|0|0|0|0|0|0". A string with no '=' throws on index 1, and that
                // exception is reported and swallowed.
                String[] markArray = authorizeMark.split("=");
                cookieName = markArray[0];
                cookieValue = markArray[1];
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(cookieName, cookieValue);
            }
        } catch (Exception e) {
            MrvLogger.reportException("launcher", "CookieAuthorHelper.addAuthorizeUTProperty", e);
        }
        cookieApplied = true;
    }

    /**
     * Called to sync the cookie flag. It first re-applies a cached value locally, then queries the
     * server, whose answer overrides it.
     */
    public final void fetchCookieFlag() {
        // apply cached cookie
        if (!TextUtils.isEmpty(cookieValue) && !cookieApplied) {
            String authMarkStringToApply = "u_cookie_a_f" + "=" + cookieValue;
            addAuthorizeProperty(0, authMarkStringToApply);
        }
        // apply server cookie
        settingModel.queryAuthorizeMarkResult(new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                EventLogUtils.logEvent("getCookieFlag---onSuccess:", jsonObject, "CookieAuthorHelper");
                String v = null;
                if (jsonObject != null) {
                    v = jsonObject.getString("value");
                }
                // The server "value" must already be a full "name=value" string, because it is
                // passed through whole and split in addAuthorizeProperty.
                if (!TextUtils.isEmpty(v)) {
                    addAuthorizeProperty(2, v);
                } else {
                    EventLogUtils.logEvent("getCookieFlag---onSuccess---error:", jsonObject, "CookieAuthorHelper");
                }
                // Runs even when the server value was empty. In that case the table is re-synced
                // from whatever cookieValue already holds, and a null value changes nothing.
                cookieMark.setSceneByMarkStr(cookieValue);
                // auto save
                TaskExecutor.postIO(new CookieSaveTask(CookieAuthorHelper.this));
            }

            // A failed query only schedules a fresh IO task. Nothing is applied and the cached
            // state is left as it is.
            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                // try to reinit
                scheduleInit(CookieAuthorHelper.this);
            }
        });
    }

    /**
     * Copies the user's checked states into the cookie table, then applies the whole table as one
     * cookie. For example, with only ANALYTICAL checked, the cookie is
     * "u_cookie_a_f=1|0|0|0|0|0|0". A null info is ignored.
     */
    public final void applyAuthorizeInfo(AuthorizeInfo authorizeInfo) {
        if (authorizeInfo == null) {
            return;
        }
        if (cookieMark != null) {
            cookieMark.setSceneByItemInfoList(authorizeInfo.getItemList());
            String authorizeMarkStr = cookieMark.getSceneMark();
            if (!TextUtils.isEmpty(authorizeMarkStr)) {
                String authorizeText = "u_cookie_a_f" + "=" + authorizeMarkStr;
                addAuthorizeProperty(1, authorizeText);
            }
        }
    }

    /**
     * Builds "cookieSceneMark-<device id>-<country enum name>". When no country is set, the text
     * "null" takes the last place, so cached marks are kept per device and per country.
     */
    static String getCookieSceneMarkKey() {
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        String language = null;
        Country country = i18NMgt.getENVCountry();
        if (country != null) {
            language = country.name();
        }
        return "cookieSceneMark" + "-" + EnvInstance.getLazadaDeviceId() + "-" + language;
    }

    /**
     * Posts another CookieAuthorTask for the given helper on the IO pool.
     */
    static void scheduleInit(CookieAuthorHelper helper) {
        TaskExecutor.postIO(new CookieAuthorTask(helper));
    }

    /**
     * Loads the cached "|"-joined mark for this device and country into both cookieValue and the
     * cookie table, so fetchCookieFlag can apply it before the server answers.
     */
    static void restoreSceneMark(CookieAuthorHelper helper) {
        // get cached marks
        String authorizeMarkStr = null;
        // Any exception in this lookup is reported and leaves the string null, so the helper's
        // state stays untouched.
        try {
            i_2 persistentCache = AVFSCacheManager.getInstance().cacheForModule("userAuthorize").p(false);
            String key = getCookieSceneMarkKey();
            authorizeMarkStr = (String) ((com.taobao.alivfssdk.cache.a_2) persistentCache).c0(key);
            AppLogger.logInfo("CookieAuthorHelper", "getCookieFlag---defaultCookieSceneMark:" + authorizeMarkStr);
        } catch (Exception e) {
            MrvLogger.reportException("launcher", "CookieAuthorHelper.getAuthorizeMarkValue", e);
        }
        // restore scene
        if (!TextUtils.isEmpty(authorizeMarkStr)) {
            helper.cookieValue = authorizeMarkStr;
            helper.cookieMark.setSceneByMarkStr(authorizeMarkStr);
        }
    }

    /**
     * Stores the server's latest privacy version and expiry, but only onto an existing record, and
     * only when one of them changed. A missing record is not created here; only savePrivacyVersion
     * creates one.
     */
    static void updatePrivacyRecord(CookieAuthorHelper helper, String newVersion, boolean expired) {
        UserAuthorizeRecord authorizeRecord = loadAuthorizeRecord(SP_KEY_AUTHORIZE_PRIVACY_RECORD);
        if (authorizeRecord != null) {
            if (!TextUtils.equals(authorizeRecord.getNewVersion(), newVersion) ||
                    authorizeRecord.getExpired() != expired) {
                authorizeRecord.setNewVersion(newVersion);
                authorizeRecord.setExpired(expired);
                savePrivacyRecord(authorizeRecord);
            }
        }
    }

    /**
     * Same as updatePrivacyRecord but for the cookie record. The write goes through
     * saveCookieRecord, so the four-hour expiry grace applies.
     */
    static void updateCookieRecord(CookieAuthorHelper helper, String newVersion, boolean expired) {
        UserAuthorizeRecord authorizeRecord = getCookieRecord();
        if (authorizeRecord != null) {
            if (!TextUtils.equals(authorizeRecord.getNewVersion(), newVersion) ||
                    authorizeRecord.getExpired() != expired) {
                authorizeRecord.setNewVersion(newVersion);
                authorizeRecord.setExpired(expired);
                saveCookieRecord(authorizeRecord);
            }
        }
    }

    /**
     * True when newVersion is ahead of version, comparing dot-separated numeric parts. A
     * newVersion with more parts counts as newer by length alone: "1.2" against "1.2.0" is true.
     * Otherwise parts are compared over newVersion's length: "1.10" against "1.9" is false and
     * "1.2.3" against "1.3" is true. Equal versions, empty input, or a non-numeric part give
     * false.
     */
    private static boolean isVersionNewer(String version, String newVersion) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] versionArray = version.split("\\.");//注意此处为正则匹配，不能用".",否则出错
        String[] newVersionArray = newVersion.split("\\.");
        if (versionArray == null && versionArray == null) {
            return false;
        }
        if (newVersionArray.length > versionArray.length) {
            return true;
        }
        // When the lengths are equal, or newVersion is shorter, indexing versionArray stays in
        // range because newVersion has no more parts than version.
        for (int i = 0; i < newVersionArray.length; i++) {
            try {
                int newVersionTemp = Integer.parseInt(newVersionArray[i]);
                int versionTemp = Integer.parseInt(versionArray[i]);

                if (newVersionTemp > versionTemp) {
                    return true;
                } else if (newVersionTemp < versionTemp) {
                    return false;
                }
            } catch (Exception e) {
                MrvLogger.reportException("launcher", "CookieAuthorHelper.compareVersion", e);
                break;
            }
        }
        return false;
    }

    /**
     * Both records live in the "whitelabel_prefs" storage under these keys, one JSON object each.
     */
    private static final String SP_KEY_AUTHORIZE_COOKIE_RECORD = "sp_key_authorize_cookie_record";
    private static final String SP_KEY_AUTHORIZE_PRIVACY_RECORD = "sp_key_authorize_privacy_record";

    /**
     * Returns null when the key is missing or empty, or when the JSON cannot be parsed; the parse
     * failure is logged and reported. Records are written with fastjson and read here with Gson,
     * so their field names must serialise the same way in both.
     */
    private static UserAuthorizeRecord loadAuthorizeRecord(String key) {
        String authorizeRecord = null;
        UserAuthorizeRecord userAuthorizeRecord = null;
        StorageService storageService = ServiceLocator.getService(StorageService.class);
        authorizeRecord = storageService.openStorage(new StorageOption("whitelabel_prefs", Context.MODE_PRIVATE))
                .getString(key, "");
        if (!TextUtils.isEmpty(authorizeRecord)) {
            try {
                userAuthorizeRecord = new Gson().fromJson(authorizeRecord, UserAuthorizeRecord.class);
            } catch (Exception e) {
                AppLogger.logInfo("CookieAuthorHelper", "getUserAuthorizeRecord error---type:" + key + "---authorizeRecord:" + authorizeRecord);
                MrvLogger.reportException("launcher", "CookieAuthorHelper.getUserAuthorizeRecord", e);
            }
        }
        AppLogger.logInfo("CookieAuthorHelper", "getUserAuthorizeRecord---type:" + key + "---userAuthorizeRecord:" + userAuthorizeRecord);
        return userAuthorizeRecord;
    }

    public static UserAuthorizeRecord getCookieRecord() {
        return loadAuthorizeRecord(SP_KEY_AUTHORIZE_COOKIE_RECORD);
    }

    /**
     * Authorized only when a record exists, has a non-empty accepted version, the server's
     * newVersion is not newer than it, and the record is not expired. For example, version "1.0"
     * with newVersion "1.1" is false.
     */
    public static boolean isCookieAuthorized() {
        boolean authorized = false;
        UserAuthorizeRecord cookieAuthorizeRecord = getCookieRecord();
        if (cookieAuthorizeRecord == null) {
            authorized = false;
        } else {
            if (TextUtils.isEmpty(cookieAuthorizeRecord.getVersion())) {
                authorized = false;
            } else {
                if (isVersionNewer(cookieAuthorizeRecord.getVersion(), cookieAuthorizeRecord.getNewVersion())) {
                    authorized = false;
                } else {
                    authorized = !cookieAuthorizeRecord.getExpired();
                }
            }
        }
        return authorized;
    }

    /**
     * Changes the passed record before writing it. An expired flag is cleared if recodeTime is
     * less than 14,400,000 ms (four hours) old, so a recent acceptance outlives a server expiry.
     * The whole record then replaces the stored JSON.
     */
    private static void saveCookieRecord(UserAuthorizeRecord authorizeRecord) {
        if (authorizeRecord.getExpired()) {
            long cha = System.currentTimeMillis() - authorizeRecord.getRecodeTime();
            if (cha < 1 * 60 * 60 * 1000 * 4) {
                authorizeRecord.setExpired(false);
            }
        }
        String json = JSON.toJSONString(authorizeRecord);
        AppLogger.logInfo("CookieAuthorHelper", "saveCookieRecord:" + json);
        StorageService storageService = ServiceLocator.getService(StorageService.class);
        storageService.openStorage(new StorageOption("whitelabel_prefs", Context.MODE_PRIVATE))
                .putString(SP_KEY_AUTHORIZE_COOKIE_RECORD, json);
    }

    /**
     * Records acceptance of a cookie text version. It creates a record for the current country if
     * none exists, otherwise updates the version and timestamp. A null version is ignored.
     */
    public static void saveCookieVersion(String version) {
        if (version != null) {
            UserAuthorizeRecord authorizeRecord = getCookieRecord();
            if (authorizeRecord == null) {
                Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
                authorizeRecord = new UserAuthorizeRecord("cookieAuthorizedText", version, System.currentTimeMillis(), country.getCode());
            } else {
                authorizeRecord.setVersion(version);
                authorizeRecord.setRecodeTime(System.currentTimeMillis());
            }
            // Clearing expiry here means a newly accepted version is authorized, unless the stored
            // newVersion is still newer than it.
            authorizeRecord.setExpired(false);
            saveCookieRecord(authorizeRecord);
        }
    }

    /**
     * Privacy twin of saveCookieRecord, with the same four-hour grace for a recent recodeTime.
     */
    private static void savePrivacyRecord(UserAuthorizeRecord authorizeRecord) {
        if (authorizeRecord.getExpired()) {
            long cha = System.currentTimeMillis() - authorizeRecord.getRecodeTime();
            if (cha < 1 * 60 * 60 * 1000 * 4) {
                authorizeRecord.setExpired(false);
            }
        }
        String json = JSON.toJSONString(authorizeRecord);
        AppLogger.logInfo("CookieAuthorHelper", "savePrivacyRecord:" + json);
        StorageService storageService = ServiceLocator.getService(StorageService.class);
        storageService.openStorage(new StorageOption("whitelabel_prefs", Context.MODE_PRIVATE))
                .putString(SP_KEY_AUTHORIZE_PRIVACY_RECORD, json);
    }

    /**
     * Same rule as isCookieAuthorized, applied to the privacy record.
     */
    public static boolean isPrivacyAuthorized() {
        boolean authorized = false;
        UserAuthorizeRecord privacyAuthorizeRecord = loadAuthorizeRecord(SP_KEY_AUTHORIZE_PRIVACY_RECORD);
        if (privacyAuthorizeRecord == null) {
            authorized = false;
        } else {
            if (TextUtils.isEmpty(privacyAuthorizeRecord.getVersion())) {
                authorized = false;
            } else {
                if (isVersionNewer(privacyAuthorizeRecord.getVersion(), privacyAuthorizeRecord.getNewVersion())) {
                    authorized = false;
                } else {
                    authorized = !privacyAuthorizeRecord.getExpired();
                }
            }
        }
        return authorized;
    }

    /**
     * Privacy twin of saveCookieVersion; a null version is ignored.
     */
    public static void savePrivacyVersion(String privacyVersion) {
        if (privacyVersion != null) {
            UserAuthorizeRecord authorizeRecord = loadAuthorizeRecord(SP_KEY_AUTHORIZE_PRIVACY_RECORD);
            if (authorizeRecord == null) {
                Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
                authorizeRecord = new UserAuthorizeRecord("privacyAuthorizedText", privacyVersion, System.currentTimeMillis(), country.getCode());
            } else {
                authorizeRecord.setVersion(privacyVersion);
                authorizeRecord.setRecodeTime(System.currentTimeMillis());
            }
            //默认授权后，就是认为已同意
            authorizeRecord.setExpired(false);
            savePrivacyRecord(authorizeRecord);
        }
    }

    /**
     * Downloads both authorization texts. It updates the stored cookie and privacy records with
     * each text's server version and expiry, then caches the full response per UI language.
     */
    public final void fetchAuthorizeText() {
        AuthorizeHelper.fetchAuthorizeText(new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONObject privacyText = jsonObject.getJSONObject("privacyAuthorizedText");
                    JSONObject cookieText = jsonObject.getJSONObject("cookieAuthorizedText");

                    // Both the "privacyAuthorizedText" and "cookieAuthorizedText" objects are read
                    // unconditionally from the response.
                    boolean privacyExpired = privacyText.getBoolean("expired");
                    String privacyVersion = privacyText.getString("version");
                    boolean cookieExpired = cookieText.getBoolean("expired");
                    String cookieVersion = cookieText.getString("version");
                    AppLogger.logInfo("CookieAuthorHelper", "getAuthorizeText\n---privacyExpired:" + privacyExpired + "\n---privacyVersion:" + privacyVersion + "\n---cookieExpired:" + cookieExpired + "\n---cookieVersion:" + cookieVersion + "\n---country:" + I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
                    // The records are updated before the text is cached, and updates only touch
                    // records that already exist.
                    updateCookieRecord(CookieAuthorHelper.this, cookieVersion, cookieExpired);
                    updatePrivacyRecord(CookieAuthorHelper.this, privacyVersion, privacyExpired);
                    Language envLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
                    String localData = jsonObject.toString();
                    if (!TextUtils.isEmpty(localData)) {
                        AppLogger.logInfo("LocalDataSource", "saveLocalData---code:" + envLanguage.getCode() + "---jsonObject3:" + localData);
                        // The cache key includes the language code, so each language keeps its own
                        // copy of the text.
                        SharedPrefHelper.putString("sp_key_authorize_text-" + envLanguage.getCode(), localData);
                    }
                }
            }

            // A failure is only logged; the stored records and the cached text stay as they were.
            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                AppLogger.logInfo("CookieAuthorHelper", "getAuthorizeText---onError:" + mtopResponse);
            }
        });
    }

    public final UserAuthorizeMark getPersonalMark() {
        return this.personalMark;
    }

    /**
     * Lazily builds the proxy on first call, sharing this helper's settings model, and returns the
     * same instance afterwards.
     */
    public final UserAuthorizeProxy getProxy() {
        if (this.proxyImpl == null) {
            this.proxyImpl = new UserAuthorizeProxyImpl(this.settingModel);
        }
        return this.proxyImpl;
    }

}
