/*
 * Share platform filter that edits the given list in place and returns it. It removes the Facebook
 * Lite platform when the full Facebook app is installed, and the full Facebook platform when only
 * the lite app is installed; when neither app is installed both stay.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;
import com.zalnotra.android.share.platform.lite.FacebookLiteSharePlatform;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:
 * 本过滤器在facebook与facebook lite之间只保留一个：
 * 安装了facebook时移除lite平台；未安装facebook但安装了lite时移除facebook平台
 */
public final class FacebookVariantFilter implements SharePlatformFilter {

    /**
     * Maps package name to Boolean; once a package is looked up, later calls reuse that first
     * answer for the life of this instance, so an app installed or removed afterwards is not
     * noticed.
     */
    private HashMap installedCache = new HashMap();

    private boolean isPackageInstalled(String packageName) {
        if (installedCache.get(packageName) == null) {
            installedCache.put(packageName, PackageUtils.isAppInstalled(packageName));
        }

        return (boolean) installedCache.get(packageName);
    }

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> platformList, ShareRequest request) {
        // Both lookups run before the list is examined, even when it is empty, so the answers stay
        // fixed for the whole pass.
        boolean katanaInstalled = isPackageInstalled("com.facebook.katana");
        boolean facebookLiteInstalled = isPackageInstalled("com.facebook.lite");

        if (!ShareUtils.isEmpty(platformList)) {

            for (int index = 0; index < platformList.size(); index++) {
                ISharePlatform platform = platformList.get(index);
                if (platform instanceof FacebookSharePlatform) {
                    if (!katanaInstalled && facebookLiteInstalled) {
                        // 未安装facebook完整版，且安装了facebook轻量版，则本平台不展示
                        platformList.remove(index);
                        // Stepping the index back keeps the element that slid into this slot from
                        // being skipped: removing at 2 moves the old index 3 to 2, which is
                        // visited next.
                        index--;
                    }
                } else if (platform instanceof FacebookLiteSharePlatform) {
                    if (katanaInstalled) {
                        // 安装了facebook完整版，则本平台不展示
                        platformList.remove(index);
                        index--;
                    }
                }
            }

        }
        return platformList;
    }
}
