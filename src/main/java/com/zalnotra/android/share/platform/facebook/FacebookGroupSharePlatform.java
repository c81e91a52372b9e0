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
 * Facebook Group share supports type share image/text
 */
public final class FacebookGroupSharePlatform extends AbsSchemeSharePlatform {

    /**
     * Runs entirely on the caller's thread. Success means only that the Facebook activity was
     * started, not that anything was posted.
     */
    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {

            // notify gallery to use the latest image
            MediaImage image = shareInfo.getImage();
            // A text-only request has no local file, so the scan is skipped. When a file exists,
            // the scan makes it visible to the gallery picker inside Facebook, which is why
            // requiresMediaScan returns true.
            if (image != null && image.getLocalImageFile() != null) {
                File localImageFile = image.getLocalImageFile();
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(localImageFile);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            }

            //copy to clipboard
            ClipboardHelper.copy(getShareText(shareInfo));
            //go to facebook group
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://root")));
            // The listener is optional; with a null listener the share still runs and its outcome
            // is simply not reported.
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            // Only the message is wrapped, so the original exception type and stack trace are
            // lost. A device without a handler for the scheme ends up here, because startActivity
            // throws.
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public boolean requiresMediaScan() {
        return true;
    }

    @Override
    public StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        // External storage is used whatever the media type, so the scanned file sits where the
        // gallery and Facebook can read it.
        return new StorageType[]{StorageType.EXTERNAL_STORAGE};
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN01EMS15m2129qTv41Hg_!!6000000006926-2-tps-100-100.png";
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_fb_group;
    }

    @Override
    public String getPlatformPackage() {
        return "com.facebook.katana";
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK_GROUP;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        // All three media types take the same path: a scan when there is a file, a clipboard copy,
        // and the app launch.
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }
}
