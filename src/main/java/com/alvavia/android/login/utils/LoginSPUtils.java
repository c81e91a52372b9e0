/*
 * Single store for login-module preferences in the private arise_login_module_sp file, reached
 * through getInstance. Setters build an edit and hand it to o_2.b, and getters read with fixed
 * defaults. setKeyLastLoginType copies the static SavedCredentials fields into storage, passing
 * each secret through d_2.f, and the account, password and sms getters pass the stored text
 * through d_2.e. Biometric fatigue sits under a key tied to the current account id and is read by
 * BiometricUtils; registered user ids are kept as a Gson JSON array of d_2.f values.
 */
package com.alvavia.android.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.google.gson.Gson;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.utils.o_2;

import java.util.HashSet;
import java.util.Iterator;

/**
 * @desc:本地存储
 */
public class LoginSPUtils {
    /**
     * Created lazily by getGson with double-checked locking and shared by all reads and writes of
     * the user-id set.
     */
    private static Gson gson;
    private static LoginSPUtils instance;
    private SharedPreferences preferences;



    private LoginSPUtils(){}

    private static Gson getGson(){
        if (gson == null) {
            synchronized (LoginSPUtils.class) {
                if (gson == null){
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    public static LoginSPUtils getInstance(){
        if (instance == null) {
            synchronized (LoginSPUtils.class) {
                if (instance == null){
                    instance = new LoginSPUtils();
                    // Preferences are attached inside the lock right after construction; the
                    // private constructor leaves the field null.
                    instance.preferences = LazGlobal.application.getSharedPreferences("arise_login_module_sp", Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    /**
     * 密码登录记录
     */
    public void setKeyHaveLoginedByPassword() {
        o_2.b(preferences.edit().putBoolean("key_have_logined_by_password", true));
    }

    public boolean getHaveLoginedByPassword() {
        return preferences.getBoolean("key_have_logined_by_password", false);
    }

    public void setKeyMobilePrefixAccount(String code) {
        o_2.b(preferences.edit().putString("key_mobile_prefix_account", code));
    }

    public String getKeyMobilePrefixAccount() {
        return preferences.getString("key_mobile_prefix_account", "");
    }

    /**
     * Policy agreement flags are only written here; this class has no getter for them.
     */
    public void setAliExpressPolicyAgreed() {
        o_2.b(preferences.edit().putBoolean("aliExpressAgreement", true));
    }

    public void setGooglePolicyAgreed() {
        o_2.b(preferences.edit().putBoolean("googleAgreement", true));
    }

    public void setFacebookPolicyAgreed() {
        o_2.b(preferences.edit().putBoolean("facebookAgreement", true));
    }

    /**
     * 短信验证码记录
     */
    public void setKeyHaveLoginedBySms() {
        o_2.b(preferences.edit().putBoolean("key_have_logined_by_sms", true));
    }

    public boolean getHaveLoginedBySms() {
        return preferences.getBoolean("key_have_logined_by_sms", false);
    }

    public void setKeyMobilePrefixSms(String code) {
        o_2.b(preferences.edit().putString("key_mobile_prefix_sms", code));
    }

    public String getKeyMobilePrefixSms() {
        return preferences.getString("key_mobile_prefix_sms", "");
    }

    /**
     * Type 1 means password login, and any other value, such as 2 or 0, takes the SMS branch. The
     * method reads SavedCredentials, so those fields must be filled before it is called.
     */
    public void setKeyLastLoginType(int code) {
        o_2.b(preferences.edit().putInt("key_last_login_type", code));

        // 1 为账号密码登录，其余按短信验证码登录记录
        if (code == 1) {
            setKeyHaveLoginedByPassword();

            setKeyMobilePrefixAccount(SavedCredentials.mobilePrefixAccount);

            // Account and password are each written through d_2.f in separate edits; getAccount
            // and getPassword read them back through d_2.e.
            String acc = com.alibaba.motu.tbrest.utils.d_2.f(SavedCredentials.account);
            o_2.b(preferences.edit().putString("key_acc", acc));
            String pss = com.alibaba.motu.tbrest.utils.d_2.f(SavedCredentials.password);
            o_2.b(preferences.edit().putString("key_pss", pss));
        } else {
            setKeyHaveLoginedBySms();

            setKeyMobilePrefixSms(SavedCredentials.mobilePrefixSms);

            // The SMS branch stores only the sms value, so key_acc and key_pss keep whatever an
            // earlier password login wrote.
            String sms = com.alibaba.motu.tbrest.utils.d_2.f(SavedCredentials.sms);
            o_2.b(preferences.edit().putString("key_sms", sms));
        }
    }

    public int getLastLoginType() {
        // Defaults to 1, so when nothing is stored the last login counts as a password login.
        return preferences.getInt("key_last_login_type", 1);
    }

    public String getAccount() {
        return com.alibaba.motu.tbrest.utils.d_2.e(preferences.getString("key_acc", ""));
    }

    public boolean getOneClickLoginCheckedResult() {
        // Defaults to true until setKeyIsOneClickLogin stores a value.
        return preferences.getBoolean("key_is_one_click_login", true);
    }

    public final void setKeyIsOneClickLogin(boolean checked) {
        o_2.b(preferences.edit().putBoolean("key_is_one_click_login", checked));
    }

    public String getPassword() {
        return com.alibaba.motu.tbrest.utils.d_2.e(preferences.getString("key_pss", ""));
    }

    public String getSms() {
        return com.alibaba.motu.tbrest.utils.d_2.e(preferences.getString("key_sms", ""));
    }

    /**
     * 获取之前是否登录过
     */
    public final boolean getHaveLogined() {
        return preferences.getBoolean("key_have_logined", false);
    }

    public void setKeyHaveLogined() {
        o_2.b(preferences.edit().putBoolean("key_have_logined", true));
    }

    public final String getKeyHasBiometric() {
        // Stored as text and defaulting to "true"; clearKeyHasBiometric removes the entry, so this
        // default comes back.
        return preferences.getString("key_has_biometric", "true");
    }

    /**
     * 记录生物登录疲劳度
     */
    public int getBiometricFatigue() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(getClass().getSimpleName(),
                com.ali.ha.fulltrace.a_2.a("userId").append(LazAccountProvider.getInstance().getUserId()).toString());
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(getClass().getSimpleName(),
                com.ali.ha.fulltrace.a_2.a("id").append(LazAccountProvider.getInstance().getId()).toString());
        // The key is a_2.a output with the LazAccountProvider id appended, so each id has its own
        // count, which is 0 when absent. BiometricUtils offers its prompt only below 3.
        return preferences.getInt(com.ali.ha.fulltrace.a_2.a("key_biometric_fatigue_")
                .append(LazAccountProvider.getInstance().getId()).toString(), 0);
    }

    /**
     * 记录生物登录疲劳度
     */
    public final void setBiometricFatigue(int fatigueDegree) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(getClass().getSimpleName(),
                com.ali.ha.fulltrace.a_2.a("userId").append(LazAccountProvider.getInstance().getUserId()).toString());
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(getClass().getSimpleName(),
                com.ali.ha.fulltrace.a_2.a("id").append(LazAccountProvider.getInstance().getId()).toString());
        // Must run under the same account id as the read, or it updates the entry of another id.
        o_2.b(preferences.edit().putInt(com.ali.ha.fulltrace.a_2.a("key_biometric_fatigue_")
                .append(LazAccountProvider.getInstance().getId()).toString(), fatigueDegree));
    }

    /**
     * 记录注册的userId
     */
    public HashSet<String> getUserIdSet() {
        try {
            // The whole set is stored as JSON under one key; absent or empty text gives a new
            // empty set.
            String jsonFromSp = preferences.getString("key_user_id_set_json", "");

            if (TextUtils.isEmpty(jsonFromSp)) {
                return new HashSet<>();
            }

            // UserIdSetTypeToken supplies the generic HashSet<String> type that Gson needs; a
            // parse failure is reported below and yields an empty set.
            HashSet<String> result = getGson().fromJson(jsonFromSp, new UserIdSetTypeToken().getType());
            return result;
        } catch (Exception e) {
            MrvLogger.reportException("login", "LoginSPUtils.getUserIdSet", e);
        }

        return new HashSet<>();
    }

    /**
     * 是否为空
     */
    public final boolean isUserIdSetEmpty() {
        try {
            // Any failure counts as empty.
            return getUserIdSet().isEmpty();
        } catch (Exception e) {
            MrvLogger.reportException("login", "LoginSPUtils.isEmptyUserIdSet", e);
        }
        return true;
    }

    /**
     * 记录注册的userId
     */
    public final void addUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Stored entries are d_2.f values, so membership is checked by passing each one through
        // d_2.e and comparing it with the raw userId.
        String enCodeUserId = com.alibaba.motu.tbrest.utils.d_2.f(userId);

        HashSet<String> set = getUserIdSet();
        boolean ifContains = false;

        for (String value: set) {
            String userIdTmp = com.alibaba.motu.tbrest.utils.d_2.e(value);
            if (userIdTmp.equals(userId)) {
                ifContains = true;
                break;
            }
        }

        // Only a new id triggers a write, which rewrites the whole JSON set; adding u1 twice
        // stores one entry.
        if (!ifContains) {
            set.add(enCodeUserId);
            o_2.b(preferences.edit().putString("key_user_id_set_json", getGson().toJson(set)));
        }
    }

    /**
     * 移除注册的userId
     */
    public final void removeUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        HashSet<String> set = getUserIdSet();
        // Removes every entry whose d_2.e value equals userId, using the iterator so removal
        // during the loop is allowed.
        for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {
            String idRegistered = iterator.next();

            String idTmp = com.alibaba.motu.tbrest.utils.d_2.e(idRegistered);
            if (idTmp.equals(userId)) {
                iterator.remove();
            }
        }
        // The set is written back even when nothing matched.
        o_2.b(preferences.edit().putString("key_user_id_set_json", getGson().toJson(set)));
    }

    public final void clearKeyHasBiometric() {
        o_2.b(preferences.edit().remove("key_has_biometric"));
    }

    public final void setKeyHasBiometric(String key) {
        o_2.b(preferences.edit().putString("key_has_biometric", key));
    }

    public final boolean getBiometricRegisterResultType() {
        return preferences.getBoolean("key_biometric_register_result_type", false);
    }
    
    public final void setBiometricRegisterResultType(boolean type) {
        o_2.b(preferences.edit().putBoolean("key_biometric_register_result_type", type));
    }

    /**
     * Static staging fields read by setKeyLastLoginType; they all start as empty text and are
     * shared across the process.
     */
    public static final class SavedCredentials {
        public static String mobilePrefixSms = "";
        public static String mobilePrefixAccount = "";
        public static String account = "";
        public static String password = "";
        public static String sms = "";
    }
}
