/*
 * Shares by launching a separate share activity and relaying that activity's result to a
 * CallbackManager. share() stores the listener, creates a new CallbackManager and launches the
 * activity with this platform. shareWithActivity later reports an UnsupportedOperationException to
 * both the stored listener and the listener it is given. onEventMainThread forwards a
 * ShareActivityResult's request code, result code and intent to the current CallbackManager and
 * then unregisters.
 */
package com.zalnotra.android.share.platform.messenger;

import android.app.Activity;
import android.content.Context;

import com.facebook.CallbackManager;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zaldelio.android.R;

/**
 * Shares through Messenger by launching a share activity, which tells the caller's listener of
 * the failure (see shareWithActivity). A ShareActivityResult event is handed to a CallbackManager.
 */
public class MessengerSharePlatform extends AbsSchemeSharePlatform {

  /**
   * Set by share() and cleared once shareWithActivity has reported to it, so the stored listener
   * hears that error at most once per share() call.
   */
  private IShareListener shareListener;

  /**
   * A new instance replaces this one on every share(). It is null until the first share(), and
   * then results are not forwarded.
   */
  public CallbackManager mCallbackManager;

  @Override
  public final boolean supportsSchemeShare() {
    return true;
  }

  @Override
  public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE shareMediaType) {
    return new StorageType[]{
      StorageType.URI
    };
  }

  @Override
  public final String getIconLink() {
    return "https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01ImOfjM1M4Xf6TrLZR_!!6000000001381-2-tps-96-96.png";
  }

  @Override
  public final int getName() {
    return R.string.laz_share_platform_messenger;
  }

  @Override
  public final String getPlatformPackage() {
    return "com.facebook.orca";
  }

  @Override
  public final ShareRequest.SHARE_PLATFORM getPlatformType() {
    return ShareRequest.SHARE_PLATFORM.MESSENGER;
  }

  @Override
  public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
    return new AbsMedia.SHARE_MEDIA_TYPE[]{
      AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
    };
  }

  public void onEventMainThread(ShareActivityResult shareActivityResult) {
    try {
      if (mCallbackManager != null) {
        mCallbackManager.onActivityResult(shareActivityResult.requestCode, shareActivityResult.resultCode, shareActivityResult.intent);
      }
    } catch (Exception e) {

    } finally {
      // Runs in finally, so unregister happens after every event, even when the manager is null or
      // forwarding throws.
      unregister();
    }
  }

  /**
   * The share activity opens no Messenger dialog, so it cannot share: it closes, and the caller
   * hears the failure too.
   */
  @Override
  public void shareWithActivity(Activity activity, IShareListener listener) {
    // One error instance goes to both listeners.
    Throwable error = new UnsupportedOperationException("no share from an activity");
    if (shareListener != null) {
      shareListener.onError(getPlatformType(), error);
      shareListener = null;
    }
    // listener must be non-null here, since it is called without a check.
    listener.onError(getPlatformType(), error);
  }

  @Override
  public final void share(Context context, ShareInfo shareInfo, IShareListener listener) {
    try {
      // The listener is stored before the launch, so it stays set even if the launch throws.
      shareListener = listener;
      mCallbackManager = CallbackManager.Factory.create();
      ShareAdapterUtility.launchShareActivity(context, this);
    } catch (Exception ex) {
      if (listener != null) {
        // The exception is wrapped as the cause, so its type and stack survive.
        listener.onError(getPlatformType(), new Throwable(ex));
      }
    }
  }
}
