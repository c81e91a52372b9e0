package com.zalnotra.android.share.platform.line;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zaldelio.android.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class LineSharePlatform extends AbsSchemeSharePlatform {

  @Override
  protected final void shareViaScheme(Context context, String text, String messageBody, String pkg) {
    try {
      Uri uri = Uri.parse(String.format("line://msg/text/%s", text));
      context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    } catch (Exception ex) {
      // Any failure to start the activity, such as no app handling the URI, is logged with the
      // platform value as a string and the exception message. Then the base class's scheme share
      // is tried with the same arguments.
      ShareTracker.logEvent("" + ShareRequest.SHARE_PLATFORM.LINE.getValue(), "SHARING_CHECK", ex.getMessage());
      super.shareViaScheme(context, text, messageBody, pkg);
    }
  }

  @Override
  public final void share(Context context, ShareInfo shareInfo, IShareListener listener) {
    // Encoding then decoding yields the readable text. An operation text of "a b&c" encodes to
    // "a+b%26c" and decodes back to "a b&c".
    String encodedText = null;
    String decodedText = null;
    try {
      encodedText = getEncodedText(shareInfo);
      if (!ShareUtils.isEmpty(encodedText)) {
        decodedText = URLDecoder.decode(encodedText, "utf-8");
      }
    } catch (Exception ex) {
    }
    // decodedText stays null when the encoded text is empty or an encode or decode step throws; it
    // is passed to the clipboard helper either way, and the share still goes ahead.
    ClipboardHelper.copy(decodedText);

    super.share(context, shareInfo, listener);
  }

  @Override
  public final boolean supportsSchemeShare() {
    return true;
  }

  @Override
  public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE shareMediaType) {
    // Only URI storage is offered, whatever the media type.
    return new StorageType[]{
      StorageType.URI
    };
  }

  @Override
  protected final String getEncodedText(ShareInfo shareInfo) {
    String text = null;
    try {
      // A non-empty operation text wins and is encoded at the end of the method; if encoding it
      // fails, the raw text is returned.
      text = shareInfo.getOperationText();
      if (ShareUtils.isEmpty(text)) {
        // no operation text: fall back to the default share text
        String fallbackText = super.getEncodedText(shareInfo);
        if (fallbackText != null) {
          try {
            // The base class's text is URL-encoded here. If encoding fails the unencoded value is
            // returned, and null stays null.
            fallbackText = URLEncoder.encode(fallbackText, "utf-8");
          } catch (Exception ex) {
          }
        }
        return fallbackText;
      }
    } catch (Exception ex) {
      // Reached when reading the operation text or the base text throws. A text already read is
      // still encoded, giving null if that fails; otherwise null is returned.
      if (text != null) {
        try {
          return URLEncoder.encode(text, "utf-8");
        } catch (Exception encodeEx) {
          return null;
        }
      }
      return null;
    }
    if (text != null) {
      try {
        return URLEncoder.encode(text, "utf-8");
      } catch (Exception ex) {
        return text;
      }
    }
    return text;
  }

  @Override
  public final String getIconLink() {
    return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN01fgaRW41xEkGizfooi_!!6000000006412-2-tps-96-96.png";
  }

  @Override
  public final int getName() {
    return R.string.laz_share_platform_line;
  }

  @Override
  public final String getPlatformPackage() {
    return "jp.naver.line.android";
  }

  @Override
  public final ShareRequest.SHARE_PLATFORM getPlatformType() {
    return ShareRequest.SHARE_PLATFORM.LINE;
  }

  @Override
  public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
    return new AbsMedia.SHARE_MEDIA_TYPE[]{
      AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
    };
  }
}
