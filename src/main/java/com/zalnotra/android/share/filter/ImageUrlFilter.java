/*
 * Share platform filter that checks the request's image URL with UrlValidator. Only when a
 * non-empty URL fails that check does it remove the download platform from the given list, which
 * it edits in place and returns.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.share.utils.UrlValidator;

import java.util.List;

/**
 * 功能：通过判断图片链接是否可用来为分享平台过滤
 * 规则：
 * 1. 如果图片链接不合法，则移除下载平台
 */
public final class ImageUrlFilter implements SharePlatformFilter {
    @Override
    public final List<ISharePlatform> filter(List<ISharePlatform> preinflate, ShareRequest request) {
        if (ShareUtils.isEmpty(preinflate)) {
            return preinflate;
        }
        boolean valid = true;
        // The do-while(false) lets each missing piece break out early; a null request, share info
        // or image, or an empty URL, leaves valid true, so nothing is removed.
        do {
            if (request == null) {
                break;
            }
            if (request.getShareInfo() == null) {
                break;
            }
            MediaImage image = request.getShareInfo().getImage();
            if (image == null) {
                break;
            }
            if (ShareUtils.isEmpty(image.getImageUrl())) {
                break;
            }
            String imageUrl = image.getImageUrl();
            UrlValidator urlValidator = new UrlValidator();
            if (!urlValidator.isValid(imageUrl)) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_CHECK", "ERROR: share image url is invalid！");
                valid = false;
            }
        } while (false);
        if (!valid) {
            for (int index = 0; index < preinflate.size(); index++) {
                ISharePlatform platform = preinflate.get(index);
                if (ShareRequest.SHARE_PLATFORM.DOWNLOAD.equals(platform.getPlatformType())) {
                    preinflate.remove(index);
                    // Only the first DOWNLOAD entry is removed and the loop stops there, so the
                    // index needs no adjustment.
                    break;
                }
            }
        }
        return preinflate;
    }
}
