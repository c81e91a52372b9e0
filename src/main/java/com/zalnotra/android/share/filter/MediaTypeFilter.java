/*
 * Share platform filter that removes, in place, each platform whose supported media types do not
 * include the request's media type, comparing the types by their numeric values.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.List;

/**
 * Describe:
 * 本过滤器只过滤掉分享类型不支持的平台，对支持的平台不做任何处理
 */
public final class MediaTypeFilter implements SharePlatformFilter {

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> preinflate, ShareRequest request) {
        // Without a request or share info every platform stays and the list is returned untouched.
        if (request != null && request.getShareInfo() != null) {
            AbsMedia.SHARE_MEDIA_TYPE expectedType = request.getShareInfo().getMediaType();
            for (int index = 0; index < preinflate.size(); index++) {
                ISharePlatform platform = preinflate.get(index);
                // 不支持的分享类型，则不展示该平台
                AbsMedia.SHARE_MEDIA_TYPE[] supportedTypes = platform.getSupportMediaTypes();
                boolean support = false;
                // A platform with a null or empty supported-type array keeps support false and is
                // removed.
                if (!ShareUtils.isEmpty(supportedTypes)) {
                    for (AbsMedia.SHARE_MEDIA_TYPE supportedType : supportedTypes) {
                        if (supportedType.getValue() == expectedType.getValue()) {
                            support = true;
                            break;
                        }
                    }
                }
                if (!support) {
                    preinflate.remove(index);
                    // Step back so the element that slid into this slot after the removal is not
                    // skipped.
                    index--;
                }
            }

        }
        return preinflate;
    }

}
