/*
 * Turns a login-auth fastjson object into session fields, a parsed cookie list and a nested
 * UserInfo, all in the constructor. Afterwards, storeCookieList pushes the cookies into the
 * WebView CookieManager, and storeLoginInfo copies session values into the LazAccountProvider
 * singleton. Strings come from LoginUtils.getSafeString with empty defaults. Numeric and nested
 * reads that throw are caught, reported through MrvLogger and turned into 0 or null, so a
 * malformed response still builds an object. The raw JSON stays available through getJsonObject.
 */
package com.alvavia.android.login.user.model.entity;

import android.os.Build;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class LoginAuthResponse implements Serializable {
    public boolean isAutoRegister;
    /**
     * Null, not empty, when the response has no cookieList or an empty one; when present it holds
     * only the entries that parsed.
     */
    public List<HttpCookie> cookieList;
    /**
     * 0 when sessionExpiredTime is missing or cannot be converted to a long.
     */
    public long sessionExpiredTime;
    /**
     * Starts as "" and is replaced only when a user object is present, so responses without one
     * store an empty user id.
     */
    public String userId = "";
    public String sessionId;
    public String refreshToken;
    public String loginType;
    public String oauthType;
    public String redirectUrl;
    /**
     * Null when the response has no user object.
     */
    public UserInfo user;

    /**
     * The same instance the constructor received, returned as-is by getJsonObject, so changes to
     * it are seen by every holder.
     */
    private final JSONObject jsonObject;

    /**
     * 构造方法 - 将JSONObject转为LoginAuthResponse
     * @param jsonObject 登录授权响应数据
     */
    public LoginAuthResponse(@NonNull JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        
        // 解析基本字段
        sessionId = LoginUtils.getSafeString("sessionId", "", jsonObject);
        refreshToken = LoginUtils.getSafeString("refreshToken", "", jsonObject);
        long expiredTime;
        try {
            // A null value gives 0, and castToLong throwing on an unconvertible value is caught
            // and also gives 0; for example "3600" converts to 3600, while "abc" yields 0.
            Object value = jsonObject.get("sessionExpiredTime");
            expiredTime = value != null ? TypeUtils.castToLong(value) : 0L;
        } catch (Exception e) {
            MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeLongValue", e);
            expiredTime = 0L;
        }
        sessionExpiredTime = expiredTime;
        loginType = LoginUtils.getSafeString("loginType", "", jsonObject);
        oauthType = LoginUtils.getSafeString("oauthType", "", jsonObject);
        redirectUrl = LoginUtils.getSafeString("redirectUrl", "", jsonObject);
        isAutoRegister = LoginUtils.getSafeBooleanValue(jsonObject, "isAutoRegister");

        // 解析cookieList
        JSONArray jsonArray;
        // Any exception from reading cookieList as an array is logged and treated like an absent
        // list.
        try {
            jsonArray = jsonObject.getJSONArray("cookieList");
        } catch (Exception e) {
            MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeJSONArray", e);
            jsonArray = null;
        }
        // An empty array is handled like a missing one, leaving cookieList null.
        if (jsonArray != null && !jsonArray.isEmpty()) {
            cookieList = new ArrayList<>();
            // Entries that are null, empty or fail to parse are skipped, so three entries with one
            // empty object give two cookies; if none parse, the list is empty rather than null.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                HttpCookie httpCookie = parseHttpCookie(jsonObj);
                if (httpCookie != null) {
                    cookieList.add(httpCookie);
                }
            }
        }

        // 解析user信息
        JSONObject userJsonObj;
        try {
            userJsonObj = jsonObject.getJSONObject("user");
        } catch (Exception e) {
            MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeJSONObject", e);
            userJsonObj = null;
        }
        // userId follows the nested user's userId, which may itself be empty.
        if (userJsonObj != null) {
            user = new UserInfo(userJsonObj);
            userId = user.userId;
        }
    }

    /**
     * 安全解析HttpCookie
     * @param jsonObject JSON对象
     * @return HttpCookie对象
     */
    private HttpCookie parseHttpCookie(JSONObject jsonObject) {
        // Null or empty entries yield no cookie; the caller drops null results.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return null;
        }
        
        // Any Throwable here becomes null after reporting; for example, a missing name read as ""
        // makes the HttpCookie constructor throw IllegalArgumentException.
        try {
            String name = LoginUtils.getSafeString("name", "", jsonObject);
            String value = LoginUtils.getSafeString("value", "", jsonObject);
            HttpCookie cookie = new HttpCookie(name, value);
            
            cookie.setDomain(LoginUtils.getSafeString("domain", "", jsonObject));
            long maxAge;
            try {
                Object maxAgeValue = jsonObject.get("maxAge");
                maxAge = maxAgeValue != null ? TypeUtils.castToLong(maxAgeValue) : 0L;
            } catch (Exception e) {
                MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeLongValue", e);
                maxAge = 0L;
            }
            // A missing or bad maxAge becomes 0, and toSetCookieString then omits Max-Age, so
            // CookieManager gets the cookie with no expiry.
            cookie.setMaxAge(maxAge);
            cookie.setPath(LoginUtils.getSafeString("path", "", jsonObject));
            cookie.setSecure(LoginUtils.getSafeBooleanValue(jsonObject, "secure"));
            int version;
            try {
                Object versionValue = jsonObject.get("version");
                // A missing or unconvertible version falls back to 0.
                version = versionValue != null ? TypeUtils.castToInt(versionValue) : 0;
            } catch (Exception e) {
                MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeIntValue", e);
                version = 0;
            }
            cookie.setVersion(version);
            
            // HttpCookie.setHttpOnly exists only from API 24, so on older devices the flag is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cookie.setHttpOnly(LoginUtils.getSafeBooleanValue(jsonObject, "httpOnly"));
            }
            
            return cookie;
        } catch (Throwable e) {
            MrvLogger.reportException("login", "LoginAuthResponse.parseHttpCookie", e);
        }
        return null;
    }

    /**
     * 存储cookies到CookieManager
     */
    public void storeCookieList() {
        // Does nothing when no cookies were parsed; each cookie is set separately, in list order.
        if (cookieList != null && !cookieList.isEmpty()) {
            for (HttpCookie cookie : cookieList) {
                // A Secure cookie is only accepted when set on an https URL.
                String url = cookie.getSecure() ? "https://" + cookie.getDomain() : cookie.getDomain();
                // For a non-secure cookie the URL is the bare domain string with no scheme, and an
                // empty domain gives an empty URL.
                CookieManager.getInstance().setCookie(url, toSetCookieString(cookie));
            }
        }
    }

    /**
     * Rebuilds a Set-Cookie value from the parsed cookie. For example, name sid, value abc, domain
     * .a.com, path /, maxAge 3600 and secure give "sid=abc; Domain=.a.com; Path=/; Max-Age=3600;
     * Secure". An empty domain or path, a maxAge of 0 or less, and a false flag are left out.
     */
    private static String toSetCookieString(HttpCookie cookie) {
        StringBuilder sb = new StringBuilder();
        sb.append(cookie.getName()).append('=').append(cookie.getValue());
        String domain = cookie.getDomain();
        if (domain != null && !domain.isEmpty()) {
            sb.append("; Domain=").append(domain);
        }
        String path = cookie.getPath();
        if (path != null && !path.isEmpty()) {
            sb.append("; Path=").append(path);
        }
        if (cookie.getMaxAge() > 0) {
            sb.append("; Max-Age=").append(cookie.getMaxAge());
        }
        if (cookie.getSecure()) {
            sb.append("; Secure");
        }
        // isHttpOnly is also API 24 and up, so this matches the check on the parsing side.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cookie.isHttpOnly()) {
            sb.append("; HttpOnly");
        }
        return sb.toString();
    }

    /**
     * 存储登录信息
     */
    public void storeLoginInfo() {
        // Copies only session fields; user profile fields reach the provider through
        // UserInfo.storeUserInfo, which this method does not call.
        LazAccountProvider provider = LazAccountProvider.getInstance();
        // May be "" when the response had no user object.
        provider.setUserId(userId);
        provider.setSessionId(sessionId);
        provider.setRefreshToken(refreshToken);
        provider.setLoginType(loginType);
        provider.setSessionExpiredTime(sessionExpiredTime);
    }

    /**
     * 获取原始JSONObject
     * @return JSONObject
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
