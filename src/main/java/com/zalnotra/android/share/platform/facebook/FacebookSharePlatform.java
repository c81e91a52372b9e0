/*
 * Shares to the main Facebook app, using the Facebook SDK share dialog for images and links and a
 * system text intent otherwise. share stores the request and listener, creates a fresh
 * CallbackManager, and hands this instance to ShareAdapterUtility to launch a share activity.
 * shareWithActivity then reads the stored request, copies its text to the clipboard, registers on
 * the event bus, and picks a route. Dialog results come back through onEventMainThread, which
 * feeds activity results into the CallbackManager so the registered FacebookCallback can report
 * them. Every path that reports clears shareListener, so the listener hears at most one outcome
 * per share.
 */
package com.zalnotra.android.share.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import android.widget.Toast;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zaldelio.android.R;

import java.util.List;

public class FacebookSharePlatform extends AbsSchemeSharePlatform {

    /**
     * Created anew in share and passed to every ShareDialog. It is null until share runs, and
     * onEventMainThread then forwards nothing.
     */
    public CallbackManager mCallbackManager;
    /**
     * Shared with the FacebookCallback in showShareDialog and set to null after the first report,
     * so a late result cannot notify the listener twice.
     */
    private IShareListener shareListener;
    /**
     * Written only by share, so shareWithActivity depends on share having run on this same
     * instance first.
     */
    private ShareInfo shareInfo;

    /**
     * shares a web link through the facebook sdk, anything else as text with a system intent
     */
    private void shareUrl(Context context, String url, String subject, String packageName) {
        AppLogger.info("SHARE_Facebook", "share url=" + url);
        if (!ShareUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            AppLogger.info("SHARE_Facebook", "share link with sdk");
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            // The cast requires an Activity; a plain Context throws ClassCastException here, which
            // the catch in shareWithActivity turns into the text fallback.
            showShareDialog((Activity) context, content);
        } else {
            AppLogger.info("SHARE_Facebook", "share text with system intent");
            shareTextWithIntent(context, url, subject, packageName);
            // The intent route has no result callback, so success is reported right after the
            // intent is fired.
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
                shareListener = null;
            }
            onShareFinished();
        }
    }

    /**
     * Turns a missing URL into "" so callers never pass null to shareUrl or to the intent helper.
     */
    protected static String getShareUrl(ShareInfo shareInfo) {
        return !ShareUtils.isEmpty(shareInfo.getUrl()) ? shareInfo.getUrl() : "";
    }

    /**
     * Initializes the SDK at most once per process, using the application context, before any
     * dialog can be built.
     */
    public FacebookSharePlatform() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(LazGlobal.application, new FacebookSdkInitCallback());
        }
    }

    /**
     * Expects share to have set shareInfo; the listener passed here replaces the one stored by
     * share.
     */
    @Override
    public void shareWithActivity(Activity activity, IShareListener listener) {
        this.shareListener = listener;
        try {
            // The text is copied first, on every route, so the user can paste it even when the SDK
            // dialog drops the caption.
            ClipboardHelper.copy(getShareText(shareInfo));
            try {
                // Unregistering first keeps a repeated share from leaving a duplicate
                // subscription; an error from unregistering a subscriber that was never registered
                // is ignored.
                EventBusProvider.getEventBus().unregister(this);
            } catch (Exception e) {
                //do nothing
            }
            try {
                EventBusProvider.getEventBus().register(this);
            } catch (Exception e) {
                //do nothing
            }
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();

            // Only the image type goes to the SDK. Text and web shares, and any other type, use
            // the system intent below.
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
                //share img format
                String packageName = getPlatformPackage();
                boolean fbInstalled = false;
                // The package lookup decides between the SDK and the fallback. A
                // NameNotFoundException counts as not installed.
                try {
                    // it will throw exception if application invisible
                    fbInstalled = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES) != null;
                } catch (PackageManager.NameNotFoundException e) {
                    fbInstalled = false;
                }

                AppLogger.info("SHARE_Facebook", "facebook is installed:" + fbInstalled);
                if (fbInstalled) {
                    // A non-empty media list wins over the single image, so the single image is
                    // ignored when both are set.
                    if (!ShareUtils.isEmptyList(shareInfo.getMediaList())) {
                        // several images, with sdk
                        shareImageList(activity, shareInfo.getMediaList());
                    } else {
                        // single image, with sdk
                        if (shareInfo.getImage() != null && shareInfo.getImage().isValidImage()) {
                            shareImageWithSdk(activity, getShareText(shareInfo), shareInfo.getImage().getLocalImageUri(), getPlatformPackage());
                        }
                    }
                } else {
                    // Without the app installed, an image share degrades to the request URL sent
                    // as a link or as text.
                    shareUrl(activity, getShareUrl(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                }
            } else {
                String shareUrl = getShareUrl(shareInfo);
                String shareSubject = shareInfo.getSubject();
                String packageName = getPlatformPackage();
                AppLogger.info("SHARE_Facebook", "share text with system intent");
                shareTextWithIntent(activity, shareUrl, shareSubject, packageName);
                if (shareListener != null) {
                    shareListener.onSuccess(getPlatformType());
                    shareListener = null;
                }
                onShareFinished();
            }
        } catch (Exception e) {
            // Any failure on the main route, such as a ClassCastException or an SDK error, gets
            // one retry as a plain text intent.
            AppLogger.info("SHARE_Facebook", UtTrackHelper.startBuilder("outer facebook share happen exception:").append(e.getMessage()).toString());
            try {
                //just share
                String shareUrl = getShareUrl(shareInfo);
                String shareSubject = shareInfo.getSubject();
                String packageName = getPlatformPackage();
                AppLogger.info("SHARE_Facebook", "share text with system intent");
                shareTextWithIntent(activity, shareUrl, shareSubject, packageName);
                if (shareListener != null) {
                    shareListener.onSuccess(getPlatformType());
                    shareListener = null;
                }
                onShareFinished();
            } catch (Exception exception) {
                AppLogger.info("SHARE_Facebook", UtTrackHelper.startBuilder("inner facebook share happen exception:").append(exception.getMessage()).toString());
                // The message text is matched to tell a missing handler apart from other failures;
                // only that case shows the install toast.
                if (exception.getMessage() != null && exception.getMessage().contains("No Activity found to handle Intent")) {
                    try {
                        // A failure to show the toast is swallowed so that the listener still gets
                        // its error below.
                        LazToast.makeText(activity, activity.getString(R.string.toast_install_the_facebook_first), Toast.LENGTH_SHORT).show();
                    } catch (Exception exception1) {

                    }
                }
                // Reached only when both the main route and the fallback failed; this is the only
                // place shareWithActivity reports an error.
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), new Throwable(exception.getMessage()));
                    shareListener = null;
                }
            }

        }
    }

    /**
     * show share dialog
     */
    private void showShareDialog(Activity activity, ShareContent content) {
        // Each call builds a new dialog bound to the current activity and registers it on
        // mCallbackManager, which must already exist.
        ShareDialog dialog = new ShareDialog(activity);
        // Each branch logs the result, notifies the listener, and clears it. A result arriving
        // after the fallback has already reported is therefore dropped.
        dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                AppLogger.info("SHARE_Facebook", UtTrackHelper.startBuilder("share result success: ").append(result.getPostId()).toString());
                if (shareListener != null) {
                    shareListener.onSuccess(getPlatformType());
                    shareListener = null;
                }
            }

            @Override
            public void onCancel() {
                AppLogger.info("SHARE_Facebook", "share result cancel");
                if (shareListener != null) {
                    shareListener.onCancel(getPlatformType());
                    shareListener = null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                AppLogger.info("SHARE_Facebook", "share result error");
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), e);
                    shareListener = null;
                }
            }
        });

        // AUTOMATIC lets the SDK choose between the native app and its web dialog.
        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }


    /**
     * shares the image list through the facebook sdk
     */
    private void shareImageList(Context context, List<AbsMedia> listMedia) {
        AppLogger.info("SHARE_Facebook", "share img with sdk");
        // The dialog needs an Activity. Any other Context throws here, which sends
        // shareWithActivity into its text fallback.
        if (context instanceof Activity) {
            ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
            if (!ShareUtils.isEmptyList(listMedia)) {
                for (AbsMedia mediaImage : listMedia) {
                    // Entries that are not MediaImage, or are not valid images, are skipped. For
                    // example, a list of three with one video and one invalid image yields a
                    // single-photo dialog.
                    if (mediaImage instanceof MediaImage) {
                        MediaImage media = (MediaImage) mediaImage;
                        if (media != null && media.isValidImage()) {
                            SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                            // Both the local URI and the bitmap are set on the same photo, so the
                            // SDK can use whichever it supports.
                            photoBuilder.setImageUrl(media.getLocalImageUri()).setBitmap(media.getImageBitmap());
                            builder.addMedium(photoBuilder.build());
                        }
                    }
                }
            }
            // If every entry was skipped, the builder is still built and shown with no media.
            ShareMediaContent shareMediaContent = builder.build();
            showShareDialog((Activity) context, shareMediaContent);
        } else {
            AppLogger.error("SHARE_Facebook", "share error,should use activity to share");
            throw new RuntimeException("facebook share should use activity to share");
        }
    }

    @Override
    public boolean requiresMediaScan() {
        // False because the image is handed over by URI and the SDK reads it directly, so no
        // gallery indexing is needed.
        return false;
    }

    @Override
    public StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        // Inner storage suits this platform, since the file never has to be found through the
        // gallery.
        return new StorageType[]{StorageType.INNER_STORAGE};
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN019q93g61cnukZvGFBx_!!6000000003646-2-tps-96-96.png";
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_facebook;
    }

    @Override
    public String getPlatformPackage() {
        return "com.facebook.katana";
    }


    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        // Text is not listed, so text-only requests are not offered here, even though the
        // non-image branch can send text.
        return new AbsMedia.SHARE_MEDIA_TYPE[] {
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    protected void shareImageWithSdk(Context context, String address, Uri localImageUri, String installAppPackage) {
        AppLogger.info("SHARE_Facebook", "share img with sdk");
        // Same Activity requirement as shareImageList, with the same exception on failure.
        if (context instanceof Activity) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(localImageUri)
                    .build();
            SharePhotoContent shareContent = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            showShareDialog((Activity) context, shareContent);
        } else {
            AppLogger.error("SHARE_Facebook", "share error,should use activity to share");
            throw new RuntimeException("facebook share should use activity to share");
        }
    }

    /**
     * Receives activity results posted on the event bus after registration in shareWithActivity,
     * and passes them to the SDK so the dialog callback can fire.
     */
    public void onEventMainThread(ShareActivityResult shareActivityResult) {
        try {
            if (mCallbackManager != null) {
                mCallbackManager.onActivityResult(shareActivityResult.requestCode, shareActivityResult.resultCode, shareActivityResult.intent);
            }
        } catch (Exception e) {
            //ignore it
        } finally {
            // In finally, so cleanup runs once per delivered result even when forwarding fails.
            onShareFinished();
        }
    }

    /**
     * Only stores state and starts the share activity; the actual share happens later in
     * shareWithActivity.
     */
    @Override
    public void share(final Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            this.shareInfo = shareInfo;
            this.shareListener = shareListener;
            // A new CallbackManager per share means dialogs from earlier shares are not tied to
            // this one's results.
            mCallbackManager = CallbackManager.Factory.create();
            ShareAdapterUtility.launchShareActivity(context, this);
        } catch (Exception e) {
            if (shareListener != null) {
                // Here the whole exception is wrapped, unlike the platforms that keep only its
                // message.
                shareListener.onError(getPlatformType(), new Throwable(e));
            }
        }
    }
}
