/*
 * Share platform filter that removes, in place, each platform that asks for an installed-app check
 * and whose package is not installed, and keeps all others.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:
 * 本过滤器只过滤掉“未安装的”平台，对“安装了的”平台不做任何处理
 */
public final class InstalledPackageFilter implements SharePlatformFilter {

    /**
     * Maps package name to Boolean; the first answer per package is reused for the life of this
     * instance.
     */
    private HashMap installedCache = new HashMap();

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> preinflate, ShareRequest request) {
        if (!ShareUtils.isEmpty(preinflate)) {
            for (int index = 0; index < preinflate.size(); index++) {
                ISharePlatform platform = preinflate.get(index);
                // Platforms that do not ask for the check stay whatever is installed.
                if (platform.needCheckInstalled()) {
                    String packageName = platform.getPlatformPackage();
                    if (installedCache.get(packageName) == null) {
                        installedCache.put(packageName, PackageUtils.isAppInstalled(packageName));
                    }
                    if (!((boolean) installedCache.get(packageName))) {
                        // 未安装则从列表中移除
                        preinflate.remove(index);
                        // Step back so the element now shifted into this index is visited next
                        // rather than skipped.
                        index--;
                    }
                }
            }
        }
        return preinflate;
    }

}
