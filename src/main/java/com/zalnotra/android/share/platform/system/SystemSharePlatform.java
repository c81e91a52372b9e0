/*
 * Opens the system share chooser over an ACTION_SEND intent that carries the title and subject
 * from shareInfo, plus either the share text or a local image stream depending on the media type.
 * Read permission is granted on the chooser so the chosen app can open the image URI. onSuccess
 * fires once the chooser is started, and any exception along the way goes to onError.
 */
package com.zalnotra.android.share.platform.system;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zaldelio.android.R;

/**
 * 系统分享.
 */
public final class SystemSharePlatform extends AbsSchemeSharePlatform {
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
        // Images must be stored locally so their local URI can go in EXTRA_STREAM; other types ask
        // for a URI.
        if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
            return new StorageType[]{ StorageType.INNER_STORAGE };
        }
        return new StorageType[]{ StorageType.URI };
    }

    @Override
    public final String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN01zy9t4e1Wh9IUMctSi_!!6000000002819-2-tps-96-96.png";
    }

    @Override
    public final int getName() {
        return R.string.laz_share_platform_more;
    }

    @Override
    public final String getPlatformPackage() {
        return null;
    }

    @Override
    public final ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.SYSTEM;
    }

    @Override
    public final void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TITLE, shareInfo.getTitle());
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getSubject());
            AbsMedia.SHARE_MEDIA_TYPE MediaType = shareInfo.getMediaType();
            String shareContent;
            // WEB shares and every type other than IMAGE, including a null type, carry the text
            // from getShareContent; IMAGE shares carry no body text.
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == MediaType) {
                shareContent = getShareContent(shareInfo);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == MediaType) {
                MediaImage image = shareInfo.getImage();
                // When the image is null or invalid, the intent stays text/plain with no
                // EXTRA_TEXT, leaving only the title and subject.
                if (image != null && image.isValidImage()) {
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, image.getLocalImageUri());
                }
            } else {
                shareContent = getShareContent(shareInfo);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            }
            // A null context throws here; the catch below reports it through onError.
            Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.laz_share_panel_title));
            // Lets the app the user picks read the content URI placed in EXTRA_STREAM.
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooser);
            // Success means only that the chooser opened; it does not wait for the user to pick a
            // target.
            if (shareListener != null) {
                shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.SYSTEM);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                // The caught exception itself is passed on, so its type and stack trace are kept.
                shareListener.onError(getPlatformType(), e);
            }
        }
    }
}
