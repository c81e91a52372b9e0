package com.zalnotra.android.share.platform.facebook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zaldelio.android.R;

import java.io.File;

/**
 * Facebook Marketplace share supports type share image/text
 */
public final class FacebookMarketplaceSharePlatform extends AbsSchemeSharePlatform {

    /**
     * Synchronous and listener-driven. Nothing is kept between calls, so each invocation stands
     * alone.
     */
    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            // notify gallery to use the latest image
            MediaImage image = shareInfo.getImage();
            // Both the image and its file must be non-null. With a null image, for example a plain
            // text share, control goes straight to the clipboard copy.
            if (image != null && image.getLocalImageFile() != null) {
                File localImageFile = image.getLocalImageFile();
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(localImageFile);
                mediaScanIntent.setData(contentUri);
                // The broadcast is sent before the launch so the image is already indexed when the
                // user reaches the Marketplace photo picker.
                context.sendBroadcast(mediaScanIntent);
            }

            //copy to clipboard
            ClipboardHelper.copy(getShareText(shareInfo));
            //go to facebook marketplace
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://marketplace")));
            // Reached only if startActivity did not throw, so a missing Facebook app never reports
            // success.
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            if (shareListener != null) {
                // The Throwable carries just e.getMessage(), which may be null for some
                // exceptions.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public boolean requiresMediaScan() {
        // Must stay true, because the share depends on the gallery seeing the externally stored
        // file.
        return true;
    }

    @Override
    public StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        // Returns a single external location for every media type; the mediaType argument is not
        // consulted.
        return new StorageType[]{StorageType.EXTERNAL_STORAGE};
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i3/O1CN01qmAvu51R6tmCN4OYL_!!6000000002063-2-tps-100-100.png";
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_fb_marketplace;
    }

    @Override
    public String getPlatformPackage() {
        return "com.facebook.katana";
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK_MARKETPLACE;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        // Web shares are accepted too; their link reaches the user only through the clipboard
        // text.
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }
}
