/*
 * Shares to the messaging app by package name: share first copies the built text to the clipboard,
 * then sends either an image with that text or the text alone through the base class helpers, and
 * reports to the listener. Storage is always inner storage whatever the media type. Text, image
 * and web media are declared supported.
 */
package com.zalnotra.android.share.platform.google;

import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zaldelio.android.R;

public final class GoogleMessengerPlatform extends AbsSchemeSharePlatform {
    @Override
    public String getIconLink() {
        return "https://img.cdn.example/g/tps/imgextra/i4/O1CN01Y8FuXC1k7KrAsje1x_!!6000000004636-2-tps-96-96.png";
    }

    @Override
    public StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE shareType) {
        return new StorageType[]{StorageType.INNER_STORAGE};
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_google_messenger;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.GOOGLE_MESSENGER;
    }

    @Override
    public String getPlatformPackage() {
        return "com.google.android.apps.messaging";

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void share(Context context, ShareInfo info, IShareListener shareListener) {
        try {
            // Copying happens before either branch, so the text is on the clipboard even when the
            // later image or text send throws.
            ClipboardHelper.copyText(buildText(info));

            MediaImage mediaImage = info.getImage();
            // The image path is taken only for a non-null image that reports itself valid;
            // otherwise, including image media with an invalid image, control falls through to a
            // plain text share.
            if (mediaImage != null && mediaImage.isValidImage()) {
                shareImage(context, buildText(info), mediaImage.getLocalImageUri(), getPlatformPackage());
                // Success is reported as soon as shareImage returns without throwing.
                if (shareListener != null) {
                    shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.GOOGLE_MESSENGER);
                }
                return;
            }
            shareText(context, buildText(info), info.getSubject(), getPlatformPackage());

            if (shareListener != null) {
                shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.GOOGLE_MESSENGER);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                // The error passed on carries only the exception's message, not the original
                // exception or its stack trace.
                shareListener.onError(ShareRequest.SHARE_PLATFORM.GOOGLE_MESSENGER, new Throwable(e.getMessage
                ()));
            }
        }
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }
}
