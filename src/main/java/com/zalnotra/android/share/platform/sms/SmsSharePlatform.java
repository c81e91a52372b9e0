/*
 * Sends share text, and sometimes a local image, to the device's default SMS app through an
 * ACTION_SEND intent. share builds the intent, pins it to the default SMS package when one exists,
 * and starts it only when the context is usable. The listener then gets onSuccess, or onError if
 * any step throws.
 */
package com.zalnotra.android.share.platform.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zaldelio.android.R;

/**
 * sms.
 */
public final class SmsSharePlatform extends AbsSchemeSharePlatform {
    @Override
    public final boolean isInstallRequired() {
        return false;
    }

    @Override
    public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        // Every media type asks for inner storage, since share attaches an image only through
        // getLocalImageUri.
        return new StorageType[]{StorageType.INNER_STORAGE};
    }

    @Override
    public final String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i4/O1CN01pIoU1q1tijppKn6a5_!!6000000005936-2-tps-96-96.png";
    }

    @Override
    public final int getName() {
        return R.string.laz_share_platform_sms;
    }

    @Override
    public final String getPlatformPackage() {
        return null;
    }

    @Override
    public final ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.SMS;
    }

    @Override
    public final void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        // The text is computed once and placed in both EXTRA_TEXT and the sms_body extra.
        String content = getShareContent(shareInfo);
        // A null shareInfo fails here, outside the try, so that exception reaches the caller
        // instead of onError.
        MediaImage media = shareInfo.getImage();
        try {
            // May be null, for example on a device with no default SMS app; the intent is then
            // left unpinned.
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // An image goes as a stream only when it has a local URI and the type is not WEB, so a
            // web share that carries an image is still sent as text/plain.
            if (media != null && media.getLocalImageUri() != null && shareInfo.getMediaType() != AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB) {
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, media.getLocalImageUri());
            } else {
                sendIntent.setType("text/plain");
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            if (defaultSmsPackage != null) {
                sendIntent.setPackage(defaultSmsPackage);
            }
            // The same content is repeated under sms_body, the key SMS apps commonly read for the
            // message body.
            sendIntent.putExtra("sms_body", content);
            // NEW_TASK lets the launch work from a non-Activity context such as an application
            // context.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Stays true for non-Activity contexts; it becomes false for a null context or for an
            // Activity that is finishing or destroyed.
            boolean checkContext = true;
            if (context != null) {
                if (context instanceof Activity) {
                    boolean isFinishing = ((Activity) context).isFinishing();
                    isFinishing = isFinishing || ((Activity) context).isDestroyed();

                    checkContext = !isFinishing;
                }
            } else {
                checkContext = false;
            }

            if (checkContext) {
                context.startActivity(sendIntent);
            }

            // This runs whether or not the activity was started, so a skipped launch still reports
            // success.
            if (shareListener != null) {
                shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.SMS);
            }
        } catch (Exception ex) {
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable(ex.getMessage()));
            }
        }

    }
}
