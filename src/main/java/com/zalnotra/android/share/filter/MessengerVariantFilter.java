/*
 * Share platform filter that edits the given list in place and returns it. It removes the
 * Messenger Lite platform when the full Messenger app is installed, and the full Messenger
 * platform when only the lite app is installed; when neither is installed both remain.
 * Installation answers are cached per package in the instance.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerLiteSharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerSharePlatform;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:
 * 本过滤器在messenger与messenger lite之间只保留一个：
 * 安装了messenger时移除lite平台；未安装messenger但安装了lite时移除messenger平台
 */
public final class MessengerVariantFilter implements SharePlatformFilter {


    /**
     * Maps package name to Boolean; the first answer per package is reused for the life of this
     * instance, so later installs or removals are not seen.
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
        // Both package checks run before the list is examined, so the two answers hold for the
        // whole pass.
        boolean orcaInstalled = isPackageInstalled("com.facebook.orca");
        boolean mliteInstalled = isPackageInstalled("com.facebook.mlite");

        if (!ShareUtils.isEmpty(platformList)) {

            for (int index = 0; index < platformList.size(); index++) {
                ISharePlatform platform = platformList.get(index);
                if (platform instanceof MessengerSharePlatform) {
                    // Example: full app missing and lite present removes this platform; with both
                    // installed it stays and the lite entry is removed in the branch below.
                    if (!orcaInstalled && mliteInstalled) {
                        // 未安装完整版，且安装了轻量版，则本平台不展示
                        platformList.remove(index);
                        index--;
                    }
                } else if (platform instanceof MessengerLiteSharePlatform) {
                    if (orcaInstalled) {
                        // 如果安装了完整版，则本平台不展示
                        platformList.remove(index);
                        index--;
                    }
                }
            }

        }
        return platformList;
    }
}
