/*
 * Shares text or an image to one external app by sending an ACTION_SEND intent fixed to that app's
 * package, and reports the outcome through a result broadcast. share() copies the share text to
 * the clipboard, keeps the listener weakly, sets a fresh time-based token, then sends either the
 * image intent or the text intent as a fallback. Before each intent starts, a receiver for the
 * app's result broadcast is registered. The inner receiver accepts only a broadcast that echoes
 * the current token, maps its fields to success, cancel or error, then unregisters in a finally
 * block. The token, listener reference, receiver and registered flag carry state between these
 * steps.
 */
package com.zalnotra.android.share.platform.zalo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.o_2;

import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.google.android.play.core.appupdate.internal.g_2;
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

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Zalo平台，通过ACTION_SEND分享图片或文字，Package设置为com.zing.zalo
 */
public final class ZaloSharePlatform extends AbsSchemeSharePlatform {

  /**
   * Created on the first registration and used by unregisterResultReceiver. It stays set after
   * unregistering, and the next registration replaces it.
   */
  private BroadcastReceiver receiver;

  /**
   * Held weakly so the platform does not keep the caller's listener alive. Every callback site
   * checks for null because the listener may already be collected.
   */
  private WeakReference<IShareListener> listenerRef;

  /**
   * Per-share correlation value. It is sent as an intent extra and compared with the token in the
   * result broadcast. It stays empty until share() sets it to the current time in milliseconds.
   */
  private String token;
  /**
   * True while receiver is registered. It is set after registering and cleared only after
   * unregisterReceiver returns without throwing.
   */
  private boolean registered;

  public ZaloSharePlatform() {
    token = "";
    registered = false;
  }

  /**
   * Registers a new receiver for the result action only when none is registered. On API 33
   * (TIRAMISU) and above, registration goes through g_2.a; below that, Context.registerReceiver is
   * used directly. When a receiver is already registered, none is added and the listener, if still
   * reachable, gets onSuccess at once.
   */
  private void registerResultReceiver(Context context) {
    if (!registered) {
      receiver = new ShareResultReceiver();
      IntentFilter intentFilter = o_2.b("com.zing.zalo.shareFeedResultInfo");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        g_2.a(context, receiver, intentFilter);
      } else {
        context.registerReceiver(receiver, intentFilter);
      }
      registered = true;
    } else {
      // 接收器已注册时直接回调成功
      if (listenerRef != null) {
        IShareListener listener = listenerRef.get();
        if (listener != null) {
          listener.onSuccess(ShareRequest.SHARE_PLATFORM.ZALO);
        }
      }
    }
  }

  /**
   * The image URI goes in EXTRA_STREAM with FLAG_GRANT_READ_URI_PERMISSION so the receiving app
   * can open it, and the text goes in EXTRA_TEXT. The packagee argument is ignored because the
   * package is fixed.
   */
  @Override
  protected final void shareImageIntent(Context context, String text, Uri imageUri, String packagee) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setPackage("com.zing.zalo");
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.setType("image/*");
    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    // Two extra flags for the target app plus the current token, which the result broadcast must
    // echo for onReceive to accept it.
    intent.putExtra("autoBack2S", true);
    intent.putExtra("backToSource", true);
    intent.putExtra("token", token);
    // The receiver is registered before startActivity so that a result sent while the other app
    // runs is not missed.
    registerResultReceiver(context);
    context.startActivity(intent);
  }

  @Override
  protected final void shareTextIntent(Context context, String text, String subject, String packagee) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    // NEW_TASK lets startActivity work from a non-activity context. The image intent does not set
    // this flag.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setType("text/plain");
    intent.setPackage("com.zing.zalo");

    intent.putExtra("autoBack2S", true);
    intent.putExtra("backToSource", true);
    intent.putExtra("token", token);
    registerResultReceiver(context);
    context.startActivity(intent);
  }

  @Override
  public final void share(Context context, ShareInfo shareInfo, IShareListener listener) {
    try {
      ClipboardHelper.copyText(getShareText(shareInfo));
      listenerRef = new WeakReference<>(listener);
      // A new token for each share, so a late broadcast from an earlier share no longer matches.
      token = String.valueOf(System.currentTimeMillis());
      AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
      if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
        if (!ShareUtils.isEmpty(shareInfo.getUrl())) {
          // Web content is also sent as a text intent. The URL check only decides whether to
          // return here, since the fallback below sends the same intent.
          shareTextIntent(context, getShareText(shareInfo), shareInfo.getSubject(), "com.zing.zalo");
          return;
        }
      } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
        MediaImage mediaImage = shareInfo.getImage();
        // A missing or invalid image does not fail the share; it falls through to the text intent.
        if (mediaImage != null && mediaImage.isValidImage()) {
          shareImageIntent(context, getShareText(shareInfo), mediaImage.getLocalImageUri(), "com.zing.zalo");
          return;
        }
      }
      shareTextIntent(context, getShareText(shareInfo), shareInfo.getSubject(), "com.zing.zalo");
    } catch (Exception e) {
      if (listener != null) {
        // Wrapping in a new Throwable keeps only the message, so the original exception type and
        // stack trace are not passed on.
        listener.onError(ShareRequest.SHARE_PLATFORM.ZALO, new Throwable(e.getMessage()));
      }
    }
  }

  /**
   * 接收Zalo分享结果广播
   */
  private final class ShareResultReceiver extends BroadcastReceiver {

    /**
     * Parses the result extra as JSON. A missing or different token counts as an error. Otherwise
     * send_action 1 means success, error_code 0 means cancel and any other code means error. For
     * example, send_action 0 with error_code 0 gives onCancel. Parse failures and missing fields
     * reach the catch and are reported with the exception.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
      String message = intent.getExtras().getString("result");
      PlatformInfoProvider.logMessage("onReceive: ", message, "SHARE_SDK.AbsScheme");
      IShareListener listener = null;
      if (listenerRef != null) {
        listener = listenerRef.get();
      }
      try {
        JSONObject jsonObject = new JSONObject(message);
        if (!jsonObject.has("token")) {
          if (listener != null) {
            listener.onError(getPlatformType(), null);
          }
          return;
        }
        String resultToken = jsonObject.getString("token");
        // Compared with the token field at arrival time, so the broadcast is rejected if a newer
        // share() has already replaced the token.
        if (resultToken == null || !ShareUtils.isEqual(resultToken, token)) {
          if (listener != null) {
            listener.onError(getPlatformType(), null);
          }
          return;
        }

        int errorCode = jsonObject.getInt("error_code");
        int sendAction = jsonObject.getInt("send_action");
        if (listener != null) {
          // send_action is checked first, so send_action 1 counts as success whatever error_code
          // holds.
          if (sendAction == 1) {
            listener.onSuccess(getPlatformType());
          } else if (errorCode == 0) {
            listener.onCancel(getPlatformType());
          } else {
            listener.onError(getPlatformType(), null);
          }
        }
      } catch (Exception e) {
        if (listener != null) {
          listener.onError(getPlatformType(), e);
        }
      } finally {
        // Unregistering in finally frees the receiver after every outcome handled here, so the
        // next share registers again instead of taking the already-registered branch.
        unregisterResultReceiver(context);
      }
    }
  }

  /**
   * Exceptions from unregistering, such as a receiver that is not registered, are ignored. In that
   * case registered stays true.
   */
  private void unregisterResultReceiver(Context context) {
    try {
      if (receiver != null) {
        context.unregisterReceiver(receiver);
        registered = false;
      }
    } catch (Exception e) {
    }
  }

  @Override
  public final boolean supportsResultCallback() {
    return true;
  }

  @Override
  public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
    // Image media are asked for in inner storage, and every other media type as a URI.
    if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
      return new StorageType[]{StorageType.INNER_STORAGE};
    }
    return new StorageType[]{StorageType.URI};
  }

  @Override
  public final String getIconLink() {
    return "https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01Cr1vOT27ScQLT9jY5_!!6000000007796-2-tps-96-96.png";
  }

  @Override
  public final int getName() {
    return R.string.laz_share_platform_zalo;
  }

  @Override
  public final String getPlatformPackage() {
    return "com.zing.zalo";
  }

  @Override
  public final ShareRequest.SHARE_PLATFORM getPlatformType() {
    return ShareRequest.SHARE_PLATFORM.ZALO;
  }

  @Override
  public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
    return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
        AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
  }
}
