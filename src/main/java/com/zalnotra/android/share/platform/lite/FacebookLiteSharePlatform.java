/*
 * Shares to the app named by getPlatformPackage, copying the share text to the clipboard before
 * anything else. share() picks a route by media type: a valid image goes through shareImage with
 * the share message and the image's local URI. Everything else, including web shares, null or
 * invalid images and plain text, goes through shareViaScheme with the encoded text and the
 * subject. The listener hears success as soon as the handoff returns without throwing, and any
 * exception becomes an error carrying only its message.
 */
package com.zalnotra.android.share.platform.lite;

import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.platform.SharePlatformUtils;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zaldelio.android.R;

public final class FacebookLiteSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public final void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        try {
            String shareText = getShareText(shareInfo);
            // Copied before any branch, so the clipboard is filled even when the later share
            // throws.
            ClipboardHelper.copy(shareText);
            AbsMedia.SHARE_MEDIA_TYPE type = shareInfo.getMediaType();
            // An image share whose image is null or invalid does not return here and drops to the
            // scheme share below.
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == type) {
                MediaImage image = shareInfo.getImage();
                if (image != null && image.isValidImage()) {
                    shareImage(context, SharePlatformUtils.getShareMessage(shareInfo), image.getLocalImageUri(), FacebookLiteSharePlatform.this.getPlatformPackage());
                    if (listener != null) {
                        // Success means only that shareImage returned; whether the user finished
                        // sharing is not tracked here.
                        listener.onSuccess(ShareRequest.SHARE_PLATFORM.FACEBOOK_LITE);
                    }
                    return;
                }
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == type) {
                String url = shareInfo.getUrl();
                // A web share needs a non-empty URL. With an empty one it falls through to the
                // scheme call below, which sends the same arguments as this branch.
                if (!ShareUtils.isEmpty(url)) {
                    shareViaScheme(context, getEncodedText(shareInfo), shareInfo
                            .getSubject(), getPlatformPackage());
                    if (listener != null) {
                        listener.onSuccess(ShareRequest.SHARE_PLATFORM.FACEBOOK_LITE);
                    }
                    return;
                }
            }
            shareViaScheme(context, getEncodedText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if (listener != null) {
                listener.onSuccess(ShareRequest.SHARE_PLATFORM.FACEBOOK_LITE);
            }
        } catch (Exception ex) {
            if (listener != null) {
                // Only the message is kept, so the original exception's type and stack are lost; a
                // null message gives a Throwable with a null message.
                listener.onError(ShareRequest.SHARE_PLATFORM.FACEBOOK_LITE, new Throwable(ex.getMessage()));
            }
        }
    }

    @Override
    public final boolean supportsSchemeShare() {
        return true;
    }

    @Override
    public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE shareMediaType) {
        // Only inner storage is offered, for every media type.
        return new StorageType[]{
                StorageType.INNER_STORAGE
        };
    }

    @Override
    public final String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01eBjSl01x05b0zV7n3_!!6000000006380-2-tps-100-100.png";
    }

    @Override
    public final int getName() {
        return R.string.laz_share_platform_fblite;
    }

    @Override
    public final String getPlatformPackage() {
        return "com.facebook.lite";
    }

    @Override
    public final ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK_LITE;
    }

    @Override
    public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }
}
