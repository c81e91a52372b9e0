/*
 * Share platform filter that hands back the very list object it receives, neither copying nor
 * changing it, so no platform is ever removed or reordered.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.List;

/**
 * Describe:
 * 本过滤器原样返回，即完全不做过滤
 */
public final class PassThroughFilter implements SharePlatformFilter {

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> preinflate, ShareRequest request) {
        return preinflate;
    }

}
