package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.zalnotra.android.common.LazGlobal;

/**
 * Translation settings of the chat screens. The languages chosen per chat partner are kept in the
 * message kit's key-value store under the keys TranslationSettingPresenter writes
 * ("sp_translation_source_breviary" / "sp_translation_target_breviary" plus the partner's id);
 * the switches come from the chat ConfigManager.
 */
public final class TranslationUtil {

    /**
     * The partner's id is appended to these prefixes, so they must stay equal to the keys
     * TranslationSettingPresenter writes.
     */
    private static final String KEY_SOURCE_BREVIARY = "sp_translation_source_breviary";
    private static final String KEY_TARGET_BREVIARY = "sp_translation_target_breviary";
    /**
     * Flags are stored as "1" or "0". Any other value, or no entry, reads as false.
     */
    private static final String KEY_PANEL_HIDDEN = "sp_translation_panel_hidden";
    private static final String KEY_LANGUAGE_CONFIGURED = "sp_translation_language_configured";

    private TranslationUtil() {
    }

    /** Translation is switched on for the chat screens. */
    public static boolean isTranslationEnabled() {
        // Fully qualified because this is the chat UI's ConfigManager, not the message kit's
        // ConfigManager imported above.
        return com.zalnotra.msg.ui.ConfigManager.getInstance().isTranslationEnabled();
    }

    /** Translation is switched on and the app offers the translation panel. */
    public static boolean isTranslationSupported() {
        com.zalnotra.msg.ui.ConfigManager config = com.zalnotra.msg.ui.ConfigManager.getInstance();
        return config.isTranslationEnabled() && config.isOpenTranslatePanel();
    }

    /** The user hid the translation panel (kept across sessions). */
    public static boolean isPanelHidden() {
        // A missing store or a missing entry both read as not hidden.
        return "1".equals(get(KEY_PANEL_HIDDEN));
    }

    public static void setPanelHidden(boolean hidden) {
        put(KEY_PANEL_HIDDEN, hidden ? "1" : "0");
    }

    /** The user has saved a language setting at least once. */
    public static boolean isLanguageConfigured() {
        return "1".equals(get(KEY_LANGUAGE_CONFIGURED));
    }

    public static void setLanguageConfigured(boolean configured) {
        put(KEY_LANGUAGE_CONFIGURED, configured ? "1" : "0");
    }

    /** Source language code chosen for the chat with receiverId, or "" when none is saved. */
    public static String getSourceLanguage(Context context, String receiverId) {
        // A null receiverId is concatenated as "null", so it reads the key ending in "null".
        return nonNull(get(KEY_SOURCE_BREVIARY + receiverId));
    }

    /** Target language code chosen for the chat with receiverId, or "" when none is saved. */
    public static String getTargetLanguage(Context context, String receiverId) {
        return nonNull(get(KEY_TARGET_BREVIARY + receiverId));
    }

    /** Same as getSourceLanguage, for the session of the message panel. */
    public static String getSourceLang(Context context, String sessionId) {
        // The session id takes the receiver id's place in the key.
        return getSourceLanguage(context, sessionId);
    }

    /** Same as getTargetLanguage, for the session of the message panel. */
    public static String getTargetLang(Context context, String sessionId) {
        return getTargetLanguage(context, sessionId);
    }

    /** Version name of the app, sent with translation requests; "" when it cannot be read. */
    public static String getVersionName() {
        // Before the application is set this gives "" rather than failing.
        Context context = LazGlobal.application;
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives null when the kit has no store or the key is empty; callers treat null as unset.
     */
    private static String get(String key) {
        KVStoreProvider store = ConfigManager.getInstance().getKvStoreProvider();
        if (store == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return store.get(key);
    }

    private static void put(String key, String value) {
        KVStoreProvider store = ConfigManager.getInstance().getKvStoreProvider();
        // Without a store the value is dropped, and the next read gives the unset result.
        if (store != null) {
            store.put(key, value);
        }
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
