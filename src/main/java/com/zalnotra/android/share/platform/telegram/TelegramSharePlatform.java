/*
 * Sends a ShareInfo to the app named by getPlatformPackage through the shareImage and shareText
 * helpers inherited from AbsSchemeSharePlatform. share first passes the share text to
 * ClipboardHelper.copy, then picks the image or text path and reports TELEGRAM to the listener;
 * the other overrides return fixed values describing name, icon, package, and supported media and
 * storage types.
 */
package com.zalnotra.android.share.platform.telegram;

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

public final class TelegramSharePlatform extends AbsSchemeSharePlatform {
    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
      try {
        ClipboardHelper.copy(getShareText(shareInfo));
        AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
        MediaImage image = shareInfo.getImage();

        // The image path needs all three checks: type SHARE_TYPE_IMAGE, a non-null image and
        // isValidImage. A web share, a text share or an image that fails a check all go to
        // shareText with the subject.
        if (mediaType == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE
            && image != null && image.isValidImage()) {
          // share image
          shareImage(context, getShareText(shareInfo), image.getLocalImageUri(), getPlatformPackage());
        } else {
          // share text
          shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
        }

        // Success is reported as soon as the launch call returns without throwing; nothing here
        // waits for an outcome from the target app.
        if (listener != null) {
          listener.onSuccess(ShareRequest.SHARE_PLATFORM.TELEGRAM);
        }
      } catch (Exception e) {
        // Any exception from the clipboard, media lookup or launch ends up here; only its message
        // goes into the new Throwable, so the stack trace and cause are lost.
        if (listener != null) {
          listener.onError(ShareRequest.SHARE_PLATFORM.TELEGRAM, new Throwable(e.getMessage()));
        }
      }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
      return ShareRequest.SHARE_PLATFORM.TELEGRAM;
    }

    @Override
    public int getName() {
      return R.string.laz_share_platform_telegram;
    }

    @Override
    public String getIconLink() {
      return "https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01CccYtY1qtmRjSLKTJ_!!6000000005554-2-tps-96-96.png";
    }

    /**
     * The argument is ignored: every media type answers INNER_STORAGE alone.
     */
    @Override
    public StorageType[] getSupportStorageTypes(AbsMedia.SHARE_MEDIA_TYPE type) {
      return new StorageType[]{StorageType.INNER_STORAGE};
    }

    @Override
    public String getPlatformPackage() {
      return "org.telegram.messenger";
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
      return new AbsMedia.SHARE_MEDIA_TYPE[] {AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
        AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }
}
