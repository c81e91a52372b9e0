/*
 * Sends a ShareInfo to the app named by getPlatformPackage through the shareImage and shareText
 * helpers of AbsSchemeSharePlatform, after passing the share text to ClipboardHelper.copy. share
 * tries a branch for the media type first and otherwise falls back to a plain text share. Each
 * launch that returns without throwing reports VIBER success to the listener, and any exception
 * becomes onError.
 */
package com.zalnotra.android.share.platform.viber;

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

public final class ViberSharePlatform extends AbsSchemeSharePlatform {
    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
      try {
        ClipboardHelper.copy(getShareText(shareInfo));
        AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
        // An image request with a null or invalid image does not fail; it drops out of this block
        // and is shared as text below.
        if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
          MediaImage image = shareInfo.getImage();
          if (image != null && image.isValidImage()) {
            shareImage(context, getShareText(shareInfo), image.getLocalImageUri(), getPlatformPackage());
            if (listener != null) {
              listener.onSuccess(ShareRequest.SHARE_PLATFORM.VIBER);
            }
            return;
          }
        } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
          // A web share with a non-empty URL makes the same shareText call as the fallback, and an
          // empty URL reaches the fallback anyway, so both web cases send the text and subject
          // alike.
          if (!ShareUtils.isEmpty(shareInfo.getUrl())) {
            shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if (listener != null) {
              listener.onSuccess(ShareRequest.SHARE_PLATFORM.VIBER);
            }
            return;
          }
        }

        // Reached for SHARE_TYPE_TEXT, for any other type, and for image or web requests whose
        // checks failed.
        shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
        if (listener != null) {
          listener.onSuccess(ShareRequest.SHARE_PLATFORM.VIBER);
        }
      } catch (Exception e) {
        // Only the exception message is kept; its stack trace and cause are dropped.
        if (listener != null) {
          listener.onError(ShareRequest.SHARE_PLATFORM.VIBER, new Throwable(e.getMessage()));
        }
      }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
      return ShareRequest.SHARE_PLATFORM.VIBER;
    }

    @Override
    public int getName() {
      return R.string.laz_share_platform_viber;
    }

    @Override
    public String getIconLink() {
      return "https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01IWwmcL1HxR3MNWHuf_!!6000000000824-2-tps-96-96.png";
    }

    /**
     * URI for every media type, images included, whatever the argument.
     */
    @Override
    public StorageType[] getSupportStorageTypes(AbsMedia.SHARE_MEDIA_TYPE type) {
      return new StorageType[]{StorageType.URI};
    }

    @Override
    public String getPlatformPackage() {
      return "com.viber.voip";
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
      return new AbsMedia.SHARE_MEDIA_TYPE[] {AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
        AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }
}
