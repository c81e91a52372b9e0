/*
 * Builds the file names of bundled recommendation cache JSON assets from the domain, the country
 * code, the language subtag and a style flag. A name is kept only if it is found among the files
 * at the asset root. resolveCacheFile prefers the immersive file ("1") and falls back to the
 * standard one ("0"). getCacheFileName builds the localized name without checking assets.
 */
package com.zalnotra.android.component.utils;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.zalnotra.android.i18n.I18NMgt;

public final class RecommendCacheUtils {

    @NonNull
    private static String resolveLocalizedCacheFile(Application application, String domain, String componentType) {
        String cacheFile = String.format("arise_recommend_cache_%s_%s_%s_%s_%s.json",
                domain, "all", CountryUtils.getCountryCode(application),
                I18NMgt.getInstance(application).getENVLanguage().getSubtag(), componentType);

        if (isAssetExists(application, cacheFile)) {
            return cacheFile;
        }

        return String.format("arise_recommend_cache_%s_%s_%s_%s_%s.json",
                domain, "all", CountryUtils.getCountryCode(application), "", componentType);
    }

    /**
     * Always includes the language subtag and never looks at assets, so it can name a file
     * resolveCacheFile would not pick.
     */
    public static String getCacheFileName(Application application, String domain, boolean useImmersiveStyle) {
        return String.format("arise_recommend_cache_%s_%s_%s_%s_%s.json", domain, "all", CountryUtils.getCountryCode(application),
                I18NMgt.getInstance(application).getENVLanguage().getSubtag(), useImmersiveStyle ? "1" : "0");
    }

    /**
     * @param application app entity
     * @param domain cache domain
     * @param useImmersiveStyle whether to prefer the immersive-style cache file
     * @return real cache file name
     */
    public static String resolveCacheFile(Application application, String domain, boolean useImmersiveStyle) {
        // The immersive name is used only when it really exists as an asset, because the fallback
        // name from resolveLocalizedCacheFile may be absent.
        if (useImmersiveStyle) {
            String cacheFile = resolveLocalizedCacheFile(application, domain, "1");
            if (isAssetExists(application, cacheFile)) {
                return cacheFile;
            }
        }
        // Used when immersive style is off or no immersive file exists; the returned name may
        // still not exist as an asset.
        return resolveLocalizedCacheFile(application, domain, "0");
    }

    /**
     * Compares names only against the entries at the asset root, so a name with a directory part
     * never matches. A null application, an empty name or any listing error gives false.
     */
    public static boolean isAssetExists(Application application, String fileName) {
        if (application == null || TextUtils.isEmpty(fileName))
            return false;
        try {
            // An empty dir lists the asset root.
            String dir = "";
            if (dir != null) {
                String[] list = application.getAssets().list(dir);
                for (String file : list) {
                    if (TextUtils.equals(fileName, file))
                        return true;
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }
}
