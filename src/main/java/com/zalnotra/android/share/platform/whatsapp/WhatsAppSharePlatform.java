/*
 * Sends a ShareInfo to the app named by getPlatformPackage after passing the share text to
 * ClipboardHelper.copy. Valid images go through the inherited shareImage, web shares with a URL
 * through an ACTION_SEND intent built here, and everything else through the inherited shareText.
 * Each branch that launches without throwing reports WHATSAPP success, and any exception becomes
 * onError carrying only its message.
 */
package com.zalnotra.android.share.platform.whatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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

public final class WhatsAppSharePlatform extends AbsSchemeSharePlatform {
    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
      try {
        ClipboardHelper.copy(getShareText(shareInfo));
        AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
        // An image request whose image is null or fails isValidImage drops through to the text
        // share at the end.
        if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
          MediaImage image = shareInfo.getImage();
          if (image != null && image.isValidImage()) {
            shareImage(context, getShareText(shareInfo), image.getLocalImageUri(), getPlatformPackage());
            if (listener != null) {
              listener.onSuccess(ShareRequest.SHARE_PLATFORM.WHATSAPP);
            }
            return;
          }
        } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
          if (!ShareUtils.isEmpty(shareInfo.getUrl())) {
            // Unlike the other branches, the web share builds its own intent: a text/plain
            // ACTION_SEND with the share text and subject, limited by setPackage to the target
            // app. The context is cast to Activity so that it can be started for a result. A
            // context that is not an Activity throws ClassCastException, which the catch below
            // turns into onError.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getShareText(shareInfo));
            intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getSubject());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setType("text/plain");
            intent.setPackage(getPlatformPackage());
            ((Activity)context).startActivityForResult(intent, 1001);
            // Success is reported right after the launch; the activity result is not consulted
            // here.
            if (listener != null) {
              listener.onSuccess(ShareRequest.SHARE_PLATFORM.WHATSAPP);
            }
            return;
          }
        }

        // Reached for text shares, for web shares with an empty URL, for any other type, and for
        // images that failed the check.
        shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
        if (listener != null) {
          listener.onSuccess(ShareRequest.SHARE_PLATFORM.WHATSAPP);
        }
      } catch (Exception e) {
        // The new Throwable holds only the message, so the original exception's cause and stack
        // trace are not passed on.
        if (listener != null) {
          listener.onError(ShareRequest.SHARE_PLATFORM.WHATSAPP, new Throwable(e.getMessage()));
        }
      }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.WHATSAPP;
    }

    @Override
    public int getName() {
      return R.string.laz_share_platform_whatsapp;
    }

    @Override
    public String getIconLink() {
      return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN01S5AvEB22AgqGnnyY8_!!6000000007080-2-tps-96-96.png";
    }

    @Override
    public StorageType[] getSupportStorageTypes(AbsMedia.SHARE_MEDIA_TYPE type) {
        // Images need INNER_STORAGE; text and web shares use URI.
        if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == type) {
            return new StorageType[]{StorageType.INNER_STORAGE};
        } else {
            return new StorageType[]{StorageType.URI};
        }
    }

    @Override
    public String getPlatformPackage() {
      return "com.whatsapp";
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
      return new AbsMedia.SHARE_MEDIA_TYPE[] {AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
        AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }
}
