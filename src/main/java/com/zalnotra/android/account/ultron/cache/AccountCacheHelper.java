/*
 * Keeps the account page JSON in the laz_account_v3 module cache, under a per-user key when logged
 * in and a single guest key otherwise. Saving and reading both choose their path from the login
 * state at the moment of the call. When the cache yields nothing, getLoginData falls back to a
 * bundled asset file picked by login state and language, and if that also fails it returns an
 * empty string.
 */
package com.zalnotra.android.account.ultron.cache;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.a_2;
import com.taobao.alivfssdk.cache.i_2;

import java.io.InputStream;
import java.util.Scanner;

public final class AccountCacheHelper {

    /**
     * 保存登陆态数据
     */
    public static void saveLoginData(AccountCacheHelper thisObj, String rootJsonStr) {
        // A user id of "123" gives the key laz_account_v3_user_123, while a null, empty or failing
        // id gives laz_account_v3_user_ with nothing appended.
        String userId = "";
        try {
            userId = LazAccountProvider.getInstance().getId();
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
        } catch (Throwable e) {
            userId = "";
        }
        final String key = new StringBuilder().append("laz_account_v3_user_").append(userId).toString();
        ((a_2) getCacheInstance()).K(key, rootJsonStr);
    }

    /**
     * 读取缓存数据
     * <p>
     * 如果已经登陆，则读取登陆态缓存，没有缓存时按语言读取登陆态的内置数据
     * 如果没登陆，则读取匿名缓存，没有缓存时按语言读取没登陆的内置数据
     */
    public static String getLoginData() {
        // The login check decides both which cache key is used and whether the login or the logout
        // asset is the fallback.
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            StringBuilder builder = com.ali.ha.fulltrace.a_2.a("laz_account_v3_user_");
            String userId;
            try {
                userId = LazAccountProvider.getInstance().getId();
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
            } catch (Throwable e) {
                userId = "";
            }
            final String key = builder.append(userId).toString();
            String rootJsonStr = (String) ((a_2) getCacheInstance()).c0(key);
            // A null or empty cached value counts as a miss, so an empty string that was saved
            // earlier also triggers the asset fallback.
            if (TextUtils.isEmpty(rootJsonStr)) {
                // no cache data, load default data
                rootJsonStr = loadDataFile(true);
            }
            return rootJsonStr;
        } else {
            // try read guest data
            String rootJsonStr = (String) ((a_2) getCacheInstance()).c0("laz_account_v3_guest");
            if (TextUtils.isEmpty(rootJsonStr)) {
                // no cache data, load default data
                rootJsonStr = loadDataFile(false);
            }
            return rootJsonStr;
        }
    }

    /**
     * Exactly one of these methods is called for each selectByLanguage call.
     */
    public interface LanguageCallback {
        void onEnglish();

        void onSpanish();

        void onPortuguese();
    }

    /**
     * Any subtag other than en, es or pt, for example "fr" or null, falls through to onEnglish,
     * because the equals checks are made on the literals and are therefore null-safe.
     */
    public static void selectByLanguage(LanguageCallback callback) {
        String lang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag();
        if ("en".equals(lang)) {
            callback.onEnglish();
        } else if ("es".equals(lang)) {
            callback.onSpanish();
        } else if ("pt".equals(lang)) {
            callback.onPortuguese();
        } else {
            callback.onEnglish();
        }
    }

    /**
     * Saves the page data as the logged-in user's cache or, logged out, as the guest cache (the two
     * that getLoginData reads).
     */
    public void saveMyaccountCacheData(String rootJsonStr) {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            saveLoginData(this, rootJsonStr);
        } else {
            saveGuestData(rootJsonStr);
        }
    }

    /**
     * 保存匿名缓存数据
     */
    public static void saveGuestData(String rootJsonStr) {
        ((a_2) getCacheInstance()).p(rootJsonStr, "laz_account_v3_guest");
    }

    private static String loadDataFile(boolean isLogin) {
        // A one-element array lets the anonymous callbacks assign the file name, since locals they
        // capture must be effectively final.
        final String[] fileName = {""};
        if (isLogin) {
            selectByLanguage(new LanguageCallback() {
                @Override
                public void onEnglish() {
                    fileName[0] = "laz_account_login_data_en_v3.json";
                }

                @Override
                public void onSpanish() {
                    fileName[0] = "laz_account_login_data_es_v3.json";
                }

                @Override
                public void onPortuguese() {
                    fileName[0] = "laz_account_login_data_pt_v3.json";
                }
            });
        } else {
            selectByLanguage(new LanguageCallback() {
                @Override
                public void onEnglish() {
                    fileName[0] = "laz_account_logout_data_en_v3.json";
                }

                @Override
                public void onSpanish() {
                    fileName[0] = "laz_account_logout_data_es_v3.json";
                }

                @Override
                public void onPortuguese() {
                    fileName[0] = "laz_account_logout_data_pt_v3.json";
                }
            });
        }
        try {
            InputStream inputStream = LazGlobal.application.getAssets().open(fileName[0]);
            Scanner scanner = new Scanner(inputStream);
            // The \A delimiter makes the whole stream a single token, so next() returns the entire
            // file; an empty asset makes hasNext false, and a missing asset throws into the catch,
            // and both cases return "".
            if (scanner.useDelimiter("\\A").hasNext()) {
                return scanner.next();
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    private static i_2 getCacheInstance() {
        return AVFSCacheManager.getInstance().cacheForModule("laz_account_v3").p(false);
    }
}
