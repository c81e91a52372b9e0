/*
 * Shares to the app named by getPlatformPackage, copying the share text to the clipboard first.
 * share() sends a valid image through shareImage with the share text as caption and the image's
 * local URI. Every other case, including web shares, null or invalid images and plain text, goes
 * through shareViaScheme with the unencoded share text and the subject. Each handoff that returns
 * reports onSuccess for the lite messenger platform right away, and any exception is reported
 * through onError with the exception message only.
 */
package com.zalnotra.android.share.platform.messenger;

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

public final class MessengerLiteSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public final void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        try {
            String shareText = getShareText(shareInfo);
            // Filled before branching, so the clipboard holds the text even if the share below
            // throws.
            ClipboardHelper.copy(shareText);
            AbsMedia.SHARE_MEDIA_TYPE type = shareInfo.getMediaType();
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == type) {
                MediaImage image = shareInfo.getImage();
                // A null or invalid image skips this return and ends in the generic scheme share
                // below.
                if (image != null && image.isValidImage()) {
                    // The caption is the plain share text, not a separately built share message.
                    shareImage(context, getShareText(shareInfo), image.getLocalImageUri(), MessengerLiteSharePlatform.this.getPlatformPackage());
                    if (listener != null) {
                        // Reported as soon as shareImage returns; the outcome in the target app is
                        // not tracked.
                        listener.onSuccess(ShareRequest.SHARE_PLATFORM.MESSENGER_LITE);
                    }
                    return;
                }
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == type) {
                String url = shareInfo.getUrl();
                // With an empty URL the web case falls through to the generic scheme share below,
                // which makes the same call.
                if (!ShareUtils.isEmpty(url)) {
                    // The text handed to the scheme is not URL-encoded here.
                    shareViaScheme(context, getShareText(shareInfo), shareInfo
                            .getSubject(), getPlatformPackage());
                    if (listener != null) {
                        listener.onSuccess(ShareRequest.SHARE_PLATFORM.MESSENGER_LITE);
                    }
                    return;
                }
            }
            shareViaScheme(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if (listener != null) {
                listener.onSuccess(ShareRequest.SHARE_PLATFORM.MESSENGER_LITE);
            }
        } catch (Exception ex) {
            if (listener != null) {
                // Wrapping only the message drops the original exception type and stack trace.
                listener.onError(ShareRequest.SHARE_PLATFORM.MESSENGER_LITE, new Throwable(ex.getMessage()));
            }
        }
    }

    @Override
    public final boolean supportsSchemeShare() {
        return true;
    }

    @Override
    public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE shareMediaType) {
        // Inner storage is the only storage type, whatever the media type.
        return new StorageType[]{
                StorageType.INNER_STORAGE
        };
    }

    @Override
    public final String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN01lS89jM25kovvZYN4x_!!6000000007565-2-tps-96-96.png";
    }

    @Override
    public final int getName() {
        return R.string.laz_share_platform_messenger_lite;
    }

    @Override
    public final String getPlatformPackage() {
        return "com.facebook.mlite";
    }

    @Override
    public final ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.MESSENGER_LITE;
    }

    @Override
    public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }
}
