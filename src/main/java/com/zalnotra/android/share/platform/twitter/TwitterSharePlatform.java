/*
 * Hands the share to an activity started by ShareAdapterUtility.launchShareActivity and reports
 * the outcome later, when a ShareActivityResult reaches onEventMainThread. share stores the
 * listener in pendingListener before launching. The event handler matches the result to this
 * instance by hashCode, delivers success, cancel or error, and clears the listener. It unregisters
 * this object from the event bus on every call, whatever the result.
 */
package com.zalnotra.android.share.platform.twitter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zaldelio.android.R;

public final class TwitterSharePlatform extends AbsSchemeSharePlatform {
    /**
     * Listener of the share in progress, set by share and read and cleared by onEventMainThread; a
     * second share before a result arrives replaces it.
     */
    private IShareListener pendingListener;

    public void onEventMainThread(ShareActivityResult event) {
      AppLogger.log("SHARE_SDK.AbsScheme", "onEventMainThread: " + event);
      try {
        // A null event counts as an error for the pending share, and onError receives a null
        // Throwable.
        if (event == null) {
          if (pendingListener != null) {
            pendingListener.onError(ShareRequest.SHARE_PLATFORM.TWITTER, null);
            pendingListener = null;
          }
          return;
        }

        // Only a result whose request code equals this instance's hashCode is handled; any other
        // is ignored, yet the finally block still unregisters this object.
        if (event.requestCode != hashCode()) {
          return;
        }

        // RESULT_OK maps to onSuccess; every other result code maps to onCancel.
        if (Activity.RESULT_OK == event.resultCode) {
          if (pendingListener == null) {
            return;
          }
          pendingListener.onSuccess(ShareRequest.SHARE_PLATFORM.TWITTER);
        } else {
          if (pendingListener == null) {
            return;
          }
          pendingListener.onCancel(ShareRequest.SHARE_PLATFORM.TWITTER);
        }
        pendingListener = null;
      } finally {
        EventBusProvider.getEventBus().unregister(this);
      }
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
      try {
        // Stored before the launch so the result handler can find it; if the launch throws,
        // onError goes straight to the listener while pendingListener keeps it.
        pendingListener = listener;
        ShareAdapterUtility.launchShareActivity(context, this);
      } catch (Exception e) {
        if (listener != null) {
          listener.onError(ShareRequest.SHARE_PLATFORM.TWITTER, new Throwable(e));
        }
      }
    }
    @Override
    public boolean isEnabled() {
      return true;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
      return ShareRequest.SHARE_PLATFORM.TWITTER;
    }

    @Override
    public int getName() {
      return R.string.laz_share_platform_twitter;
    }

    @Override
    public String getIconLink() {
      return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN018jxwh81sGy6tkqVlw_!!6000000005740-2-tps-96-96.png";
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
      return "com.twitter.android";
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
      return new AbsMedia.SHARE_MEDIA_TYPE[] {AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
        AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }
}
