/*
 * Shares to a single fixed app package by first copying the share text to the clipboard and then
 * handing either an image or text to the inherited shareImage or shareText helper. The media type
 * picks the branch. An invalid image falls through to the plain-text send at the end, and so does
 * a web share with an empty URL. Each send that returns normally reports onSuccess, and any
 * exception becomes onError.
 */
package com.zalnotra.android.share.platform.snapchat;

import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zaldelio.android.R;

public final class SnapchatSharePlatform extends AbsSchemeSharePlatform {
    @Override
    public final boolean isInstallRequired() {
        return true;
    }

    @Override
    public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        // Images must be stored locally so share can pass their local URI; every other type asks
        // for a URI.
        if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
            return new StorageType[]{ StorageType.INNER_STORAGE };
        }
        return new StorageType[]{ StorageType.URI };
    }

    @Override
    public final String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN01judcBp1lKRoPaFca6_!!6000000004800-2-tps-96-96.png";
    }

    @Override
    public final int getName() {
        return R.string.laz_share_platform_snapchat;
    }

    @Override
    public final String getPlatformPackage() {
        // The same package string is repeated as a literal in share, so a change must touch both
        // places.
        return "com.snapchat.android";
    }

    @Override
    public final ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.SNAPCHAT;
    }

    @Override
    public final void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            String content = getShareContent(shareInfo);
            // The copy happens before any branch, so every path, including the fallback, leaves
            // the content on the clipboard. An exception here goes to onError.
            ClipboardHelper.copyText(content);
            AbsMedia.SHARE_MEDIA_TYPE MediaType = shareInfo.getMediaType();
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == MediaType) {
                MediaImage image = shareInfo.getImage();
                // A null or invalid image skips this block and ends in the text send below.
                if (image != null && image.isValidImage()) {
                    shareImage(context, getShareContent(shareInfo), image.getLocalImageUri(), "com.snapchat.android");
                    if (shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == MediaType) {

                String url = shareInfo.getUrl();
                // This call is the same as the fallback one; the URL check only decides which
                // return path sends it.
                if (!ShareUtils.isEmpty(url)) {
                    shareText(context, getShareContent(shareInfo), shareInfo.getSubject(), "com.snapchat.android");
                    if (shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            }
            // This path is reached for TEXT, for other or null types, and when the image or URL
            // checks above fail.
            shareText(context, getShareContent(shareInfo), shareInfo.getSubject(), "com.snapchat.android");
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            if (shareListener != null) {
                // The listener gets a new Throwable that carries only the message of the caught
                // exception.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }
}
