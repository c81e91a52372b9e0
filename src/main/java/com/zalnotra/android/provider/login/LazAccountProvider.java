/*
 * Exposes the logged-in account's session tokens and profile fields as getters and setters over
 * one shared secure string store, with one fixed key per field. Setters go through a helper that
 * stores non-empty values and deletes the key for empty or null ones. Login state comes from the
 * session and refresh tokens. clearAll deletes every key these setters write to the secure store.
 * The session expiry time and a copy of the name live in default shared preferences instead.
 */
package com.zalnotra.android.provider.login;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SpUtils;

public class LazAccountProvider {

    /**
     * Same instance as DataStore2's holder, created the first time this provider is built.
     */
    private DataStore2 dataStore;

    private LazAccountProvider() {
        dataStore = DataStore2.StoreHolder.instance;
    }

    public static LazAccountProvider getInstance() {
        return ProviderHolder.instance;
    }

    /**
     * An empty or null value deletes the key and its cache entry instead of being stored. For
     * example, setEmail("") removes customer_email, and the next getEmail reads the store again.
     */
    private void putOrRemove(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            dataStore.removeString(key);
        } else {
            dataStore.putString(key, value);
        }
    }

    private static final class ProviderHolder {
        private static final LazAccountProvider instance = new LazAccountProvider();
    }

    /**
     * True only when both tokens are non-empty, so a session id alone, such as after
     * setRefreshToken(null), counts as logged out.
     */
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(dataStore.getString("sessionId"))
                && !TextUtils.isEmpty(dataStore.getString("refreshToken"));
    }

    // region clear all account info
    public final void clearAll() {
        // Clears the secure store only. The expiry time and the name copy in default shared
        // preferences stay, so getName can still return that copy afterwards.
        dataStore.removeString("userId");
        dataStore.removeString("sessionId");
        dataStore.removeString("refreshToken");
        dataStore.removeString("loginType");
        dataStore.removeString("customer_id");
        dataStore.removeString("customer_name");
        dataStore.removeString("customer_avatar");
        dataStore.removeString("customer_email");
        dataStore.removeString("customer_phone");
        dataStore.removeString("customer_phone_prefix");
        dataStore.removeString("customer_type");
        dataStore.removeString("customer_country_code");
        dataStore.removeString("customer_admin_user_id");
        dataStore.removeString("customer_status");
        dataStore.removeString("customer_site");
        dataStore.removeString("customer_has_password");
        dataStore.removeString("customer_birthday");
        dataStore.removeString("customer_gender");
        dataStore.removeString("customer_last_login_time");
    }

    // endregion

    // region basic set and get
    public String getSessionId() {
        return dataStore.getString("sessionId");
    }

    public void setSessionId(String sessionId) {
        putOrRemove("sessionId", sessionId);
    }

    public String getRefreshToken() {
        return dataStore.getString("refreshToken");
    }

    public void setRefreshToken(String refreshToken) {
        putOrRemove("refreshToken", refreshToken);
    }

    public long getSessionExpiredTime() {
        // Kept in default shared preferences rather than the secure store; 0 means never set.
        return PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).getLong("v_session_expired_time", 0L);
    }

    /**
     * Always returns 0 without reading stored data, as do getLastPurchaseDate and getOrdersCount.
     */
    @Deprecated
    public long getFirstPurchaseDate() {
        return 0;
    }

    @Deprecated
    public long getLastPurchaseDate() {
        return 0;
    }

    public String getLoginType() {
        return dataStore.getString("loginType");
    }

    public void setLoginType(String loginType) {
        putOrRemove("loginType", loginType);
    }

    /** Whether the user is a LiveUp member (stored account field "liveUp" = "true"). */
    public boolean isLiveUp() {
        return "true".equals(dataStore.getString("liveUp"));
    }

    @Deprecated
    public int getOrdersCount() {
        return 0;
    }

    public void setSessionExpiredTime(long time) {
        // Writes the same preference key that getSessionExpiredTime reads, so the two key strings
        // must stay in step.
        SpUtils.commitSafely(PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).edit().putLong("v_session_expired_time", time));
    }

    public String getEncryptUserId() {
        String userId = getUserId();
        // A missing user id returns "" without calling the encryptor.
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        String encryptUserId = DataEncryptor.EncryptorHolder.instance.encrypt(userId);
        // encrypt yields null when its component is unavailable or throws, and that is mapped to
        // "" so this method never returns null.
        if (TextUtils.isEmpty(encryptUserId)) {
            return "";
        }
        return encryptUserId;
    }
// endregion

    // region create profile model set and get
    public String getName() {
        // Falls back to the preferences copy written by setName when the secure store has no name.
        // The store value is passed as the default, so a name absent from both stores returns that
        // empty or null value.
        String name = dataStore.getString("customer_name");
        if(TextUtils.isEmpty(name))
            return PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).getString("customer_name", name);
        return name;
    }

    public void setName(String v) {
        putOrRemove("customer_name", v);
        // Only non-empty names reach preferences, so after setName("abc") and then setName(""),
        // the secure entry is gone but getName still returns "abc".
        if(!TextUtils.isEmpty(v)){
            SpUtils.commitSafely(PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).edit().putString("customer_name", v));
        }
    }

    public String getAvatar() {
        return dataStore.getString("customer_avatar");
    }

    public void setAvatar(String v) {
        putOrRemove("customer_avatar", v);
    }

    public String getEmail() {
        return dataStore.getString("customer_email");
    }

    public void setEmail(String v) {
        putOrRemove("customer_email", v);
    }

    public String getPhone() {
        return  dataStore.getString("customer_phone");
    }

    public void setPhone(String v) {
        putOrRemove("customer_phone", v);
    }

    public String getPhonePrefix() {
        return dataStore.getString("customer_phone_prefix");
    }

    public void setPhonePrefix(String v) {
        putOrRemove("customer_phone_prefix", v);
    }

    public String getUserId() {
        // Distinct from customer_id (getId); this is the value getEncryptUserId encrypts.
        return dataStore.getString("userId");
    }

    public void setUserId(String v) {
        putOrRemove("userId", v);
    }

    public String getId() {
        return dataStore.getString("customer_id");
    }

    public void setId(String v) {
        putOrRemove("customer_id", v);
    }

    public String getType() {
        return dataStore.getString("customer_type");
    }

    public void setType(String v) {
        putOrRemove("customer_type", v);
    }

    public String getCountryCode() {
        return dataStore.getString("customer_country_code");
    }

    public void setCountryCode(String v) {
        putOrRemove("customer_country_code", v);
    }

    public String getAdminUserId() {
        return dataStore.getString("customer_admin_user_id");
    }

    public void setAdminUserId(String v) {
        putOrRemove("customer_admin_user_id", v);
    }

    public String getStatus() {
        return dataStore.getString("customer_status");
    }

    public void setStatus(String v) {
        putOrRemove("customer_status", v);
    }

    public String getSite() {
        return dataStore.getString("customer_site");
    }

    public void setSite(String v) {
        putOrRemove("customer_site", v);
    }



    public String getHasPassword() {
        return dataStore.getString("customer_has_password");
    }

    public void setHasPassword(String v) {
        putOrRemove("customer_has_password", v);
    }

    public String getBirthday() {
        return dataStore.getString("customer_birthday");
    }

    public void setBirthday(String v) {
        putOrRemove("customer_birthday", v);
    }

    public String getGender() {
        return dataStore.getString("customer_gender");
    }

    public void setGender(String v) {
        putOrRemove("customer_gender", v);
    }

    public String getLastLoginTime() {
        return dataStore.getString("customer_last_login_time");
    }

    public void setLastLoginTime(String v) {
        putOrRemove("customer_last_login_time", v);
    }
}
